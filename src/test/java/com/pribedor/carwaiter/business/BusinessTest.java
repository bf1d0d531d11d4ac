/*
 * Drives the leads screens end to end through Robolectric: the leads tab of the main screen, its
 * search screen and a lead's details, all backed by the test backend that the tests seed and
 * reroute. Each test signs in the demo user, starts a screen, then acts through clicks, typing and
 * pulls. It then waits for the adapter count, row texts, toasts or started intents to reach the
 * expected values. The private helpers find the tab fragment and bind rows by scrolling them into
 * view. failures() replays one failure sequence on either list; it reroutes the list path, so it
 * must run after the first page has loaded.
 */
package com.pribedor.carwaiter.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.business.BusinessDetailsActivity;
import com.pribedor.carwaiter.activity.business.BusinessSearchActivity;
import com.pribedor.carwaiter.fragment.BusinessFragment;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.Answer;
import stub.backend.BusinessApi;

public class BusinessTest extends AppTest {

    /** The system's permission prompt, as the screen starts it. */
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void leadsTabPagesRefreshesLoadsMoreAndDials() {
        signInDemo();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView list = openTab(main);
        // Page 1 holds 20 rows. The next load adds 25 − 20 = 5 more, and a pull past that finds
        // nothing, which shows the demo data has 25 leads in all.
        waitFor(() -> rows(list) == 20);
        assertEquals("唐亮", name(list, 0));                  // newest first

        list.scrollBy(0, 100000);                            // the end of the list loads page 2
        // Page 2 adds the remaining 5 rows, so the count goes from 20 to 25 and the last row has
        // index 24.
        waitFor(() -> rows(list) == 25);
        assertEquals("张伟", name(list, 24));

        int toasts = ShadowToast.shownToastCount();          // past the last page nothing more is loaded
        // An upward pull asks for more. settle() lets any reply land before counting, and an
        // unchanged toast count shows that no error was reported either.
        pull(main, -1);
        settle();
        assertEquals(25, rows(list));
        assertEquals(toasts, ShadowToast.shownToastCount());

        list.scrollToPosition(0);                            // pull down: page 1 again replaces the rows
        // The list is scrolled back to its top and idled before the downward pull, so the pull can
        // start a refresh rather than scroll the list.
        idle();
        pull(main, 1);
        waitFor(() -> rows(list) == 20);

        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 25);
        click(main, R.id.main_tab_terrace_layout);           // coming back to the tab shows page 1 once
        click(main, R.id.main_tab_business_layout);
        // After coming back from the terrace tab, the 25 rows drop back to page 1's 20.
        waitFor(() -> rows(list) == 20);

