/*
 * Drives LoginActivity's SMS sign-in against the test backend from AppTest. Each test accepts the
 * privacy prompt, types a phone, asks for a code and reads the code the backend issued through
 * backend.lastSmsCode. The start, type, click and waitFor helpers poll until background answers
 * reach the UI, so every assertion comes after the wait that matches it. The tests cover the path
 * into MainActivity with the token and user id saved, refusal of a wrong code or an unregistered
 * phone, failure toasts on error pages or a stopped backend, and a second request during the
 * countdown that must not speed it up.
 */
package com.pribedor.carwaiter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmsLoginTest extends AppTest {
    private static final String DEMO = "13900000001";

    /**
     * Sets the privacy state to true before start so the screen opens past its privacy gate, then
     * asks for a code for phone. It does not wait for the answer, so callers wait for the
     * backend's code, a toast or the hint layout themselves.
     */
    private LoginActivity sendCode(String phone) {
        SharedPreferencesUtil.setPrivacyState(app, true);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edit_phone, phone);
        click(login, R.id.login_get_sms_code);
        return login;
    }

    @Test
    public void smsCodeSignsInAndOpensMain() {
        SharedPreferencesUtil.setPrivacyState(app, true);
        LoginActivity login = start(LoginActivity.class);
        TextView getCode = login.findViewById(R.id.login_get_sms_code);
        // DEMO.substring(1) has 10 digits, one short of the 11-digit number, and the get-code
        // button must stay unclickable until the full number is typed.
        type(login, R.id.login_edit_phone, DEMO.substring(1));
        assertFalse(getCode.isClickable());
        type(login, R.id.login_edit_phone, DEMO);
        assertTrue(getCode.isClickable());

        click(login, R.id.login_get_sms_code);
        // The hint layout turning visible marks the arrival of the send-code answer, so the
        // countdown is checked only after it.
        waitFor(() -> login.findViewById(R.id.sms_hint_layout).getVisibility() == View.VISIBLE);
        assertFalse(getCode.isClickable());
        // waitForText polls, so this passes once the countdown has written its first label.
        waitForText(getCode, "59s后获取验证码");

        // The code is read from the backend's record for DEMO, which exists because the hint wait
        // above shows the send request was answered.
        type(login, R.id.login_edit_sms_code, backend.lastSmsCode(DEMO));
        click(login, R.id.login_btn);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        waitFor(login::isFinishing);   // the answer's thread starts MainActivity, then finishes the screen
        // The saved token must resolve, through the backend, to the demo user, and the saved user
        // id must be that same id as a decimal string.
        int demoId = backend.demoUser().id;
        assertEquals(demoId, backend.userByToken(SharedPreferencesUtil.getUserToken(app)).id);
        assertEquals(String.valueOf(demoId), SharedPreferencesUtil.getUserID(app));
        assertTrue(SharedPreferencesUtil.checkLogin(app));
    }

    @Test
    public void wrongCodeAndUnregisteredPhoneAreRefused() {
        LoginActivity login = sendCode(DEMO);
        waitFor(() -> backend.lastSmsCode(DEMO) != null);
        String code = backend.lastSmsCode(DEMO);
        // Builds a code that differs only in its first character: a leading '1' becomes '2' and
        // anything else becomes '1'. For example, "123456" gives "223456" and "456789" gives
        // "156789", so the code keeps its length but never matches.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        type(login, R.id.login_edit_sms_code, wrong);
        click(login, R.id.login_btn);
        // The refusal comes as a dialog shown after the answer arrives, so the test polls
        // ShadowDialog until the latest dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.alert_dialog_msg)).getText().toString());
        // Confirming the dialog is expected to clear the typed code, and no token may have been
        // saved.
        dialog.findViewById(R.id.alert_dialog_pos).performClick();
        assertEquals("", ((TextView) login.findViewById(R.id.login_edit_sms_code)).getText().toString());
        assertTrue(SharedPreferencesUtil.getUserToken(app).isEmpty());

        // A second LoginActivity with a number the backend has not registered; the toast and the
        // hint layout staying gone show that no countdown starts.
        LoginActivity other = sendCode("13800000009");
        waitForToast("该手机号尚未注册，请先注册");
        assertEquals(View.GONE, other.findViewById(R.id.sms_hint_layout).getVisibility());
    }

    @Test
    public void errorPageIsToldAsFailure() {
        // Both the send path and the verify path answer with an error page, so each step shows its
        // own failure toast and the screen stays open.
        backend.failWithErrorPage("/login/sendSms");
        backend.failWithErrorPage("/login/verifySms");
        LoginActivity login = sendCode(DEMO);
        waitForToast("请求失败！");
        type(login, R.id.login_edit_sms_code, "123456");
        click(login, R.id.login_btn);
        waitForToast("登录失败！");
        assertFalse(login.isFinishing());
    }

    @Test
    public void networkFailureIsToldAsFailure() {
        SharedPreferencesUtil.setPrivacyState(app, true);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edit_phone, DEMO);
        type(login, R.id.login_edit_sms_code, "123456");
        // The phone and code are typed first so both buttons have input; stopping the backend then
        // makes both requests fail at the network level.
        backend.stop();
        click(login, R.id.login_get_sms_code);
        waitForToast("请求失败！");
        click(login, R.id.login_btn);
        waitForToast("登录失败！");
        assertFalse(login.isFinishing());
    }

    @Test
    public void askingAgainDuringCountdownRunsOneCountdown() {
        LoginActivity login = sendCode(DEMO);
        TextView getCode = login.findViewById(R.id.login_get_sms_code);
        waitForText(getCode, "59s后获取验证码");
        type(login, R.id.login_edit_sms_code, "1");   // editing the code makes the button clickable again
        assertTrue(getCode.isClickable());
        // Two countdowns running together would push the label down faster, so reaching 56 in
        // under 3.5 seconds after this second tap fails the test.
        long asked = System.currentTimeMillis();
        click(login, R.id.login_get_sms_code);
        waitFor(() -> seconds(getCode) <= 56);
        assertTrue("the countdown ran fast", System.currentTimeMillis() - asked >= 3500);
    }

    /** The seconds that the get-code label counts down, 60 while it is not counting. */
    static int seconds(TextView getCode) {
        // For the label "59s后获取验证码" the digits before the first 's' give 59. Any label without
        // that ending, such as the idle one, gives 60.
        String label = getCode.getText().toString();
        return label.endsWith("s后获取验证码") ? Integer.parseInt(label.substring(0, label.indexOf('s'))) : 60;
    }
}
