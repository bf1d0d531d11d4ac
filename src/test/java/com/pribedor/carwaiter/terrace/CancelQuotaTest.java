/*
 * Walks the cancellation of held quotas: from the held list in MineActivityListActivity to
 * TerraceQuotaCancelActivity, through its count checks and refund total, to the result page and
 * back to the refunds tab. After the cancel, the demo user's lock must be empty, the activity's
 * locked count lowered and a refund recorded, all read while holding the backend's monitor. A
 * second test gives an error page on the held-quota request, so the screen shows a holding of 0
 * yet still keeps the count at 1.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.mine.MineActivityListActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceQuotaCancelActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceQuotaPayResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.backend.TerraceApi;

/** Job 7: cancelling held quotas from my activities, with the refund of their deposit. */
public class CancelQuotaTest extends TerraceTest {

    @Test
    public void cancelReleasesQuotasAndRecordsTheRefund() {
        signInDemo();   // holds 2 quotas of activity 2 (deposit 500)
        // Type 1 opens the tab of held quotas, where the demo user's single row is activity 2.
        MineActivityListActivity mine = start(MineActivityListActivity.class,
                new Intent(app, MineActivityListActivity.class).putExtra("type", 1));
        waitFor(() -> count(mine, R.id.mine_activity_verification_list) == 1);
        row(mine, R.id.mine_activity_verification_list, 0).findViewById(R.id.item_mine_activity_cancel).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("id", 0));

        // The cancel screen is started from the intent the row produced, so it gets the extras the
        // second test passes by hand.
        TerraceQuotaCancelActivity cancel = start(TerraceQuotaCancelActivity.class, intent);
        waitFor(() -> text(cancel, R.id.have_quota_num).equals("2辆"));
        assertEquals("凯美瑞双擎 押金锁车专享", text(cancel, R.id.terrace_quota_pay_title));
        assertEquals("500.00元/辆", text(cancel, R.id.quota_cancel_cash));
        type(cancel, R.id.count, "2");
        // The refund is the count times the deposit: 2 × 500.00 = 1000.00.
        assertEquals("合计退款金额：1000.00", text(cancel, R.id.cancel_quota_total_money));
        // 5 is more than the 2 held, so the screen shows the limit toast, puts the count back to 2
        // and leaves the total unchanged.
        type(cancel, R.id.count, "5");
        assertEquals("您最多选择2辆车！", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(cancel, R.id.count));
        assertEquals("合计退款金额：1000.00", text(cancel, R.id.cancel_quota_total_money));

        click(cancel, R.id.cancel_quota_commit);
        Intent result = waitForStarted(cancel);
        // The shared result page is started with type 3 here, against type 1 for a free lock in
        // LockQuotaTest.
        assertEquals(3, result.getIntExtra("type", 0));
        TerraceQuotaPayResultActivity page = start(TerraceQuotaPayResultActivity.class, result);
        assertEquals("提交成功", text(page, R.id.content_title));
        assertEquals("取消成功，押金1000.00元将原路退回", text(page, R.id.content_text));
        synchronized (backend) {
            // lockOf(1, 2) is the demo user's lock on activity 2, which now holds none. The
            // activity's locked count drops from 7 (5 by others plus 2 held) to 5.
            assertEquals(0, terrace().lockOf(1, 2).effectCarNum);
            assertEquals(5, terrace().lockcarNum(2));
            // The last entry in refunds is the one just made: 2 cars, 1000.00.
            TerraceApi.Refund refund = terrace().refunds().get(terrace().refunds().size() - 1);
            assertEquals(2, refund.refundNum);
            assertEquals(1000.0, refund.totalRefund, 0.001);
        }

        // my activities: nothing held any more; the new refund is on top of the refunds tab
        click(page, R.id.mine_activity_btn);
        MineActivityListActivity after = start(MineActivityListActivity.class, shadowOf(page).getNextStartedActivity());
        click(after, R.id.refund_layout);
        // Two refund rows are expected, and the new one is on top.
        waitFor(() -> count(after, R.id.mine_activity_cancel_list) == 2);
        assertEquals(0, count(after, R.id.mine_activity_verification_list));
        assertEquals("1000.00", text(row(after, R.id.mine_activity_cancel_list, 0), R.id.item_mine_cancel_money));
        assertEquals("2辆", text(row(after, R.id.mine_activity_cancel_list, 0), R.id.item_mine_cancel_count));
    }

    @Test
    public void errorPageOnTheHeldQuotasThenTypingACount() {
        signInDemo();
        backend.failWithErrorPage("/lockCar/queryPayCar");
        TerraceQuotaCancelActivity cancel = start(TerraceQuotaCancelActivity.class, new Intent(app, TerraceQuotaCancelActivity.class)
                .putExtra("id", 2).putExtra("title", "凯美瑞双擎 押金锁车专享").putExtra("deposit", 500.0));
        // With the error page the held count is shown as 0辆.
        waitFor(() -> text(cancel, R.id.have_quota_num).equals("0辆"));
        type(cancel, R.id.count, "2");   // the ceiling is 0, the floor 1
        // Typing 2 over a ceiling of 0 resets the count to the floor, 1, so the total is 1 ×
        // 500.00.
        assertEquals("1", text(cancel, R.id.count));
        assertEquals("合计退款金额：500.00", text(cancel, R.id.cancel_quota_total_money));
    }
}
