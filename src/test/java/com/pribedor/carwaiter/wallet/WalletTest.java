/*
 * Drives the app's wallet screens end to end under Robolectric. Each test signs a user in, seeds
 * or reads that user's wallet records in the shared backend, starts a screen and acts on its
 * views. It then checks the screen started next, the toasts, the dialogs and what the backend
 * stored. The private helpers reach the wallet area of the backend, read view text, lay out list
 * rows, drag the region wheels and insert cards and withdrawal streams directly. Every write to
 * the backend's collections is done inside synchronized (backend), and so are most reads.
 */
package com.pribedor.carwaiter.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginActivity;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.mine.MineBillActivity;
import com.pribedor.carwaiter.activity.mine.MineBillDetailsActivity;
import com.pribedor.carwaiter.activity.mine.MineReflectSuccessActivity;
import com.pribedor.carwaiter.activity.mine.MineTakeOutRecordActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletAddBankCardActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletBalanceActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletBankCardActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletLoginActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletResetPasswordActivity;
import com.pribedor.carwaiter.activity.mine.MineWalletSetPasswordActivity;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.User;
import stub.backend.WalletApi;

/**
 * Extends AppTest for the shared backend, the app context and the start, click, type and wait
 * helpers used throughout.
 */
public class WalletTest extends AppTest {

    /** The demo user's seeded wallet password (data.json "wallet"); its rebates make a balance of 5500 and 1000 pending. */
    private static final String DEMO_PASSWORD = "246810";

    /**
     * Looks the wallet area up again on each call instead of caching it, so every call reads the
     * backend's current lists.
     */
    private WalletApi wallet() {
        return backend.area(WalletApi.class);
    }

