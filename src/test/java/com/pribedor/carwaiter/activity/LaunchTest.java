/*
 * Checks that the app's launcher intent opens LoginActivity and that a first start shows the login
 * form, the privacy notice and the login button.
 */
package com.pribedor.carwaiter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsLoginFormAndPrivacyNotice() {
        // Resolved from the manifest Robolectric loaded, so a change of launcher activity fails
        // here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // No signIn runs, and the screen is built directly rather than through start(), so
        // teardown does not close it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.privacy_layout).getVisibility());
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }
}
