/*
 * Runs the verification flow end to end against the backend seeded for the demo user. It covers
 * the create screen with its activity, store and invoice pickers, the confirm screen that submits
 * a record, and the list with its done and review tabs and paging. It also covers the details
 * screen in each state. Pickers are driven by taking the started-for-result intent from the
 * shadow, starting the picker from it, and feeding its result back through answer, or by faking
 * that result in pickActivity. Backend records are read under the backend's lock through latest
 * and seeded. Failure paths point the service property at NOBODY or make an endpoint return an
 * error page.
 */
package com.pribedor.carwaiter.verification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.mine.ConfirmVerificationActivity;
import com.pribedor.carwaiter.activity.mine.CreateVerificationActivity;
import com.pribedor.carwaiter.activity.mine.VerificationActivity;
import com.pribedor.carwaiter.activity.mine.VerificationActivityListActivity;
import com.pribedor.carwaiter.activity.mine.VerificationDetailsActivity;
import com.pribedor.carwaiter.activity.mine.VerificationRuleActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsAllCarStoresActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stub.backend.VerificationApi;

/** Verifications: creating one, confirming it, following it through review and its details. */
public class VerificationTest extends AppTest {

    // The demo user's seeds (data.json): quotas held in activity 2 (stores 2, 5, 6); verifications 1 credited,
    // 2 passed, 3 failed.
    private static final String ACTIVITY_2 = "凯美瑞双擎 押金锁车专享";