    /** Opens the mine tab, taps its wallet entry and returns the screen it starts. */
    private Intent openWalletFromMineTab() {
        MainActivity main = start(MainActivity.class);
        // The tab flow is only driven once this startup value is no longer empty, so the mine tab
        // is not tapped before MainActivity has finished loading it.
        waitFor(() -> !Constant.APP_BASE_IMAGE_URL.isEmpty());
        click(main, R.id.main_tab_mine_layout);
        // After the tab click, instantiateItem on page 3 hands back the mine tab's fragment, whose
        // view holds the wallet entry that is clicked next.
        ViewPager pager = main.findViewById(R.id.main_tab_viewpager);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.mine_wallet_layout).performClick();
        // Returns only the Intent that MainActivity fired; each caller checks its target and
        // starts that screen itself if needed.
        return waitForStarted(main);
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity overload but searches within one list row, so equal ids in different
     * rows don't clash.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Tests compare screens by class-name string, so expected values use Class.getName(); an
     * Intent without a component throws here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Lays the list out and returns the row at the position. */
    private View row(RecyclerView list, int position) {
        // RecyclerView only binds view holders during layout, so the list is measured and laid out
        // by hand and retried until the position has a holder.
        waitFor(() -> {
            // Width is fixed at 1080 and height capped at 5000, so a position that would lie below
            // that height never gets a holder and this wait does not end with one.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the wheel up by whole rows, slowly enough that it stops there. */
    private void turn(WheelPicker wheel, int rows) {
        // One row is taken as 16sp scaled by the display metrics, times 2.5. With a scale of 1
        // that is 40 px, so two rows are an 80 px drag.
        int itemHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, app.getResources().getDisplayMetrics()) * 2.5f);
        float y = 400;
        // Starting one pixel past the touch slop makes the first move count as a drag. With a slop
        // of 8 the finger goes from 400 to 391.
        float start = y - ViewConfiguration.get(app).getScaledTouchSlop() - 1;
        // A smaller y moves the finger up. Continuing the example, two rows of 40 end at 391 - 80
        // = 311.
        float end = start - rows * itemHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, start, 0));
        // The finger reaches the end 500 ms after the first move and lifts 1400 ms later without
        // moving, so the release has almost no speed and the wheel stops on the row instead of
        // flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 50, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, end, 0));
        // Runs the queued main-thread work so the wheel settles and reports its new item before
        // the caller reads it.
        idle();
    }

    /**
     * Adds a card straight to the backend, bypassing the add-card screen, and returns it so tests
     * can match it against streams' bankNo.
     */
    private WalletApi.Card card(User user, String no) {
        WalletApi.Card card = new WalletApi.Card();
        synchronized (backend) {
            // Ids are 900 plus the current count, so successive cards get 900, 901 and so on. This
            // stays unique only while no card is removed, which is why the size read and the add
            // share one lock.
            card.id = 900 + wallet().cards(user.id).size();
            card.userId = user.id;
            card.bankAccountNo = no;
            // Each card added this way is marked default, whatever cards the user already has.
            card.isDefault = 1;
            wallet().cards(user.id).add(card);
        }
        return card;
    }

    /**
     * Seeds one withdrawal stream with the given amount, status and time, skipping the withdraw
     * screen.
     */
    private void withdrawal(User user, int amount, int status, String time) {
        WalletApi.Stream s = new WalletApi.Stream();
        // The id keeps only the digits of the time, so "YYYY-MM-DD hh:mm:ss" gives a 14-digit id.
        // Two withdrawals at the same second would share an id.
        s.streamId = time.replaceAll("\\D", "");
        s.accountDir = WalletApi.WITHDRAWAL;
        s.todayExpend = amount;
        s.streamStatus = status;
        s.updateTime = time;
        // The fields are filled outside the lock because the object is only shared once it is
        // added to the list.
        synchronized (backend) {
            wallet().streams(user.id).add(s);
        }
    }

    // ---- 1. create the wallet ----

    @Test
    public void newUserCreatesWalletWithSixDigitsTwice() {
        User user;
        synchronized (backend) {
            // A freshly added user has no wallet yet, which is what routes the wallet entry to the
            // password-setting screen.
            user = backend.addUser("13900000021");
        }
        signIn(user);
        Intent next = openWalletFromMineTab();
        assertEquals(MineWalletSetPasswordActivity.class.getName(), screen(next));

        MineWalletSetPasswordActivity set = start(MineWalletSetPasswordActivity.class, next);
        type(set, R.id.input_password, "123456");
        type(set, R.id.confirm_password, "123465");
        click(set, R.id.commit_btn);
        // The two entries differ by one swapped digit. The screen must refuse them with a toast,
        // and the assertion below checks that no wallet was created.
        waitForToast("两次密码不一致");
        assertNull(wallet().wallet(user.id));

        // Only the confirmation is retyped; the first field still holds the value typed above, so
        // the two now match.
        type(set, R.id.confirm_password, "123456");
        click(set, R.id.commit_btn);
        // waitForStarted returns the overview intent, and the set screen must finish itself so
        // Back does not return to it.
        assertEquals(MineWalletActivity.class.getName(), screen(waitForStarted(set)));
        assertEquals("钱包密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        synchronized (backend) {
            // The password is stored exactly as typed, and a new wallet starts at a balance of
            // exactly 0 (the delta is 0).
            assertEquals("123456", wallet().wallet(user.id).password);
            assertEquals(0, wallet().wallet(user.id).balance, 0);
        }
    }

    // ---- 2. wallet login ----

    @Test
    public void walletLoginOpensWalletOnlyWithItsPassword() {
        signInDemo();
        Intent next = openWalletFromMineTab();
        // The demo user already has a wallet, so the same mine-tab entry leads to the login screen
        // instead.
        assertEquals(MineWalletLoginActivity.class.getName(), screen(next));

        MineWalletLoginActivity login = start(MineWalletLoginActivity.class, next);
        type(login, R.id.login_wallet_password, "111111");
        click(login, R.id.login_wallet_btn);
        waitForToast("钱包密码错误");
        // A wrong password leaves the screen open so the user can try again.
        assertFalse(login.isFinishing());

        // Typing replaces the wrong entry; only the seeded password opens the overview and closes
        // the login screen.
        type(login, R.id.login_wallet_password, DEMO_PASSWORD);
        click(login, R.id.login_wallet_btn);
        assertEquals(MineWalletActivity.class.getName(), screen(waitForStarted(login)));
        assertTrue(login.isFinishing());
    }

    // ---- 3. wallet overview ----

    @Test
    public void overviewShowsBalanceAndOpensItsEntries() {
        signInDemo();
        MineWalletActivity overview = start(MineWalletActivity.class);
        // The balance arrives from a request, so the test waits for the text rather than reading
        // it at once.
        waitForText(overview.findViewById(R.id.mine_balance_text), "5500.00");

        int[] entries = {R.id.mine_balance_layout, R.id.mine_take_out_record_layout,
                R.id.mine_change_wallet_password_layout, R.id.mine_bank_card_layout};
        Class<?>[] screens = {MineWalletBalanceActivity.class, MineTakeOutRecordActivity.class,
                MineWalletResetPasswordActivity.class, MineWalletBankCardActivity.class};
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // started by that click. The two arrays must stay in the same order.
        for (int i = 0; i < entries.length; i++) {
            click(overview, entries[i]);
            assertEquals(screens[i].getName(), screen(shadowOf(overview).getNextStartedActivity()));
        }

        // A user not yet verified by real name is sent to add a card first.
        User unverified;
        synchronized (backend) {
            unverified = backend.addUser("13900000023");
            // With audltStatus set to 1, the bank-card entry starts nothing until the user answers
            // a dialog.
            unverified.audltStatus = 1;
        }
        signIn(unverified);
        MineWalletActivity other = start(MineWalletActivity.class);
        click(other, R.id.mine_bank_card_layout);
        // Null here shows that no screen was started before the dialog was answered.
        assertNull(shadowOf(other).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先添加银行卡", ((TextView) dialog.findViewById(R.id.alert_dialog_msg)).getText().toString());
        // Only the positive button of that dialog leads on, and it opens the add-card screen.
        dialog.findViewById(R.id.alert_dialog_pos).performClick();
        assertEquals(MineWalletAddBankCardActivity.class.getName(), screen(shadowOf(other).getNextStartedActivity()));

        // An expired sign-in returns to login.
        backend.endToken(SharedPreferencesUtil.getUserToken(app));
        // Once the stored token is ended in the backend, a fresh overview start is redirected to
        // the login screen.
        assertEquals(LoginActivity.class.getName(), screen(waitForStarted(start(MineWalletActivity.class))));
    }

    // ---- 4. change the wallet password ----

    @Test
    public void passwordChangeNeedsTheSmsCodeAndOnlyTheNewPasswordOpens() {
        User demo = signInDemo();
        MineWalletResetPasswordActivity reset = start(MineWalletResetPasswordActivity.class);
        // The reset screen shows the signed-in user's mobile number, read from the demo user's
        // record.
        assertEquals("13900000001", text(reset, R.id.mine_wallet_set_password_phone));

        click(reset, R.id.send_verification_code_text);
        // The send button turns unclickable once the countdown starts, so the test waits for that
        // before asking the backend for the code it sent.
        waitFor(() -> !reset.findViewById(R.id.send_verification_code_text).isClickable());
        String code = backend.lastSmsCode(demo.mobile);
        // The wrong code is picked to differ from the real one, whatever value the backend
        // produced.
        String wrong = code.equals("000000") ? "111111" : "000000";

        type(reset, R.id.edit_wallet_verification_code_text, wrong);
        type(reset, R.id.input_password, "135791");
        type(reset, R.id.confirm_password, "135791");
        click(reset, R.id.commit_btn);
        waitForToast("验证码错误");
        // After a rejected code, the stored password must still be the seeded one.
        synchronized (backend) {
            assertEquals(DEMO_PASSWORD, wallet().wallet(demo.id).password);
        }

        // Only the code is retyped; both password fields keep the new password typed above.
        type(reset, R.id.edit_wallet_verification_code_text, code);
        click(reset, R.id.commit_btn);
        waitForToast("钱包密码设置成功！");
        assertTrue(reset.isFinishing());

        // A fresh login screen checks that the change reached the backend: the old password is
        // refused and the new one opens the overview.
        MineWalletLoginActivity login = start(MineWalletLoginActivity.class);
        type(login, R.id.login_wallet_password, DEMO_PASSWORD);
        click(login, R.id.login_wallet_btn);
        waitForToast("钱包密码错误");
        type(login, R.id.login_wallet_password, "135791");
        click(login, R.id.login_wallet_btn);
        assertEquals(MineWalletActivity.class.getName(), screen(waitForStarted(login)));
    }

    // ---- 5. bank cards ----

    @Test
    public void addedBankCardIsListedFirst() {
        User demo = signInDemo();
        // A seeded card gives the card screen something to show and something to change.
        card(demo, "6222000011112222");
        MineWalletBankCardActivity cards = start(MineWalletBankCardActivity.class);
        // The card number arrives from a request, so the test waits for the text rather than
        // reading it at once.
        waitForText(cards.findViewById(R.id.mine_bank_card_num), "6222000011112222");
        click(cards, R.id.mine_bank_card_change);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确定修改银行卡信息", ((TextView) dialog.findViewById(R.id.alert_dialog_msg)).getText().toString());
        // On this dialog the negative button is the one that leads on to the add-card screen.
        dialog.findViewById(R.id.alert_dialog_neg).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(MineWalletAddBankCardActivity.class.getName(), screen(next));

        MineWalletAddBankCardActivity add = start(MineWalletAddBankCardActivity.class, next);
        // The holder name is filled in from the signed-in user's record.
        assertEquals("王明", text(add, R.id.add_bank_card_user_name));
        RecyclerView banks = add.findViewById(R.id.add_bank_card_open_bank_list);
        // Five banks must be loaded; settle then lets the screen's other startup requests finish
        // before the form is used.
        waitFor(() -> banks.getAdapter().getItemCount() == 5);
        settle();

        // A card number alone sends nothing: no location and no bank yet.
        type(add, R.id.add_bank_name_edit, "王明");
        // With only a name and a number, the commit does nothing: the screen stays open and the
        // backend still has the single seeded card.
        type(add, R.id.add_bank_card_num_edit, "6217000033334444");
        click(add, R.id.commit_btn);
        settle();
        assertFalse(add.isFinishing());
        assertEquals(1, wallet().cards(demo.id).size());

        click(add, R.id.add_bank_card_location_layout);
        assertEquals(View.VISIBLE, add.findViewById(R.id.address_pick_layout).getVisibility());
        // The settle between the two turns lets the city wheel fill with the chosen province's
        // cities before it is turned.
        turn(add.findViewById(R.id.province_wheel), 2);      // 广东省
        settle();
        turn(add.findViewById(R.id.city_wheel), 1);          // 深圳市
        click(add, R.id.pick_address_commit);
        // The picker commit writes the province and city names together, with no separator, into
        // the location field.
        assertEquals("广东省深圳市", text(add, R.id.add_bank_card_location_text));

        click(add, R.id.add_bank_card_opening_bank_choose_layout);
        // Tapping a bank row both names the bank on the form and hides the bank list.
        row(banks, 1).findViewById(R.id.choose_name).performClick();
        assertEquals("中国建设银行", text(add, R.id.add_bank_card_opening_bank_name));
        assertEquals(View.GONE, add.findViewById(R.id.add_bank_card_open_bank_layout).getVisibility());

        click(add, R.id.commit_btn);
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());
        synchronized (backend) {
            // The new card is at index 1, after the seeded card at 0. Its province, city and bank
            // ids come from the picked entries.
            WalletApi.Card added = wallet().cards(demo.id).get(1);
            assertEquals("6217000033334444", added.bankAccountNo);
            assertEquals(44, added.privinceId);
            assertEquals(4403, added.cityId);
            assertEquals(202, added.bankOpenId);
        }

        MineWalletBankCardActivity again = start(MineWalletBankCardActivity.class);
        // A fresh card screen shows the newly added number in place of the seeded one.
        waitForText(again.findViewById(R.id.mine_bank_card_num), "6217000033334444");
    }

    // ---- 6. withdraw ----

    @Test
    public void withdrawalUpToBalanceMakesPendingRecord() {
        User demo = signInDemo();
        WalletApi.Card card = card(demo, "6222000011112222");
        MineWalletBalanceActivity balance = start(MineWalletBalanceActivity.class);
        // The balance line shows 6500, which is the 5500 available plus the 1000 pending.
        waitForText(balance.findViewById(R.id.mine_wallet_balance_num), "6500.00");
        settle();
        assertEquals("1000.00", text(balance, R.id.mine_wallet_unbalance_num));
        TextView amount = balance.findViewById(R.id.mine_wallet_balance_edit);
        // The hint offers only the 5500 available; the pending 1000 cannot be withdrawn.
        assertEquals("本次最多可提现5500.00元", amount.getHint().toString());

        // The empty, zero and over-limit amounts are each refused with their own toast. Because
        // the toast is read right after each click, the check runs on the screen without a
        // request.
        click(balance, R.id.mine_wallet_take_out_text);
        assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
        type(balance, R.id.mine_wallet_balance_edit, "0");
        click(balance, R.id.mine_wallet_take_out_text);
        assertEquals("提现金额必须大于0！", ShadowToast.getTextOfLatestToast());
        type(balance, R.id.mine_wallet_balance_edit, "5501");
        click(balance, R.id.mine_wallet_take_out_text);
        assertEquals("超过您最多可提现的金额！", ShadowToast.getTextOfLatestToast());
        // An amount over the limit also clears the field.
        assertEquals("", amount.getText().toString());
        settle();
        // The demo user starts with four streams, so an unchanged count shows that no refused
        // amount reached the backend.
        assertEquals(4, wallet().streams(demo.id).size());

        // Withdrawing 500 of 5500 leaves a balance of 5000, adds 500 to totalExpend and appends an
        // in-review withdrawal that carries the seeded card's number.
        type(balance, R.id.mine_wallet_balance_edit, "500");
        click(balance, R.id.mine_wallet_take_out_text);
        Intent next = waitForStarted(balance);
        assertEquals(MineReflectSuccessActivity.class.getName(), screen(next));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(balance.isFinishing());
        synchronized (backend) {
            assertEquals(5000, wallet().wallet(demo.id).balance, 0);
            assertEquals(500, wallet().wallet(demo.id).totalExpend, 0);
            List<WalletApi.Stream> streams = wallet().streams(demo.id);
            WalletApi.Stream pending = streams.get(streams.size() - 1);
            assertEquals(WalletApi.WITHDRAWAL, pending.accountDir);
            assertEquals(500, pending.todayExpend);
            assertEquals(WalletApi.IN_REVIEW, pending.streamStatus);
            assertEquals(card.bankAccountNo, pending.bankNo);
        }

        MineReflectSuccessActivity done = start(MineReflectSuccessActivity.class, next);
        // The success screen's text begins with the amount passed in the intent.
        assertTrue(text(done, R.id.reflect_success_content).startsWith("您发起的提现500元申请已提交成功"));
        click(done, R.id.reflect_success_back_button);
        assertTrue(done.isFinishing());
    }

    // ---- 7. withdrawal records ----

    @Test
    public void withdrawalRecordsAreGroupedByMonth() {
        User demo = signInDemo();
        // Two paid withdrawals fall in one month and a pending one in the next, so the list should
        // have two month rows.
        withdrawal(demo, 300, WalletApi.PAID, "2024-06-05 10:00:00");
        withdrawal(demo, 200, WalletApi.PAID, "2024-06-12 14:30:00");
        withdrawal(demo, 100, WalletApi.IN_REVIEW, "2024-07-01 09:15:00");
        MineTakeOutRecordActivity records = start(MineTakeOutRecordActivity.class);
        RecyclerView months = records.findViewById(R.id.mine_take_out_record_father_list);
        waitFor(() -> months.getAdapter().getItemCount() == 2);

        // Months run newest first, so the later month is at position 0.
        View july = row(months, 0);
        assertEquals("2024年07月", text(july, R.id.mine_take_out_record_date));
        View june = row(months, 1);
        assertEquals("2024年06月", text(june, R.id.mine_take_out_record_date));
        RecyclerView juneRows = june.findViewById(R.id.mine_take_out_record_child_list);
        assertEquals(2, juneRows.getAdapter().getItemCount());

        // Within a month, days run newest first. Each row shows the day, the time to the minute,
        // the amount with two decimals and the state.
        String[][] expected = {{"12日", "14:30", "200.00", "成功"}, {"05日", "10:00", "300.00", "成功"}};
        for (int i = 0; i < expected.length; i++) {
            View r = row(juneRows, i);
            assertEquals(View.VISIBLE, r.findViewById(R.id.head_layout).getVisibility());
            assertEquals(expected[i][0], text(r, R.id.item_take_out_children_month));
            assertEquals(expected[i][1], text(r, R.id.item_take_out_children_time));
            assertEquals(expected[i][2], text(r, R.id.item_take_out_children_money));
            assertEquals(expected[i][3], text(r, R.id.item_take_out_children_state));
        }
        // The pending withdrawal sits in the later month's own child list and shows the in-review
        // state.
        View pending = row((RecyclerView) july.findViewById(R.id.mine_take_out_record_child_list), 0);
        assertEquals("01日", text(pending, R.id.item_take_out_children_month));
        assertEquals("审核中", text(pending, R.id.item_take_out_children_state));
    }

    // ---- 8. bills ----

    @Test
    public void billsShowTotalsAndRowsThatOpenDetails() {
        signInDemo();
        MineBillActivity bills = start(MineBillActivity.class);
        // The demo user's four seeded rebates are all income: 5500 in, 0 out, and the balance
        // equal to the income.
        waitForText(bills.findViewById(R.id.mine_bill_balance_num), "5500.00");
        assertEquals("5500.00", text(bills, R.id.mine_bill_income_num));
        assertEquals("0.00", text(bills, R.id.mine_bill_out_take_num));
        RecyclerView list = bills.findViewById(R.id.min_bill_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        View newest = row(list, 0);
        assertEquals("2024年05月20日", text(newest, R.id.item_mine_bill_date));
        assertEquals("入账", text(newest, R.id.item_mine_bill_content));
        // The newest row shows the credit with a plus sign and two decimals.
        assertEquals("+2000.00", text(newest, R.id.item_mine_bill_money));
        newest.findViewById(R.id.item_mine_bill_layout).performClick();
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(MineBillDetailsActivity.class.getName(), screen(next));

        MineBillDetailsActivity details = start(MineBillDetailsActivity.class, next);
        // The details screen shows the amount without decimals, the time to the minute and the
        // stream id as the order number.
        assertEquals("+2000", text(details, R.id.mine_bill_details_money));
        assertEquals("存入钱包", text(details, R.id.mine_bill_details_state));
        assertEquals("2024-05-20 16:22", text(details, R.id.mine_bill_details_time));
        assertEquals("RB202405200004", text(details, R.id.mine_bill_details_order_no));
        // Only checks that a payment type is shown, not which one.
        assertNotEquals("", text(details, R.id.mine_bill_details_pay_type));
    }

    // ---- 9. failures ----

    @Test
    public void screensOpenedOnErrorPagesSayRequestFailedOrStayQuiet() {
        User demo = signInDemo();
        card(demo, "6222000011112222");
        // Makes every listed query path answer with an error page, covering each screen's loading
        // requests.
        for (String path : new String[]{"/account/query", "/account/bank/query", "/account/stream/query",
                "/account/stream/queryListByPage", "/carvendor/list", "/region/queryAllCarMarket"}) {
            backend.failWithErrorPage(path);
        }
        // The overview and the balance screen must survive the errors; these calls only check for
        // a crash.
        start(MineWalletActivity.class);                      // the overview shows no balance
        assertNoCrash();
        start(MineWalletBalanceActivity.class);               // nor does the balance screen
        assertNoCrash();

        start(MineWalletBankCardActivity.class);
        waitForToast("请求失败！");
        // Clears the recorded toasts so the next wait is satisfied only by the next screen's own
        // toast.
        ShadowToast.reset();
        start(MineTakeOutRecordActivity.class);
        waitForToast("请求失败！");
        ShadowToast.reset();
        start(MineBillActivity.class);
        waitForToast("请求失败！");
        ShadowToast.reset();
        // Here the toast comes from the failed bank list, and the region pickers stay empty.
        start(MineWalletAddBankCardActivity.class);           // the bank list; the regions stay empty
        waitForToast("请求失败！");
        assertNoCrash();
    }

    @Test
    public void walletActionsAnsweredWithErrorPagesSayRequestFailed() {
        signInDemo();
        // Only the bank add path fails at first, so addCard can still load the banks and regions
        // before committing.
        backend.failWithErrorPage("/account/bank/add");
        MineWalletAddBankCardActivity add = addCard("6217000033334444");
        waitForToast("请求失败！");
        // A failed add keeps the form open with the user's entries.
        assertFalse(add.isFinishing());

        for (String path : new String[]{"/account/login", "/account/add", "/account/sendAccountSms", "/account/updatePassWord"}) {
            backend.failWithErrorPage(path);
        }
        ShadowToast.reset();
        MineWalletLoginActivity login = start(MineWalletLoginActivity.class);
        type(login, R.id.login_wallet_password, DEMO_PASSWORD);
        click(login, R.id.login_wallet_btn);
        waitForToast("请求失败！");

        ShadowToast.reset();
        MineWalletSetPasswordActivity set = start(MineWalletSetPasswordActivity.class);
        type(set, R.id.input_password, "123456");
        type(set, R.id.confirm_password, "123456");
        click(set, R.id.commit_btn);
        waitForToast("请求失败！");

        // No toast reset is needed first, because the failed send shows a different message from
        // the earlier failures.
        MineWalletResetPasswordActivity reset = start(MineWalletResetPasswordActivity.class);
        click(reset, R.id.send_verification_code_text);
        waitForToast("发送验证码失败！");
        type(reset, R.id.edit_wallet_verification_code_text, "123456");
        type(reset, R.id.input_password, "135791");
        type(reset, R.id.confirm_password, "135791");
        // No code was ever sent, so this commit shows nothing and the screen stays open.
        click(reset, R.id.commit_btn);                        // nothing to show, and the screen stays
        assertNoCrash();
        assertFalse(reset.isFinishing());
    }

    @Test
    public void billsLoadMoreCutOffByTheNetworkAsksTheSamePageAgain() {
        User demo = signInDemo();
        synchronized (backend) {
            // Forty-one income streams, each at its own minute with its own id, added to the four
            // seeded ones give 45.
            for (int i = 0; i < 41; i++) {
                WalletApi.Stream s = new WalletApi.Stream();
                s.streamId = "RB2023" + (1000 + i);
                s.accountDir = WalletApi.INCOME;
                s.todayIncome = 100;
                s.streamStatus = WalletApi.CREDITED;
                s.updateTime = String.format("2023-01-01 10:%02d:00", i);
                wallet().streams(demo.id).add(s);
            }
        }
        MineBillActivity bills = start(MineBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.min_bill_list);
        // The first page holds 20 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        System.setProperty("adviser.service", "no-network");  // the next request fails as with no network
        // Scrolling far past the end asks for the next page, which fails under the broken service
        // setting. The real address is then restored.
        list.scrollBy(0, 100000);
        waitForToast("请求失败！");
        System.setProperty("adviser.service", backend.baseUrl());

        pull(bills.findViewById(R.id.smart_refresh_layout), -1);
        // Forty rows shows that the failed page 2 was asked for again. Had the page number moved
        // on to page 3, only 5 more rows would have come, making 25.
        waitFor(() -> list.getAdapter().getItemCount() == 40);
    }

    @Test
    public void withdrawalOfAnAmountThatIsNoWholeNumberIsRefusedOnTheScreen() {
        User demo = signInDemo();
        card(demo, "6222000011112222");
        MineWalletBalanceActivity balance = start(MineWalletBalanceActivity.class);
        waitForText(balance.findViewById(R.id.mine_wallet_balance_num), "6500.00");
        settle();
        // A fraction and a number above Integer.MAX_VALUE (2147483647) are both refused with the
        // same toast.
        for (String amount : new String[]{"12.5", "10000000000"}) {
            ShadowToast.reset();
            type(balance, R.id.mine_wallet_balance_edit, amount);
            click(balance, R.id.mine_wallet_take_out_text);
            assertEquals("请输入正确的提现金额！", ShadowToast.getTextOfLatestToast());
        }
        settle();
        // Four streams, the seeded count, shows that neither refused amount reached the backend.
        assertEquals(4, wallet().streams(demo.id).size());
        assertFalse(balance.isFinishing());
    }

    @Test
    public void sendingTheCodeTwiceRunsOneCountdown() throws InterruptedException {
        signInDemo();
        MineWalletResetPasswordActivity reset = start(MineWalletResetPasswordActivity.class);
        View send = reset.findViewById(R.id.send_verification_code_text);
        // Both taps land before any answer arrives, as the trailing note says.
        send.performClick();                                  // two quick taps, before the first answer
        send.performClick();
        settle();
        // Sleeps in real time so the countdown can run, then idles to apply its pending label
        // updates.
        Thread.sleep(4500);
        idle();
        String shown = text(reset, R.id.send_verification_code_text);
        // The label minus its suffix must be a plain integer; otherwise parseInt throws before the
        // assertion.
        int left = Integer.parseInt(shown.replace("s后获取验证码", ""));
        // Puts the shown label into the failure message, so a failure shows the exact text.
        assertTrue(shown, left >= 55);
    }

    @Test
    public void bankCardNumbersStayOutOfTheLog() {
        User demo = signInDemo();
        // Seeds a card and a paid withdrawal that carries its number, so the card, balance, record
        // and bill screens all have a card number to load.
        WalletApi.Card card = card(demo, "6222000011112222");
        synchronized (backend) {
            WalletApi.Stream s = new WalletApi.Stream();
            s.streamId = "202406120001";
            s.accountDir = WalletApi.WITHDRAWAL;
            s.todayExpend = 200;
            s.bankNo = card.bankAccountNo;
            s.streamStatus = WalletApi.PAID;
            s.updateTime = "2024-06-12 14:30:00";
            wallet().streams(demo.id).add(s);
        }
        MineWalletBankCardActivity cards = start(MineWalletBankCardActivity.class);
        waitForText(cards.findViewById(R.id.mine_bank_card_num), "6222000011112222");
        start(MineWalletBalanceActivity.class);
        settle();
        MineTakeOutRecordActivity records = start(MineTakeOutRecordActivity.class);
        waitFor(() -> ((RecyclerView) records.findViewById(R.id.mine_take_out_record_father_list)).getAdapter().getItemCount() == 1);
        MineBillActivity bills = start(MineBillActivity.class);
        // Five bill rows are the four seeded streams plus this withdrawal.
        waitFor(() -> ((RecyclerView) bills.findViewById(R.id.min_bill_list)).getAdapter().getItemCount() == 5);

        // A second number goes through the add-card request, so the scan below covers numbers sent
        // as well as numbers received.
        addCard("6217000033334444");
        waitForToast("添加成功！");

        // Every log line captured during the test is checked for either full card number, and the
        // failure message shows the offending tag and message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.msg.contains("6222000011112222") || item.msg.contains("6217000033334444"));
        }
    }

    /** Opens the add-card form, fills in the number, the first region and the second bank, and commits. */
    private MineWalletAddBankCardActivity addCard(String number) {
        // Leaves the holder name field as the screen fills it and commits the region picker
        // without turning a wheel, so the wheels' first entries are used.
        MineWalletAddBankCardActivity add = start(MineWalletAddBankCardActivity.class);
        RecyclerView banks = add.findViewById(R.id.add_bank_card_open_bank_list);
        // Waits for the five banks, as the card test does, so that row 1 exists when it is tapped.
        waitFor(() -> banks.getAdapter().getItemCount() == 5);
        settle();
        type(add, R.id.add_bank_card_num_edit, number);
        click(add, R.id.add_bank_card_location_layout);
        click(add, R.id.pick_address_commit);
        click(add, R.id.add_bank_card_opening_bank_choose_layout);
        row(banks, 1).findViewById(R.id.choose_name).performClick();
        click(add, R.id.commit_btn);
        // Returns right after the commit without waiting for an answer; callers wait for the toast
        // themselves.
        return add;
    }
}
