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

public class SmsLoginTest extends AppTest {
    private static final String DEMO = "13900000001";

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
        type(login, R.id.login_edit_phone, DEMO.substring(1));
        assertFalse(getCode.isClickable());
        type(login, R.id.login_edit_phone, DEMO);
        assertTrue(getCode.isClickable());

        click(login, R.id.login_get_sms_code);
        waitFor(() -> login.findViewById(R.id.sms_hint_layout).getVisibility() == View.VISIBLE);
        assertFalse(getCode.isClickable());
        waitForText(getCode, "59s后获取验证码");

        type(login, R.id.login_edit_sms_code, backend.lastSmsCode(DEMO));
        click(login, R.id.login_btn);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        waitFor(login::isFinishing);   // the answer's thread starts MainActivity, then finishes the screen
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
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        type(login, R.id.login_edit_sms_code, wrong);
        click(login, R.id.login_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.alert_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.alert_dialog_pos).performClick();
        assertEquals("", ((TextView) login.findViewById(R.id.login_edit_sms_code)).getText().toString());
        assertTrue(SharedPreferencesUtil.getUserToken(app).isEmpty());

        LoginActivity other = sendCode("13800000009");
        waitForToast("该手机号尚未注册，请先注册");
        assertEquals(View.GONE, other.findViewById(R.id.sms_hint_layout).getVisibility());
    }
}