    @Test
    public void createVerificationPicksActivityStoreAndInvoiceThenGoesToConfirm() throws Exception {
        signInDemo();
        CreateVerificationActivity create = start(CreateVerificationActivity.class);
        // Tapping next with nothing filled in must only raise the incomplete-form toast.
        click(create, R.id.next_btn);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        click(create, R.id.verification_rule_text);
        Intent rule = shadowOf(create).getNextStartedActivity();
        assertEquals(VerificationRuleActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("审核规则", text(start(VerificationRuleActivity.class, rule), R.id.title_text));

        // the activity picker lists the activities the user holds quotas in
        click(create, R.id.choose_activity_layout);
        // The activity picker is started for a result; its intent then starts the real list
        // screen, so the row tap below produces a genuine result.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        VerificationActivityListActivity activities = start(VerificationActivityListActivity.class, pick.intent);
        RecyclerView activityList = activities.findViewById(R.id.verification_activity_list);
        waitFor(() -> activityList.getAdapter().getItemCount() == 1);
        // The money column shows the amount with two decimals, as seeded for activity 2.
        assertEquals("2000.50", text(row(activityList, 0), R.id.verification_activity_list_money));
        row(activityList, 0).findViewById(R.id.activity_layout).performClick();
        // answer hands create the exact result code and intent that the picker set when its row
        // was tapped.
        answer(create, pick, activities);
        waitForText(create.findViewById(R.id.activity_name), ACTIVITY_2);

        // the store picker lists the activity's 4S stores
        click(create, R.id.choose_stores_layout);
        pick = shadowOf(create).getNextStartedActivityForResult();
        // The store picker is opened with the chosen activity's id, 2, so it lists only that
        // activity's stores.
        assertEquals(2, pick.intent.getIntExtra("id", 0));
        TerraceDetailsAllCarStoresActivity stores = start(TerraceDetailsAllCarStoresActivity.class, pick.intent);
        RecyclerView storeGroups = stores.findViewById(R.id.item_terrace_details_car_stores_list);
        waitFor(() -> storeGroups.getAdapter().getItemCount() > 0);
        // The first store of the first group is the one picked; create then shows its short name.
        RecyclerView firstGroup = row(storeGroups, 0).findViewById(R.id.terrace_details_car_stores_child_list);
        row(firstGroup, 0).findViewById(R.id.layout).performClick();
        answer(create, pick, stores);
        assertEquals("中汽南方丰田4S店", text(create, R.id.stores_name));

        // the invoice photo, as the picture selector answers it; then compressed
        click(create, R.id.choose_image_layout);
        pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = photo();
        // Simulates the picture selector returning RESULT_OK with the file under the "image_Path"
        // extra.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", photo.getPath()));
        // The picture is compressed off the main thread, so the test waits until the image view
        // has a drawable.
        waitFor(() -> ((ImageView) create.findViewById(R.id.choose_image)).getDrawable() != null);

        type(create, R.id.edit_user_name, "李雷");
        // A 10-digit phone number, one digit short, must keep next from going on.
        type(create, R.id.edit_user_phone, "1380013800");
        type(create, R.id.edit_order_num, "DD20240501");
        click(create, R.id.check_box);
        // The toast and the started-activity queue are cleared so that the assertions below only
        // see what the next tap produces.
        ShadowToast.reset();
        shadowOf(create).clearNextStartedActivities();
        click(create, R.id.next_btn);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        // With 11 digits the form is complete, and next starts the confirm screen.
        type(create, R.id.edit_user_phone, "13800138000");
        click(create, R.id.next_btn);
        Intent confirm = shadowOf(create).getNextStartedActivity();
        assertEquals(ConfirmVerificationActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(ACTIVITY_2, confirm.getStringExtra("activity"));
        // Integer extras read 0 when absent, so both ids being 2 proves that they were passed.
        assertEquals(2, confirm.getIntExtra("activityId", 0));
        assertEquals("中汽南方丰田4S店", confirm.getStringExtra("stores"));
        assertEquals(2, confirm.getIntExtra("storeId", 0));
        assertEquals("李雷", confirm.getStringExtra("name"));
        assertEquals("13800138000", confirm.getStringExtra("phone"));
        assertEquals("DD20240501", confirm.getStringExtra("orderNum"));
        // Contents are compared rather than paths, so the check holds whichever file the screen
        // passes on as picturePath.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(Paths.get(confirm.getStringExtra("picturePath"))));
    }

    @Test
    public void confirmSubmitsVerificationInReviewAndOpensReviewTab() throws Exception {
        signInDemo();
        // Create is started first so the test can check that a successful submit finishes it along
        // with confirm.
        CreateVerificationActivity create = start(CreateVerificationActivity.class);
        File photo = photo();
        ConfirmVerificationActivity confirm = start(ConfirmVerificationActivity.class, confirmIntent(photo));
        assertEquals(ACTIVITY_2, text(confirm, R.id.activity_name));
        assertEquals("中汽南方丰田4S店", text(confirm, R.id.stores_name));
        assertEquals("李雷", text(confirm, R.id.text_user_name));
        assertEquals("13800138000", text(confirm, R.id.text_user_phone));
        assertEquals("DD20240501", text(confirm, R.id.edit_order_num));

        // submit confirms the dialog and waits for the screen started on success.
        Intent next = submit(confirm);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("review", next.getStringExtra("tag"));
        assertTrue(confirm.isFinishing());
        assertTrue(create.isFinishing());
        VerificationApi.Verification made = latest();
        // A new record is stored with status 2, the state that the review tab lists and shows as
        // in review.
        assertEquals(2, made.status);
        assertEquals(2, made.activityId);
        assertEquals(2, made.foursId);
        assertEquals("李雷", made.username);
        assertEquals("13800138000", made.mobile);
        assertEquals("DD20240501", made.tpOrderNo);
        // The uploaded invoice must arrive at the backend byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), made.invoice);

        VerificationActivity list = start(VerificationActivity.class, next);
        RecyclerView rows = list.findViewById(R.id.verification_list);
        // The demo user had nothing in review before, so the review tab holds only the record just
        // made.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("审核中", text(row(rows, 0), R.id.item_verification_tag));
        // The order number is generated by the backend, so it is read back from the stored record.
        assertEquals("核销单号：" + made.profitOrderno, text(row(rows, 0), R.id.item_verification_order_no));
    }

    @Test
    public void verificationListsShowDoneAndReviewTabsWithTheirRows() {
        signInDemo();
        VerificationActivity list = start(VerificationActivity.class,
                new Intent(app, VerificationActivity.class).putExtra("tag", "already"));
        RecyclerView rows = list.findViewById(R.id.verification_list);
        // The "already" tab lists the three seeded records that have finished review.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // newest first: credited 15 days ago, failed 40 days ago, passed 70 days ago
        String[][] expected = {
                {"已入账", "张伟", "提车4s店：上海永达汽车销售服务有限公司", "参与活动：雅阁锐·混动 新春直供"},
                {"审核失败", "陈静", "提车4s店：广州骏安汽车销售服务有限公司", "参与活动：君威年中冲量直供"},
                {"待入账", "刘洋", "提车4s店：深圳鹏城汽车销售服务有限公司", "参与活动：帕萨特季度直供"}};
        // Seeded ids in display order, so row i can be checked against its backend record.
        int[] ids = {1, 3, 2};
        for (int i = 0; i < 3; i++) {
            View row = row(rows, i);
            // Each row fetches its activity title separately, so the test waits for each title
            // before reading the row.
            waitForText(row.findViewById(R.id.item_verification_activity_name), expected[i][3]);
            assertEquals(expected[i][0], text(row, R.id.item_verification_tag));
            assertEquals(expected[i][1], text(row, R.id.item_verification_user_name));
            assertEquals(expected[i][2], text(row, R.id.item_verification_store));
            VerificationApi.Verification v = seeded(ids[i]);
            assertEquals("核销单号：" + v.profitOrderno, text(row, R.id.item_verification_order_no));
            // The date is insertTime formatted in the JVM's default time zone, the same pattern as
            // the row uses.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(v.insertTime)),
                    text(row, R.id.item_verification_date));
        }
        // Row 1 is record 3, so the details intent must carry id 3.
        row(rows, 1).findViewById(R.id.item_verification_layout).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(VerificationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("id", 0));

        // nothing of the demo user is in review: the list is cleared
        click(list, R.id.review_layout);
        // The review tab has no rows for the demo user; the screen shows the no-data toast and
        // empties the adapter.
        waitForToast("暂无数据！");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void verificationDetailsShowStateFieldsAndInvoicePicture() throws Exception {
        signInDemo();
        // One record is submitted so there is an in-review record to open; its id is the newest of
        // the user's records.
        submit(start(ConfirmVerificationActivity.class, confirmIntent(photo())));
        int inReview = latest().id;

        VerificationDetailsActivity details = details(inReview);
        // An in-review record shows the review layout and hides the success layout.
        assertEquals(View.VISIBLE, details.findViewById(R.id.verification_details_review_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.verification_details_success_layout).getVisibility());
        assertEquals(ACTIVITY_2, text(details, R.id.verification_details_activity_name));
        // The details show the store's full name, not the short name given on the confirm screen.
        assertEquals("北京中汽南方丰田汽车销售服务有限公司", text(details, R.id.verification_details_stores_name));
        assertEquals("李雷", text(details, R.id.verification_details_user_name));
        assertEquals("13800138000", text(details, R.id.verification_details_user_phone));
        assertEquals("DD20240501", text(details, R.id.verification_details_order_num));
        assertEquals("提交日期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(latest().insertTime)),
                text(details, R.id.verification_details_time));
        Bitmap invoice = bitmap(details.findViewById(R.id.verification_details_image));
        // The invoice is checked by the dimensions of the decoded bitmap rather than by its bytes.
        assertEquals(240, invoice.getWidth());
        assertEquals(120, invoice.getHeight());
        // Tapping the picture opens a full-size overlay, and tapping the large image closes it
        // again.
        click(details, R.id.verification_details_image_layout);
        assertEquals(View.VISIBLE, details.findViewById(R.id.big_image_layout).getVisibility());
        assertEquals(240, bitmap(details.findViewById(R.id.big_image)).getWidth());
        click(details, R.id.big_image);
        assertEquals(View.GONE, details.findViewById(R.id.big_image_layout).getVisibility());

        // Each pair is a seeded record id and the state text its details must show.
        String[][] reviewed = {{"1", "已入账，核销结束"}, {"2", "审核通过，正在入账"}, {"3", "审核失败，核销结束"}};
        for (String[] r : reviewed) {
            details = details(Integer.parseInt(r[0]));
            assertEquals(r[1], text(details, R.id.verification_details_text));
            assertEquals(View.VISIBLE, details.findViewById(R.id.verification_details_success_layout).getVisibility());
        }
        // After the loop, details holds record 3, the failed one, which alone has a failure
        // reason.
        assertEquals("失败原因：发票上的购车人与核销信息不一致", text(details, R.id.verification_details_failed));
        assertEquals(View.VISIBLE, details.findViewById(R.id.verification_details_failed).getVisibility());
        // the passed one was sent without an order number
        assertEquals(View.GONE, details(2).findViewById(R.id.verification_details_order_num_layout).getVisibility());

        start(VerificationDetailsActivity.class, new Intent(app, VerificationDetailsActivity.class).putExtra("id", 99));
        // An id the backend does not have gives the backend's not-found message as the toast.
        waitForToast("核销单不存在");
    }

    @Test
    public void activityAndItsDetailsReportErrorPagesAndNetworkFailures() {
        signInDemo();
        // Create is started while the service is still reachable, so only the later requests fail.
        CreateVerificationActivity create = start(CreateVerificationActivity.class);
        System.setProperty("adviser.service", NOBODY);
        start(VerificationActivityListActivity.class);
        waitForToast("请求失败！");
        ShadowToast.reset();
        // After an activity is picked, create fetches that activity's details, and that fetch
        // fails as well.
        pickActivity(create, 2);
        waitForToast("请求失败！");

        System.setProperty("adviser.service", backend.baseUrl());
        // Each endpoint now answers with an error page, and both paths must again end in the
        // failure toast.
        backend.failWithErrorPage("/caractivity/queryCurrentAndPublishedByUserId");
        backend.failWithErrorPage("/caractivity/queryCurrentAndPublishedById");
        ShadowToast.reset();
        start(VerificationActivityListActivity.class);
        waitForToast("请求失败！");
        ShadowToast.reset();
        pickActivity(create, 2);
        waitForToast("请求失败！");
    }

    @Test
    public void anotherActivityDropsTheStorePickedForTheFirst() throws Exception {
        signInDemo();
        CreateVerificationActivity create = start(CreateVerificationActivity.class);
        pickActivity(create, 2);
        waitForText(create.findViewById(R.id.activity_name), ACTIVITY_2);
        click(create, R.id.choose_stores_layout);
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        // The store result is faked as the store screen sends it: code 1 and the id as a string.
        shadowOf(create).receiveResult(pick.intent, 1, new Intent().putExtra("id", "2").putExtra("address", "中汽南方丰田4S店"));
        click(create, R.id.choose_image_layout);
        pick = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", photo().getPath()));
        waitFor(() -> ((ImageView) create.findViewById(R.id.choose_image)).getDrawable() != null);
        type(create, R.id.edit_user_name, "李雷");
        type(create, R.id.edit_user_phone, "13800138000");
        click(create, R.id.check_box);

        // Picking activity 1 must drop store 2, which belongs to activity 2, so the form becomes
        // incomplete again.
        pickActivity(create, 1);                 // the 4S store was one of activity 2's
        waitForText(create.findViewById(R.id.activity_name), "朗逸家族限时直供 锁定即享高额返佣");
        assertEquals("", text(create, R.id.stores_name));
        shadowOf(create).clearNextStartedActivities();
        // Every other field is still filled, so the refusal comes from the dropped store alone.
        click(create, R.id.next_btn);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void failedVerificationPagesStopTheSpinnerAndAreAskedForAgain() throws Exception {
        signInDemo();
        File photo = photo();
        // A page holds 20 records, so 21 submissions leave exactly one record for page 2.
        for (int i = 0; i < 21; i++) {           // one more than a page
            submit(start(ConfirmVerificationActivity.class, confirmIntent(photo)));
        }
        VerificationActivity list = start(VerificationActivity.class,
                new Intent(app, VerificationActivity.class).putExtra("tag", "review"));
        RecyclerView rows = list.findViewById(R.id.verification_list);
        // The first load shows only page 1.
        waitFor(() -> rows.getAdapter().getItemCount() == 20);

        System.setProperty("adviser.service", NOBODY);
        ShadowToast.reset();
        // The first load-more of page 2 fails at connect time.
        scrollToEnd(rows);                       // load-more of page 2 fails
        waitForToast("请求失败！");
        System.setProperty("adviser.service", backend.baseUrl());
        // The next scroll asks for page 2 again, and exactly one more row arrives, giving 21
        // rather than a duplicated page.
        scrollToEnd(rows);                       // and is asked for again
        waitFor(() -> rows.getAdapter().getItemCount() == 21);

        // With the paged endpoint returning an error page, switching to the done tab must show the
        // failure toast.
        backend.failWithErrorPage("/carprofit/queryListByPage");
        ShadowToast.reset();
        click(list, R.id.already_layout);
        waitForToast("请求失败！");
    }

    @Test
    public void submitAndDetailsSurviveAnErrorPage() throws Exception {
        signInDemo();
        backend.failWithErrorPage("/carprofit/add");
        backend.failWithErrorPage("/carprofit/detail");
        ConfirmVerificationActivity confirm = start(ConfirmVerificationActivity.class, confirmIntent(photo()));
        // The submit runs against an error page, and the dialog's confirm button is tapped
        // directly.
        click(confirm, R.id.next_btn);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_neg)).performClick();
        settle();
        // A failed submit starts nothing and leaves the confirm screen open.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertFalse(confirm.isFinishing());
        start(VerificationDetailsActivity.class, new Intent(app, VerificationDetailsActivity.class).putExtra("id", 1));
        assertNoCrash();
        // The demo user still has just the three seeded records, so the failed add stored nothing.
        synchronized (backend) {
            assertEquals(3, backend.area(VerificationApi.class).of(backend.demoUser().id).size());
        }
    }

    // ---- helpers ----

    /** A picture as the picker leaves it in the app's cache: the invoice picture of the data file. */
    private File photo() throws Exception {
        // The picture is copied into the app's cache directory, read from a path relative to the
        // working directory; the file is overwritten on each call.
        File photo = new File(app.getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Files.readAllBytes(Paths.get("stubs/backend/img/invoice-demo.png")));
        }
        return photo;
    }

