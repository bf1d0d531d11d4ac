/*
 * Covers TerraceDetailsActivity. For activity 2 it checks each figure on the page, the two preview
 * lists, and the intent each button starts, including the extras handed to the pay screen. A user
 * with audltStatus 1 is stopped by a dialog before paying: one button only closes it, the other
 * goes to MineAuthenticationActivity. Other tests give error pages on the three detail requests,
 * strip pictures from every activity in backend.data(), and destroy the screen before its answers
 * arrive.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.mine.MineAuthenticationActivity;
import com.pribedor.carwaiter.activity.terrace.ActivityFlowDetailActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsAllCarOptionActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsAllCarStoresActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceQuotaPayActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.User;

/** Job 2: an activity's details, its previews, the ways on from it, and the real-name gate before paying. */
public class DetailsTest extends TerraceTest {

    /**
     * Clicks a view and returns the intent it started, or null if none. Each call takes that
     * intent from the shadow's queue, so taps are checked one at a time.
     */
    private Intent tap(TerraceDetailsActivity details, int id) {
        click(details, id);
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheActivityAndLeadOn() {
        signInDemo();
        TerraceDetailsActivity details = openDetails(2);
        // The title appearing shows that the details answer has been applied, so the other fields
        // are read after it.
        waitFor(() -> text(details, R.id.terrace_details_title).equals("凯美瑞双擎 押金锁车专享"));
        assertEquals("2000.5", text(details, R.id.activity_details_rebates));
        assertEquals("佣金冻结周期：12小时", text(details, R.id.blocking_cycle));
        assertEquals("完成数量：2辆", text(details, R.id.progress_text));
        assertEquals("活动数量：20辆", text(details, R.id.progress_end_text));
        assertEquals("13辆", text(details, R.id.left_num));   // 20 - (5 by others + 2 held by the demo user)
        assertEquals("3辆", text(details, R.id.unit_num));
        assertEquals("配额押金500.00元/辆", text(details, R.id.deposit));
        // The deadline must be 40 days after now in yyyy-MM-dd form. The L keeps 40 × 86400000 =
        // 3,456,000,000 ms in long range, because it would overflow an int.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 40L * 86400000)),
                text(details, R.id.deadline));
        // The preview lists load through separate requests, so they get their own wait: 2 models
        // and 3 stores.
        waitFor(() -> count(details, R.id.option_motorcycle_type_list) == 2 && count(details, R.id.stores_motorcycle_type_list) == 3);
        assertEquals("2023款 2.0E 精英版", text(row(details, R.id.option_motorcycle_type_list, 0), R.id.item_car_option_name));
        assertEquals("永达4S店", text(row(details, R.id.stores_motorcycle_type_list, 1), R.id.item_car_option_name));

        assertEquals(TerraceDetailsAllCarOptionActivity.class.getName(), tap(details, R.id.car_option_layout).getComponent().getClassName());
        Intent stores = tap(details, R.id.car_stores_layout);
        assertEquals(TerraceDetailsAllCarStoresActivity.class.getName(), stores.getComponent().getClassName());
        assertEquals(2, stores.getIntExtra("id", 0));
        assertEquals(ActivityFlowDetailActivity.class.getName(), tap(details, R.id.activity_flow_layout).getComponent().getClassName());
        Intent share = tap(details, R.id.title_share_btn);
        assertEquals(TerraceShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("picType", 0));

        Intent pay = tap(details, R.id.get_pay_btn);
        assertEquals(TerraceQuotaPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the numbers shown on the page: 13 left, 3 per user, a 500 deposit,
        // and the 12-hour freeze as period 12 with periodUnit 1.
        assertEquals(13, pay.getIntExtra("leftQuota", 0));
        assertEquals(3, pay.getIntExtra("mostQuota", 0));
        assertEquals(2, pay.getIntExtra("activityId", 0));
        assertEquals(500.0, pay.getDoubleExtra("deposit", 0), 0.001);
        assertEquals(12, pay.getIntExtra("period", 0));
        assertEquals(1, pay.getIntExtra("periodUnit", 0));
    }

    @Test
    public void userWithoutRealNameIsSentToAuthentication() {
        User user = backend.addUser("13900000077");
        // audltStatus 1 marks a user without real-name approval; LockQuotaTest uses 4 for users
        // who may pay.
        user.audltStatus = 1;
        signIn(user);
        TerraceDetailsActivity details = openDetails(1);
        // Activity 1 has 40 left; waiting for that shows the details have loaded before the button
        // is used.
        waitFor(() -> text(details, R.id.left_num).equals("40辆"));

        click(details, R.id.get_pay_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.alert_dialog_neg).performClick();
        // idle lets pending UI work run so the dismissal is applied before the check. The negative
        // button must start no screen.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        click(details, R.id.get_pay_btn);
        // The positive button must lead to the authentication screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_pos).performClick();
        assertEquals(MineAuthenticationActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorPagesShowRequestFailed() {
        signInDemo();
        backend.failWithErrorPage("/caractivity/queryCurrentAndPublishedById");
        backend.failWithErrorPage("/carmodel/queryByActivityIdAndCarmodelLevel");
        backend.failWithErrorPage("/carfoursshop/queryByActivityIdOrProvinceOrCity");
        TerraceDetailsActivity details = openDetails(2);
        waitForToast("请求失败！");
        // With the model request failed, the model preview stays empty.
        assertEquals(0, count(details, R.id.option_motorcycle_type_list));
    }

    @Test
    public void activityWithoutPicturesStillShows() {
        signInDemo();
        // Every activity in the backend's data gets an empty pictures array, so the screen must
        // cope with no images and still fill its fields.
        for (JsonElement activity : backend.data().getAsJsonObject("terrace").getAsJsonArray("activities")) {
            activity.getAsJsonObject().add("pictures", new JsonArray());
        }
        TerraceDetailsActivity details = openDetails(2);
        waitFor(() -> text(details, R.id.left_num).equals("13辆"));
        assertEquals("凯美瑞双擎 押金锁车专享", text(details, R.id.terrace_details_title));
    }

    @Test
    public void leavingBeforeTheDetailsArriveDoesNotCrash() {
        signInDemo();
        Intent intent = new Intent(app, TerraceDetailsActivity.class).putExtra("id", 2).putExtra("picType", 1);
        ActivityController<TerraceDetailsActivity> details;
        synchronized (backend) {   // the stand-in answers once the screen is gone
            // setup creates and resumes the screen, which starts its requests. It is then torn
            // down while the backend is still held.
            details = Robolectric.buildActivity(TerraceDetailsActivity.class, intent).setup();
            details.pause().stop().destroy();
        }
        // settle lets the late answers arrive; the test fails only if one of them throws.
        settle();
    }
}
