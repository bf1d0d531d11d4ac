/*
 * Checks registration by phone, SMS code and optional invite code against the backend. One helper
 * requests a code, waits until the get-code button stops taking taps, and types the code the
 * backend recorded. Another taps register and confirms the success dialog, which closes the
 * screen. Tests cover the new user's own invite code and its link to the inviter, refused phones
 * and invite codes, repeated taps on get-code, error pages, a stopped backend and leaving the
 * screen before the reply.
 */
package com.pribedor.carwaiter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.User;

public class RegisterTest extends AppTest {
    private static final String PHONE = "13700000001";

    /** Gets a register code for the phone and types it, as a user would. */
    private RegisterActivity typeWithCode(String phone) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.login_edit_phone, phone);
        click(register, R.id.login_get_sms_code);
        TextView getCode = register.findViewById(R.id.login_get_sms_code);
        // The backend's last code for the phone is read only after the button has stopped being
        // clickable.
        waitFor(() -> !getCode.isClickable());
        type(register, R.id.login_edit_sms_code, backend.lastSmsCode(phone));
        return register;
    }

    private void registerAndConfirm(RegisterActivity register) {
        click(register, R.id.register_btn);
        // The success dialog comes from the reply, so the test waits until the latest dialog
        // exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("注册成功", ((TextView) dialog.findViewById(R.id.alert_dialog_msg)).getText().toString());
        // Confirming the dialog must finish the register screen.
        dialog.findViewById(R.id.alert_dialog_pos).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void newPhoneBecomesUserWithOwnInviteCode() {
        RegisterActivity register = typeWithCode(PHONE);
        // DEMO88 is known to the backend as the demo user's code, as the inviterId check below
        // shows.
        type(register, R.id.login_edit_invite_code, "DEMO88");
        registerAndConfirm(register);

        User user = backend.userByMobile(PHONE);
        // The new user gets a non-empty invite code of its own, not the one it registered with.
        assertFalse(user.invitataionYard.isEmpty());
        assertNotEquals("DEMO88", user.invitataionYard);
        assertEquals(Integer.valueOf(backend.demoUser().id), user.inviterId);
    }

    @Test
    public void takenPhoneAndUnknownInviteAreToastedEmptyInviteAllowed() {
        RegisterActivity taken = start(RegisterActivity.class);
        // The demo phone is already registered, so it is refused even though the typed code was
        // never requested.
        type(taken, R.id.login_edit_phone, "13900000001");
        type(taken, R.id.login_edit_sms_code, "123456");
        click(taken, R.id.register_btn);
        waitForToast("该用户已注册，请直接登录！");

        RegisterActivity register = typeWithCode(PHONE);
        type(register, R.id.login_edit_invite_code, "NOPE99");
        click(register, R.id.register_btn);
        waitForToast("该邀请码不存在，请重新输入！");
        // A refused invite code creates no user.
        assertNull(backend.userByMobile(PHONE));

        // An empty invite code is allowed and leaves inviterId null.
        type(register, R.id.login_edit_invite_code, "");
        registerAndConfirm(register);
        assertNull(backend.userByMobile(PHONE).inviterId);
    }

    @Test
    public void tappingGetCodeAgainBeforeTheReplyRunsOneCountdown() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.login_edit_phone, PHONE);
        TextView getCode = register.findViewById(R.id.login_get_sms_code);
        long asked = System.currentTimeMillis();
        // At most three taps, stopping as soon as the button stops taking them.
        for (int i = 0; i < 3 && getCode.isClickable(); i++) {
            getCode.performClick();   // three quick taps, before any reply
        }
        // Had the taps started several countdowns, the seconds shown would fall faster; reaching
        // 56 in under 3.5 s fails the test.
        waitFor(() -> SmsLoginTest.seconds(getCode) <= 56);
        assertTrue("the countdown ran fast", System.currentTimeMillis() - asked >= 3500);
    }

    @Test
    public void errorPageIsToldAsFailure() {
        // Both the code request and the register request answer with an error page; each gives the
        // same toast, cleared in between so the second wait needs a new one.
        backend.failWithErrorPage("/login/sendSms");
        backend.failWithErrorPage("/login/register");
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.login_edit_phone, PHONE);
        click(register, R.id.login_get_sms_code);
        waitForToast("请求失败！");
        ShadowToast.reset();
        type(register, R.id.login_edit_sms_code, "123456");
        click(register, R.id.register_btn);
        waitForToast("请求失败！");
        assertFalse(register.isFinishing());
    }

    @Test
    public void networkFailureIsToldAsFailure() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.login_edit_phone, PHONE);
        type(register, R.id.login_edit_sms_code, "123456");
        // With the backend stopped the register request fails as on a lost network, and the screen
        // stays open.
        backend.stop();
        click(register, R.id.register_btn);
        waitForToast("请求失败！");
        assertFalse(register.isFinishing());
    }

    @Test
    public void leavingBeforeTheReplyShowsNoDialogOnTheClosedScreen() {
        // Built through a controller so the test can pause, stop and destroy the screen itself.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = screen.get();
        type(register, R.id.login_edit_phone, PHONE);
        click(register, R.id.login_get_sms_code);
        TextView getCode = register.findViewById(R.id.login_get_sms_code);
        waitFor(() -> !getCode.isClickable());
        type(register, R.id.login_edit_sms_code, backend.lastSmsCode(PHONE));
        click(register, R.id.register_btn);
        click(register, R.id.title_back_btn);   // back before the answer: on a device its dialog would crash the app
        screen.pause().stop().destroy();
        // Lets the register reply arrive after the screen is gone.
        settle();
        // No dialog was ever shown for the closed screen.
        assertNull(ShadowDialog.getLatestDialog());
        // The registration still went through on the backend, which made an invite code for the
        // new user.
        assertFalse(backend.userByMobile(PHONE).invitataionYard.isEmpty());
    }
}
