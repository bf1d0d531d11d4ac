/*
 * Drives TerraceQuotaPayActivity, reached through the details screen by openPay, for a free lock,
 * a deposit lock and the limits on the count. A free lock on activity 1 is written to the backend
 * at once and shows as held on the next visit. A deposit lock on activity 2 only creates an unpaid
 * order, so the lock and the locked count stay unchanged. The count field is kept between 1 and
 * the per-user limit, with a toast on either side, and once the limit is held the count is hidden
 * and the pay button disabled.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.mine.MineActivityListActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceQuotaPayActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceQuotaPayResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.TerraceApi;
import stub.backend.User;

/** Job 6: locking quotas, free or against a deposit, and the screen's own checks of the count. */
public class LockQuotaTest extends TerraceTest {

    /** From the details of the activity (once they show the quotas left) to its pay screen, loaded. */
    private TerraceQuotaPayActivity openPay(int activityId, String left, String held) {
        // Waits for the left count so the details have loaded before the pay button is tapped. The
        // final wait on the held count shows that the pay screen's own request has been answered.
        TerraceDetailsActivity details = openDetails(activityId);
        waitFor(() -> text(details, R.id.left_num).equals(left));
        click(details, R.id.get_pay_btn);
        TerraceQuotaPayActivity pay = start(TerraceQuotaPayActivity.class, shadowOf(details).getNextStartedActivity());
        waitFor(() -> text(pay, R.id.already_have_quota_num).equals(held));
        return pay;
    }

    @Test
    public void freeLockHoldsQuotasSeenOnTheNextVisit() {
        signInDemo();
        TerraceQuotaPayActivity pay = openPay(1, "40辆", "0辆");
        assertEquals("锁定", text(pay, R.id.pay_btn));
        // The count starts at 1, so two taps give 3.
        click(pay, R.id.plus_btn);
        click(pay, R.id.plus_btn);
        assertEquals("3", text(pay, R.id.count));
        click(pay, R.id.pay_btn);
        Intent result = waitForStarted(pay);
        // Type 1 marks a free lock on the result page.
        assertEquals(1, result.getIntExtra("type", 0));
        TerraceQuotaPayResultActivity page = start(TerraceQuotaPayResultActivity.class, result);
        assertEquals("提交成功", text(page, R.id.content_title));
        assertEquals("成功锁定3个配额", text(page, R.id.total_count));
        synchronized (backend) {
            assertEquals(3, terrace().lockOf(1, 1).effectCarNum);
            // The activity's locked count rises to 13, and the quotas left on the next visit drop
            // by the same 3, from 40 to 37.
            assertEquals(13, terrace().lockcarNum(1));
        }

        TerraceQuotaPayActivity again = openPay(1, "37辆", "3辆");
        assertEquals("3辆", text(again, R.id.already_buy_quota_num));

        // The first result page is still live after the second openPay. Its button opens the
        // held-quota tab (type 1) and finishes the page.
        click(page, R.id.mine_activity_btn);
        Intent mine = shadowOf(page).getNextStartedActivity();
        assertEquals(MineActivityListActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("type", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void depositLockMakesAPendingOrderThatIsNotPaid() {
        User user = backend.addUser("13900000088");
        user.audltStatus = 4;
        signIn(user);
        TerraceQuotaPayActivity pay = openPay(2, "13辆", "0辆");
        // The deposit total is the count × 500.00: 1 gives 500.00, plus gives 1000.00, minus gives
        // 500.00 again, and typing 3 gives 1500.00.
        assertEquals("¥500.00元", text(pay, R.id.total_money));
        // The hint repeats the 12-hour period shown on the details page.
        assertEquals("*如果12小时内没有进行核销，押金会全额退还", text(pay, R.id.terrace_quota_pay_hint_text));
        click(pay, R.id.plus_btn);
        assertEquals("¥1000.00元", text(pay, R.id.total_money));
        click(pay, R.id.minus_btn);
        assertEquals("¥500.00元", text(pay, R.id.total_money));
        type(pay, R.id.count, "3");
        assertEquals("¥1500.00元", text(pay, R.id.total_money));

        click(pay, R.id.pay_btn);
        Intent result = waitForStarted(pay);
        // The result page is started with type 9001 and the 1500.00 amount, and with them it shows
        // the failure title.
        assertEquals(9001, result.getIntExtra("type", 0));
        assertEquals(1500.0, result.getDoubleExtra("money", 0), 0.001);
        assertEquals("支付失败", text(start(TerraceQuotaPayResultActivity.class, result), R.id.content_title));
        // Only an order is recorded: one order of 3 cars for 1500.00 waiting for payment. The user
        // holds no lock, and the activity's locked count stays at 7.
        synchronized (backend) {
            List<TerraceApi.PayOrder> orders = terrace().payOrders();
            assertEquals(1, orders.size());
            assertEquals(3, orders.get(0).num);
            assertEquals(1500.0, orders.get(0).amount, 0.001);
            assertEquals("WAIT_BUYER_PAY", orders.get(0).status);
            assertEquals(0, terrace().lockOf(user.id, 2).effectCarNum);
            assertEquals(7, terrace().lockcarNum(2));
        }
    }

    @Test
    public void countBelowOneOrOverTheUserLimitIsRefused() {
        signInDemo();
        TerraceQuotaPayActivity pay = openPay(3, "2辆", "0辆");   // one per user
        assertEquals(View.VISIBLE, pay.findViewById(R.id.count).getVisibility());
        assertTrue(pay.findViewById(R.id.pay_btn).isClickable());
        // 0 is raised to 1 with the floor toast, and 5 is lowered to 1 with the limit toast.
        type(pay, R.id.count, "0");
        assertEquals("至少选择1辆车！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(pay, R.id.count));
        type(pay, R.id.count, "5");
        assertEquals("您最多选择1辆车！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(pay, R.id.count));
        click(pay, R.id.pay_btn);
        // The carCount extra shows that the clamped count, 1, is what gets submitted.
        assertEquals(1, waitForStarted(pay).getIntExtra("carCount", 0));

        // After that lock, 1 is left and 1 is held, so the screen shows the limit toast, hides the
        // count and disables paying.
        TerraceQuotaPayActivity again = openPay(3, "1辆", "1辆");
        waitForToast("您已达到最大限额！");
        assertEquals(View.GONE, again.findViewById(R.id.count).getVisibility());
        assertFalse(again.findViewById(R.id.pay_btn).isClickable());
    }

    @Test
    public void errorPageOnTheHeldQuotasShowsNone() {
        signInDemo();
        // With an error page on the held-quota request, the held count must read 0辆, which openPay
        // waits for.
        backend.failWithErrorPage("/lockCar/queryPayCar");
        openPay(1, "40辆", "0辆");
    }

    @Test
    public void minusAfterPlusPassesTheSmallerAmountOn() {
        User user = backend.addUser("13900000099");
        user.audltStatus = 4;
        signIn(user);
        TerraceQuotaPayActivity pay = openPay(2, "13辆", "0辆");
        // Plus then minus returns to one car, so the started intent must carry 500.00 rather than
        // the 1000.00 shown after plus.
        click(pay, R.id.plus_btn);
        click(pay, R.id.minus_btn);
        click(pay, R.id.pay_btn);
        assertEquals(500.0, waitForStarted(pay).getDoubleExtra("money", 0), 0.001);
    }
}