    /** Where nothing listens: a request sent there fails as on a lost network. */
    private static final String NOBODY = "http://127.0.0.1:1";

    /** Answers the activity picker as VerificationActivityListActivity does when a row is tapped. */
    private void pickActivity(CreateVerificationActivity create, int id) {
        click(create, R.id.choose_activity_layout);
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        // The activity is faked as the list screen returns it: code 0, an integer id and a picType
        // extra.
        shadowOf(create).receiveResult(pick.intent, 0, new Intent().putExtra("id", id).putExtra("picType", "活动"));
        idle();
    }

    /** Scrolls the list back a little and then to its end, as a finger does; there a load-more starts. */
    private void scrollToEnd(RecyclerView list) {
        // The small backward scroll first makes the following scroll a real movement, even when
        // the list already sits at its end, so the load-more check runs.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        idle();
    }

    /** What CreateVerificationActivity sends after picking activity 2, its store 2 and the photo. */
    private Intent confirmIntent(File photo) {
        // The extras match what create sends for activity 2 and its store 2, so confirm can start
        // without the create flow.
        return new Intent(app, ConfirmVerificationActivity.class)
                .putExtra("activity", ACTIVITY_2).putExtra("activityId", 2)
                .putExtra("stores", "中汽南方丰田4S店").putExtra("storeId", 2)
                .putExtra("name", "李雷").putExtra("phone", "13800138000")
                .putExtra("picturePath", photo.getPath()).putExtra("orderNum", "DD20240501");
    }

