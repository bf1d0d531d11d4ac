/*
 * Drives the my-activities screen, opened with type 1, against the backend that the base class
 * seeds. It covers the held-quotas tab, the refunds tab with its load-more, and the rule page,
 * then how both tabs react to an unreachable server and to error pages. Each test signs in the
 * demo user first and reads the lists through TerraceTest's row, count and text helpers. pullUp
 * feeds the refresh layout an upward drag, which starts a load-more.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.mine.MineActivityListActivity;
import com.pribedor.carwaiter.activity.mine.QuotaRuleActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: my activities (quotas held), the refunds tab and the quota rule page. */
public class MyActivitiesTest extends TerraceTest {

    @Test
    public void heldActivitiesRefundsAndRule() {
        signInDemo();
        MineActivityListActivity mine = start(MineActivityListActivity.class,
                new Intent(app, MineActivityListActivity.class).putExtra("type", 1));
        // The list fills asynchronously, so the test polls until exactly one held row is bound
        // before it reads any field of that row.
        waitFor(() -> count(mine, R.id.mine_activity_verification_list) == 1);
        View held = row(mine, R.id.mine_activity_verification_list, 0);
        assertEquals("活动名称：凯美瑞双擎 押金锁车专享", text(held, R.id.item_mine_activity_title));
        assertEquals("2辆", text(held, R.id.item_mine_activity_count));
        assertEquals("500.00元/辆", text(held, R.id.item_mine_activity_deposit));
        assertEquals("丰田", text(held, R.id.item_mine_activity_tag));
        // The id extra reads 0 when it is absent, so getting 2 proves that the details tap passed
        // the held activity's id.
        held.findViewById(R.id.item_mine_activity_details).performClick();
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(TerraceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("id", 0));

        // Switching to the refunds tab loads the cancel list and makes its layout visible; the
        // test waits for its single row.
        click(mine, R.id.refund_layout);
        waitFor(() -> count(mine, R.id.mine_activity_cancel_list) == 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_activity_cancel_list_layout).getVisibility());
        View refund = row(mine, R.id.mine_activity_cancel_list, 0);
        assertEquals("500.00", text(refund, R.id.item_mine_cancel_money));
        assertEquals("1辆", text(refund, R.id.item_mine_cancel_count));
        // After the empty page 2, tapping the tab again must reload page 1 in place of the rows,
        // not append to them. A count of 2 here would mean page 1 was added twice.
        pullUp(mine.findViewById(R.id.smart_refresh_layout));   // load-more: page 2 is empty
        settle();
        click(mine, R.id.refund_layout);                         // the tab again shows page 1 once
        settle();
        assertEquals(1, count(mine, R.id.mine_activity_cancel_list));

        // The rule button starts QuotaRuleActivity. The test then starts that screen from the same
        // intent and checks its title.
        click(mine, R.id.title_right_rule_btn);
        Intent rule = shadowOf(mine).getNextStartedActivity();
        assertEquals(QuotaRuleActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("配额说明", text(start(QuotaRuleActivity.class, rule), R.id.title_text));
    }

    @Test
    public void listsReportErrorPagesAndNetworkFailures() {
        signInDemo();
        MineActivityListActivity mine = start(MineActivityListActivity.class,
                new Intent(app, MineActivityListActivity.class).putExtra("type", 1));
        click(mine, R.id.refund_layout);
        waitFor(() -> count(mine, R.id.mine_activity_cancel_list) == 1);

        // Port 1 on the loopback address has no listener, so the next request fails at connect
        // time, as on a lost network.
        System.setProperty("adviser.service", "http://127.0.0.1:1");   // nothing listens there
        // Toasts are reset so that waitForToast can only match the toast raised by the failed
        // load-more.
        ShadowToast.reset();
        pullUp(mine.findViewById(R.id.smart_refresh_layout));   // load-more of page 2 fails
        waitForToast("请求失败！");
        // The real base URL is restored before the tab switch, which must succeed again.
        System.setProperty("adviser.service", backend.baseUrl());
        ShadowToast.reset();
        click(mine, R.id.valid_verification_layout);
        waitFor(() -> count(mine, R.id.mine_activity_verification_list) == 1);

        // Both list endpoints now return error pages, so each of the next two tab switches must
        // show the failure toast.
        backend.failWithErrorPage("/lockCar/refundListByPage");
        backend.failWithErrorPage("/caractivity/queryCurrentAndPublishedByUserId");
        click(mine, R.id.refund_layout);
        waitForToast("请求失败！");
        assertEquals(1, count(mine, R.id.mine_activity_cancel_list));
        ShadowToast.reset();
        click(mine, R.id.valid_verification_layout);
        waitForToast("请求失败！");
        assertEquals(1, count(mine, R.id.mine_activity_verification_list));
    }

    /** A finger pulling the list up by 300 px. */
    private void pullUp(View layout) {
        // All four events share the down time t and are spaced 10 ms apart; y falls from 400 to
        // 100 at x 100, an upward drag of 300 px.
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 350, 250, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
        // idle lets the main looper process the gesture and any load-more it starts.
        idle();
    }
}
