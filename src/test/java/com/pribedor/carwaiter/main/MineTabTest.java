/*
 * Covers the main screen's mine tab: what it shows for the signed-in user, and the screens its
 * entries open. It also covers the wallet entry's choice between setting and entering a password,
 * sign-out, and an expired sign-in. Tests seed users on the backend under its lock and sign one
 * in. openMineTab() then starts the main screen and returns the tab's view. open() taps an entry
 * and returns the intent started from main, so it depends on the main field that openMineTab()
 * sets.
 */
package com.pribedor.carwaiter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.market.CarMarketUserPageActivity;
import com.pribedor.carwaiter.activity.mine.CreateVerificationActivity;
import com.pribedor.carwaiter.activity.mine.MineActivityListActivity;
import com.pribedor.carwaiter.activity.mine.MineAuthenticationActivity;
import com.pribedor.carwaiter.activity.mine.MineBillActivity;
import com.pribedor.carwaiter.activity.mine.MineInviteActivity;
import com.pribedor.carwaiter.activity.mine.MinePerfectUserInfoActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletLoginActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletSetPasswordActivity;
import com.pribedor.carwaiter.activity.mine.VerificationActivity;
import com.pribedor.carwaiter.adapter.TabFragmentAdapter;
import com.pribedor.carwaiter.event.MineEvent;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import stub.backend.User;

public class MineTabTest extends AppTest {

    /**
     * Set by openMineTab(), or directly by a test; open() reads the started intents from it.
     */
    private MainActivity main;

    /** Starts the main screen (the terrace tab fetches the image base) and opens the mine tab. */
    private View openMineTab() {
        main = start(MainActivity.class);
        // Waits until the image base is known before opening the tab, since the head image checked
        // below has to load.
        waitFor(() -> !Constant.APP_BASE_IMAGE_URL.isEmpty());
        click(main, R.id.main_tab_mine_layout);
        ViewPager pager = main.findViewById(R.id.main_tab_viewpager);
        // Pager page 3 is the mine tab; the view of its fragment is returned.
        return ((TabFragmentAdapter) pager.getAdapter()).getItem(3).getView();
    }

    private String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsUserAndRefreshesOnMineEvent() throws IOException {
        User user;
        synchronized (backend) {
            // The user and its 8 × 8 PNG head image are created on the backend before sign-in, so
            // the tab's first fetch already includes them.
            user = backend.addUser("13900000002");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            user.headImage = backend.storeImage(png.toByteArray(), "png");
        }
        signIn(user);
        View tab = openMineTab();
        assertEquals("我的", text(tab, R.id.title_text));
        assertEquals("13900000002", text(tab, R.id.mine_user_name));
        // A new user has no name, so the phone number is shown, and both the profile and the
        // verification are marked not done.
        assertEquals("去完善", text(tab, R.id.complete_user_info_text));
        assertEquals("未认证", text(tab, R.id.user_attestation_text));
        assertEquals(View.GONE, tab.findViewById(R.id.user_attestation_tag).getVisibility());
        waitFor(() -> ((ImageView) tab.findViewById(R.id.user_head_image)).getDrawable() != null);

        synchronized (backend) {
            user.username = "李雷";
            // With audltStatus set to 4, the tab switches to 已认证 and shows the tag, as the
            // assertions below confirm.
            user.audltStatus = 4;
        }
        // The event makes the tab fetch the user again, and the new record is also written back to
        // the stored user info.
        EventBus.getDefault().post(new MineEvent("getUserInfoByToken"));
        waitForText(tab.findViewById(R.id.mine_user_name), "李雷");
        assertEquals("已完善", text(tab, R.id.complete_user_info_text));
        assertEquals("已认证", text(tab, R.id.user_attestation_text));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_attestation_tag).getVisibility());
        assertEquals(4, SharedPreferencesUtil.getUserInfo(app).getData().getAudltStatus());
    }

    /** Taps the entry and returns the intent of the screen it starts. */
    private Intent open(View tab, int id) {
        tab.findViewById(id).performClick();
        // Taps the entry, then waits for and returns the intent started from main.
        return waitForStarted(main);
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void mineTabEntriesOpenTheirScreens() {
        User demo = signInDemo();
        View tab = openMineTab();
        assertOpens(MinePerfectUserInfoActivity.class, open(tab, R.id.complete_user_info_layout));
        assertOpens(MineAuthenticationActivity.class, open(tab, R.id.attestation_user_info_layout));
        assertOpens(CreateVerificationActivity.class, open(tab, R.id.create_verification_layout));
        Intent review = open(tab, R.id.mine_review_layout);
        assertOpens(VerificationActivity.class, review);
        assertEquals("review", review.getStringExtra("tag"));
        Intent already = open(tab, R.id.mine_already_layout);
        assertOpens(VerificationActivity.class, already);
        assertEquals("already", already.getStringExtra("tag"));
        Intent activities = open(tab, R.id.mine_activity_layout);
        assertOpens(MineActivityListActivity.class, activities);
        assertEquals(1, activities.getIntExtra("type", 0));
        assertOpens(MineBillActivity.class, open(tab, R.id.mine_bill_layout));
        Intent market = open(tab, R.id.mine_car_market_layout);
        assertOpens(CarMarketUserPageActivity.class, market);
        // The market entry opens the user page for the signed-in user's own id, with type 1.
        assertEquals(demo.id, market.getIntExtra("id", 0));
        assertEquals(1, market.getIntExtra("type", 0));
        assertOpens(MineInviteActivity.class, open(tab, R.id.mine_invite_layout));
        // The demo user has a wallet (seeded), so the wallet entry asks for its password.
        assertOpens(MineWalletLoginActivity.class, open(tab, R.id.mine_wallet_layout));
    }

    @Test
    public void walletEntryWithoutWalletOpensWalletPasswordSetting() {
        // A user who was only just added has no wallet yet.
        signIn(backend.addUser("13900000003"));
        View tab = openMineTab();
        assertOpens(MineWalletSetPasswordActivity.class, open(tab, R.id.mine_wallet_layout));
    }

    @Test
    public void walletEntryOnAnErrorPageIsToldAsFailure() {
        signInDemo();
        View tab = openMineTab();
        // Only the wallet query fails; the tab itself has already loaded.
        backend.failWithErrorPage("/account/query");
        tab.findViewById(R.id.mine_wallet_layout).performClick();
        waitForToast("请求失败！");
    }

    @Test
    public void logoutEndsTokenAndReturnsToLogin() {
        signInDemo();
        String token = SharedPreferencesUtil.getUserToken(app);
        View tab = openMineTab();
        tab.findViewById(R.id.mine_logout_btn).performClick();
        Intent next = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferencesUtil.checkLogin(app));
        // Sign-out clears the stored token to an empty string, and the backend no longer
        // recognises the old token.
        assertEquals("", SharedPreferencesUtil.getUserToken(app));
        assertNull(backend.userByToken(token));
    }

    @Test
    public void expiredSignInOnMineTabReturnsToLogin() {
        signInDemo();
        main = start(MainActivity.class);
        waitFor(() -> !Constant.APP_BASE_IMAGE_URL.isEmpty());
        // The sign-in ends while the main screen is open; the mine tab is the next to ask.
        backend.endToken(SharedPreferencesUtil.getUserToken(app));
        click(main, R.id.main_tab_mine_layout);
        Intent next = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitForToast("登录已过期，请重新登录");
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferencesUtil.checkLogin(app));
        // An expired sign-in clears the stored user record as well as the login state.
        assertNull(SharedPreferencesUtil.getUserInfo(app));
    }
}
