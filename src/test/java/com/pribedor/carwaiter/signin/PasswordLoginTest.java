/*
 * Checks the phone-and-password login screen against the backend's demo account. The right
 * password opens the main screen and stores token, account and password in preferences. A wrong
 * password, an error page or a stopped backend only toasts and leaves the screen open. Every case
 * starts the screen afresh and types the demo phone with the password it tests.
 */
package com.pribedor.carwaiter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginPasswordActivity;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordLoginTest extends AppTest {
    /**
     * Phone of the backend's demo user, whose password these tests take to be demo1234.
     */
    private static final String DEMO = "13900000001";

    private LoginPasswordActivity typeLogin(String password) {
        LoginPasswordActivity login = start(LoginPasswordActivity.class);
        type(login, R.id.login_edit_phone, DEMO);
        type(login, R.id.login_edit_password, password);
        return login;
    }

    @Test
    public void rightPasswordOpensMainAndIsStored() {
        LoginPasswordActivity login = typeLogin("demo1234");
        click(login, R.id.login_btn);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        waitFor(login::isFinishing);   // the answer's thread starts MainActivity, then finishes the screen
        // The stored token is one the backend resolves to the demo user.
        assertEquals(backend.demoUser().id, backend.userByToken(SharedPreferencesUtil.getUserToken(app)).id);
        assertEquals(DEMO, SharedPreferencesUtil.getUserAccount(app));
        assertEquals("demo1234", SharedPreferencesUtil.getUserPassword(app));
    }

    @Test
    public void wrongPasswordShowsMsgAndEyeShowsPassword() {
        LoginPasswordActivity login = typeLogin("demo12345");
        EditText password = login.findViewById(R.id.login_edit_password);
        click(login, R.id.login_eye);
        // The eye button switches the field to plain text and back to masked.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.login_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, R.id.login_btn);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        // No token is stored after a refused login.
        assertTrue(SharedPreferencesUtil.getUserToken(app).isEmpty());
    }

    @Test
    public void errorPageOrNoNetworkIsToldAsFailedLogin() {
        // First an error page, then a stopped backend; both are told with the same toast, and the
        // toasts are cleared between so the second wait needs a new one.
        backend.failWithErrorPage("/login/verifyPas");
        LoginPasswordActivity login = typeLogin("demo1234");
        click(login, R.id.login_btn);
        waitForToast("登录失败！");

        backend.stop();
        ShadowToast.reset();
        click(login, R.id.login_btn);
        waitForToast("登录失败！");
        assertFalse(login.isFinishing());
    }
}
