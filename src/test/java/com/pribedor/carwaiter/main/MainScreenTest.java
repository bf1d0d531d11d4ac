/*
 * Checks the main screen in two ways: after a password sign-in, and on launch with a sign-in
 * already stored. The first test signs in through the password form and starts the screen that
 * sign-in leads to. It waits for the user record and H5 base URL to be stored, then taps each of
 * the four bottom tabs. For each tap it checks the pager page, the fragment's visibility hint, and
 * every tab's icon and text colour. The second test only checks that the launch screen forwards to
 * the main screen and finishes.
 */
package com.pribedor.carwaiter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.LoginPasswordActivity;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.adapter.TabFragmentAdapter;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

    @Test
    public void afterSignInMainScreenLoadsUserAndH5BaseAndSwitchesTabs() {
        SharedPreferencesUtil.setPrivacyState(app, true);
        LoginPasswordActivity login = start(LoginPasswordActivity.class);
        type(login, R.id.login_edit_phone, "13900000001");
        type(login, R.id.login_edit_password, "demo1234");
        click(login, R.id.login_btn);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, next);
        // The main screen fills both values through requests after it starts, so the test waits
        // until both are set.
        waitFor(() -> SharedPreferencesUtil.getUserInfo(app) != null && !Constant.APP_BASE_H5_URL.isEmpty());
        assertEquals("演示顾问", SharedPreferencesUtil.getUserInfo(app).getData().getUsername());
        // The H5 base is the backend's own URL plus /h5/, so it follows wherever the backend is
        // served from.
        assertEquals(backend.baseUrl() + "/h5/", Constant.APP_BASE_H5_URL);

        ViewPager pager = main.findViewById(R.id.main_tab_viewpager);
        TabFragmentAdapter adapter = (TabFragmentAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        int[] tabs = {R.id.main_tab_terrace_layout, R.id.main_tab_market_layout, R.id.main_tab_business_layout, R.id.main_tab_mine_layout};
        int[] imgs = {R.id.main_tab_terrace_img, R.id.main_tab_market_img, R.id.main_tab_business_img, R.id.main_tab_mine_img};
        int[] texts = {R.id.main_tab_terrace_text, R.id.main_tab_market_text, R.id.main_tab_business_text, R.id.main_tab_mine_text};
        int[] selected = {R.mipmap.icon_terrace_selected, R.mipmap.icon_car_market_selected, R.mipmap.icon_business_selected, R.mipmap.icon_mine_selected};
        int[] normal = {R.mipmap.icon_terrace_normal, R.mipmap.icon_car_market_normal, R.mipmap.icon_business_normal, R.mipmap.icon_mine_normal};
        int selectedColor = main.getResources().getColor(R.color.color_tab_text_selected);
        int normalColor = main.getResources().getColor(R.color.color_tab_text_normal);
        // Visits the tabs out of order, starting away from the first page, so each tap also has to
        // clear a different previously selected tab.
        for (int tab : new int[] {3, 1, 2, 0}) {
            click(main, tabs[tab]);
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(adapter.getItem(tab).getUserVisibleHint());
            for (int i = 0; i < 4; i++) {
                ImageView img = main.findViewById(imgs[i]);
                TextView text = main.findViewById(texts[i]);
                // Only the tapped tab shows its selected icon and colour; the other three must be
                // back to their normal ones.
                assertEquals(i == tab ? selected[i] : normal[i], shadowOf(img.getBackground()).getCreatedFromResId());
                assertEquals(i == tab ? selectedColor : normalColor, text.getCurrentTextColor());
            }
        }
    }

    @Test
    public void launcherWithStoredSignInGoesStraightToMainScreen() {
        signInDemo();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the launch screen through create, start and resume, so its check of the
        // stored sign-in has already run when the assertions read it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