    /** Taps next and 确定 in the dialog; returns the screen started on success. */
    private Intent submit(ConfirmVerificationActivity confirm) {
        click(confirm, R.id.next_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The view with id alert_dialog_neg is the confirm button; checking its label guards
        // against tapping cancel.
        TextView ok = dialog.findViewById(R.id.alert_dialog_neg);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Returns the intent of the screen that a successful submit starts.
        return waitForStarted(confirm);
    }

    private VerificationDetailsActivity details(int id) {
        VerificationDetailsActivity details = start(VerificationDetailsActivity.class,
                new Intent(app, VerificationDetailsActivity.class).putExtra("id", id));
        // The order-number field gets its prefix only once the details have arrived, so this marks
        // that the screen has loaded.
        waitFor(() -> text(details, R.id.verification_details_order_no).startsWith("核销单号："));
        return details;
    }

    private void answer(Activity caller, ShadowActivity.IntentForResult pick, Activity picker) {
        // The picker must already be finishing, which means it has set the result copied below.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private VerificationApi.Verification latest() {
        // The backend's lists are read under its lock, since its server thread may change them.
        synchronized (backend) {
            List<VerificationApi.Verification> mine = backend.area(VerificationApi.class).of(backend.demoUser().id);
            // The newest submission is last in the user's list; an empty list throws here.
            return mine.get(mine.size() - 1);
        }
    }

    private VerificationApi.Verification seeded(int id) {
        synchronized (backend) {
            for (VerificationApi.Verification v : backend.area(VerificationApi.class).of(backend.demoUser().id)) {
                if (v.id == id) return v;
            }
        }
        // An id the demo user does not have fails the test.
        throw new AssertionError("no verification " + id);
    }

    /** The row at the position, laid out. */
    private View row(RecyclerView list, int position) {
        // Fixed 1080 by 4000 px; a row laid out past that height has no holder, and the lookup
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap bitmap(ImageView view) {
        // Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