        list.scrollToPosition(0);                            // the row's call asks for the permission, then dials
        idle();
        holder(list, 0).itemView.findViewById(R.id.item_business_call).performClick();
        // The request is recorded both as a PermissionsRequest and as a started activity with
        // ASK_PERMISSIONS. That started intent is consumed first, so the next started activity
        // read below is the call.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(ASK_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Nothing answers the request inside the test, so the grant is set on app and the result
        // is delivered by hand. The screen places the call only after this.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialed belongs to row 0, the newest lead.
        assertEquals("tel:13700001889", call.getDataString());
    }

    @Test
    public void searchFiltersByNamePhoneCarModelAndArea() {
        signInDemo();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        BusinessSearchActivity search = openSearch(main);
        RecyclerView list = search.findViewById(R.id.business_list);

        click(search, R.id.business_search_btn);             // an empty word is refused and sends nothing
        waitForToast("请输入搜索内容！");
        // settle() gives a request time to come back, so zero rows means nothing was sent, not
        // merely that no reply has arrived yet.
        settle();
        assertEquals(0, rows(list));

        // Each search must yield exactly these names in this order, covering matches on car model,
        // area, part of a phone number and a name in turn.
        search(search, list, "凯美瑞", "罗丹", "孙燕", "刘洋");
        search(search, list, "杭州", "何勇", "赵磊");
        search(search, list, "1408", "孙燕");
        search(search, list, "张伟", "张伟");
    }

    @Test
    public void leadDetailsSavesCallsAndDeletes() {
        signInDemo();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView tabList = openTab(main);
        // The tab list is loaded now so that the delete step below can watch it reload.
        waitFor(() -> rows(tabList) == 20);
        BusinessSearchActivity search = openSearch(main);
        RecyclerView searchList = search.findViewById(R.id.business_list);
        // Searching the name narrows the search list to this one lead, and the delete step later
        // expects that list to empty.
        search(search, searchList, "唐亮", "唐亮");

        holder(searchList, 0).itemView.performClick();
        // Tapping the row starts the details screen with the lead's id as the int extra id;
        // start() then runs that same intent.
        Intent intent = waitForStarted(search);
        assertEquals(1025, intent.getIntExtra("id", 0));
        BusinessDetailsActivity details = start(BusinessDetailsActivity.class, intent);
        waitForText(details.findViewById(R.id.business_details_name), "唐亮");
        assertEquals("13700001889", text(details, R.id.business_details_phone));
        assertEquals("朗逸", text(details, R.id.business_details_car_model));
        assertEquals("江苏省南京市", text(details, R.id.business_details_address));
        assertEquals("2024-05-25 15:48", text(details, R.id.business_details_time));

        click(details, R.id.business_details_operation);     // an empty contact is refused
        // This operation-menu entry saves; with no contact typed, it gives the refusal toast
        // instead.
        click(details, R.id.business_details_verification_layout);
        waitForToast("联系方式不能为空！");

        type(details, R.id.business_details_contact_edit, "微信 tl1889");
        // The remark is 6 characters × 17 = 102. The edit cuts it to 100 and shows the limit
        // toast, which is why the expected remark is substring(0, 100).
        type(details, R.id.business_details_remark_edit, "周末到店试驾".repeat(17));
        assertEquals("最多输入100个字！", ShadowToast.getTextOfLatestToast());
        String remark = "周末到店试驾".repeat(17).substring(0, 100);
        assertEquals(remark, text(details, R.id.business_details_remark_edit));
        assertEquals("100", text(details, R.id.business_details_remark_text_count));
        click(details, R.id.business_details_operation);
        click(details, R.id.business_details_verification_layout);
        waitForToast("保存成功");
        BusinessApi leads = backend.area(BusinessApi.class);
        // The backend's maps are read only while holding the backend's monitor, as everywhere
        // these tests touch backend state that requests may also change.
        synchronized (backend) {
            assertEquals("微信 tl1889", leads.leads.get(1025).contactInfo);
            assertEquals(remark, leads.leads.get(1025).remark);
        }

        BusinessDetailsActivity again = start(BusinessDetailsActivity.class, intent);   // the next visit shows them
        waitForText(again.findViewById(R.id.business_details_contact_edit), "微信 tl1889");
        assertEquals(remark, text(again, R.id.business_details_remark_edit));

        click(again, R.id.business_details_call);            // call: the permission first, then the number
        ShadowActivity.PermissionsRequest asked = shadowOf(again).getLastRequestedPermission();
        // The details screen asks for the call permission with request code 1; the tab's code is
        // not checked.
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        assertEquals(ASK_PERMISSIONS, shadowOf(again).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        again.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700001889", call.getDataString());

        click(again, R.id.business_details_operation);       // delete: 确定 removes it, the lists reload without it
        click(again, R.id.business_details_delete_layout);
        // The confirming button has the alert_dialog_neg id, and its text is checked so the test
        // presses the right button.
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_neg);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功"));
        // A successful delete finishes the details screen.
        assertTrue(again.isFinishing());
        synchronized (backend) {
            assertFalse(leads.leads.containsKey(1025));
        }
        // Both lists reload after the delete. The search list has nothing left to match, and the
        // tab shows page 1 again, 20 of the 24 leads left, topped by the next newest lead.
        waitFor(() -> rows(searchList) == 0);
        waitFor(() -> rows(tabList) == 20 && "宋佳".equals(name(tabList, 0)));
    }

    @Test
    public void leadsTabToldOfFailuresAndPullsAgain() {
        signInDemo();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView list = openTab(main);
        waitFor(() -> rows(list) == 20);
        failures(tab(main).getView().findViewById(R.id.smart_refresh_layout), list);
    }

    @Test
    public void searchToldOfFailuresAndPullsAgain() {
        signInDemo();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        BusinessSearchActivity search = openSearch(main);
        RecyclerView list = search.findViewById(R.id.business_list);
        type(search, R.id.business_search_edit, "137");
        click(search, R.id.business_search_btn);
        waitFor(() -> rows(list) == 20);
        failures(search.findViewById(R.id.smart_refresh_layout), list);
    }

    @Test
    public void leadsTabAnswerAfterItsViewIsGoneIsDropped() {
        signInDemo();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.recreate();                                     // the phone turns as the tab is tapped: the view
        main.findViewById(R.id.main_tab_business_layout).performClick();   // is made anew before page 1 comes
        settle();
        // recreate() leaves the old instance behind, so the new resumed MainActivity is taken from
        // the lifecycle registry. Its fragment owns the view that must load page 1.
        MainActivity turned = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        RecyclerView list = tab(turned).getView().findViewById(R.id.business_list);
        waitFor(() -> rows(list) == 20);                      // the new view loads page 1 itself
    }

    @Test
    public void leadDetailsToldOfFailures() {
        signInDemo();
        // The details screen is started straight from an intent for lead 1025, without going
        // through either list.
        Intent intent = new Intent(app, BusinessDetailsActivity.class).putExtra("id", 1025);
        BusinessDetailsActivity details = start(BusinessDetailsActivity.class, intent);
        waitForText(details.findViewById(R.id.business_details_name), "唐亮");

        backend.failWithErrorPage("/businessopportunities/saveRemark");   // a gateway's error page on save
        type(details, R.id.business_details_contact_edit, "微信 tl1889");
        click(details, R.id.business_details_operation);
        click(details, R.id.business_details_verification_layout);
        waitForToast("请求失败！");

        // Resetting the toasts keeps waitForToast from matching the earlier save failure.
        ShadowToast.reset();                                 // ... on delete: told, and the screen stays
        backend.failWithErrorPage("/businessopportunities/remove");
        click(details, R.id.business_details_operation);
        click(details, R.id.business_details_delete_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_neg).performClick();
        waitForToast("请求失败！");
        // A failed delete leaves the details screen open.
        assertFalse(details.isFinishing());

        ShadowToast.reset();                                 // ... on opening
        backend.failWithErrorPage("/businessopportunities/queryById");
        start(BusinessDetailsActivity.class, intent);
        waitForToast("请求失败！");

        ShadowToast.reset();                                 // no network on opening
        // After stop() no request connects at all, yet opening the screen still ends in the same
        // failure toast.
        backend.stop();
        start(BusinessDetailsActivity.class, intent);
        waitForToast("请求失败！");
    }

    // ---- helpers ----

    /**
     * From a full first page: a refusal on load-more keeps the rows and the same page is asked for again; a status
     * the screen does not know, an error page and no network each show 请求失败！; after each the list pulls again.
     */
    private void failures(View layout, RecyclerView list) {
        // A concurrent list, since the route handler adds to it while the test thread reads it.
        List<Integer> pages = new CopyOnWriteArrayList<>();
        backend.route("/businessopportunities/queryList", r -> {
            // Records the requested page number, taking 1 when the request has none.
            pages.add(r.integer("page", 1));
            return Answer.refuse("系统繁忙");
        });
        // Reaching the end asks for page 2, which is refused. The upward pull must then ask for
        // page 2 again, not page 3, so pages reads [2, 2] and the 20 rows stay.
        list.scrollBy(0, 100000);
        waitForToast("系统繁忙");
        pull(layout, -1);
        waitFor(() -> pages.size() == 2);
        assertEquals(Arrays.asList(2, 2), pages);
        assertEquals(20, rows(list));

        ShadowToast.reset();
        // A reply with status 500 and no data. The screen does not show its message; it shows the
        // generic failure toast.
        backend.route("/businessopportunities/queryList", r -> new Answer("500", "系统繁忙", null));
        pull(layout, -1);
        waitForToast("请求失败！");

        ShadowToast.reset();
        backend.failWithErrorPage("/businessopportunities/queryList");
        // Each downward pull here must start even though the request before it failed, which shows
        // the earlier refresh was ended.
        pull(layout, 1);
        waitForToast("请求失败！");

        ShadowToast.reset();
        backend.stop();
        pull(layout, 1);
        waitForToast("请求失败！");
    }

    /** Taps the business tab; returns the tab's list. */
    private RecyclerView openTab(MainActivity main) {
        click(main, R.id.main_tab_business_layout);
        return tab(main).getView().findViewById(R.id.business_list);
    }

    /**
     * Looks through the main screen's attached fragments for the leads tab and fails the test when
     * none is there.
     */
    private BusinessFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessFragment) {
                return (BusinessFragment) f;
            }
        }
        throw new AssertionError("no business tab");
    }

    private BusinessSearchActivity openSearch(MainActivity main) {
        click(main, R.id.main_tab_business_layout);
        // The tab's search entry starts the search screen; its intent is caught from main and then
        // started as a real activity.
        tab(main).getView().findViewById(R.id.business_search_layout).performClick();
        return start(BusinessSearchActivity.class, waitForStarted(main));
    }

    /** Types the word, taps search and waits for exactly these names, in order. */
    private void search(BusinessSearchActivity search, RecyclerView list, String word, String... names) {
        type(search, R.id.business_search_edit, word);
        click(search, R.id.business_search_btn);
        waitFor(() -> names(list).equals(Arrays.asList(names)));
    }

    private static int rows(RecyclerView list) {
        // Counts adapter items, not laid-out views, so rows off screen are counted too.
        return list.getAdapter().getItemCount();
    }

    private RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling and then idling lets the RecyclerView lay out and bind the row. Without this,
        // an off-screen position has no holder and the lookup returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = holder(list, position);
        // Returns null when the row could not be bound, so waitFor conditions that compare names
        // simply stay false.
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.item_business_name)).getText().toString();
    }

    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Scrolls each row into view in turn, so every name is read, not just the visible ones.
        for (int i = 0; i < rows(list); i++) {
            names.add(name(list, i));
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger pulling the tab's list down (1) or up (-1) by 300 px. */
    private void pull(MainActivity main, int direction) {
        // Delegates to the View overload, applied to the tab's refresh layout.
        pull(tab(main).getView().findViewById(R.id.smart_refresh_layout), direction);
    }
}
