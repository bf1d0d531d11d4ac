/*
 * Exercises the activity platform tab inside MainActivity. It waits for the current and past lists
 * to fill from the backend, then drives title search, the brand panel and its reset, and checks
 * the card counts after each step through waitForCards. Other tests check that error pages on the
 * vendor and activity requests show a failure toast while the past list still loads, and that
 * removing TerraceFragment before the backend answers does not crash. main is assigned at the
 * start of each test that uses the list helpers.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;
import com.pribedor.carwaiter.fragment.TerraceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the activity platform tab lists current and past activities, searches by title and filters by brand. */
public class ActivityListTest extends TerraceTest {

    /**
     * Assigned by the tests that start MainActivity. list, row, tag and waitForCards all read it,
     * so calling them before the assignment throws a NullPointerException.
     */
    private MainActivity main;

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    private View row(int listId, int position) {
        return row(main, listId, position);
    }

    private String tag(int listId, int position) {
        // Reads the brand tag of a laid-out card, so callers wait for the counts before calling
        // it.
        return ((TextView) row(listId, position).findViewById(R.id.item_terrace_activity_now_list_tag)).getText().toString();
    }

    /** Waits until both lists show the given numbers of cards (0 = the empty image). */
    private void waitForCards(int now, int past) {
        // Checks both adapter counts and that each empty image is visible exactly when its count
        // is 0. For example, waitForCards(1, 0) holds only with one current card, no past card,
        // the current empty image hidden and the past one shown.
        waitFor(() -> list(R.id.terrace_activity_now_list).getAdapter().getItemCount() == now
                && list(R.id.terrace_activity_pass_list).getAdapter().getItemCount() == past
                && (now == 0) == (main.findViewById(R.id.terrace_activity_now_empty_image).getVisibility() == View.VISIBLE)
                && (past == 0) == (main.findViewById(R.id.terrace_activity_pass_empty_image).getVisibility() == View.VISIBLE));
    }

    @Test
    public void listsSearchAndBrandFilter() {
        signInDemo();
        main = start(MainActivity.class);
        // With the demo data the tab shows 3 current activities and 2 past ones.
        waitForCards(3, 2);
        // Constant.APP_BASE_IMAGE_URL is expected to be filled from the backend's image base once
        // the tab has loaded, which is why it is compared after the cards appear.
        assertEquals(backend.imageBase(), Constant.APP_BASE_IMAGE_URL);
        assertEquals("大众", tag(R.id.terrace_activity_now_list, 0));
        assertEquals("1500.00", ((TextView) row(R.id.terrace_activity_now_list, 0).findViewById(R.id.car_rebates)).getText().toString());
        assertEquals(View.VISIBLE, row(R.id.terrace_activity_pass_list, 0).findViewById(R.id.item_terrace_activity_end).getVisibility());

        // 我要参加 on a current card opens its details
        row(R.id.terrace_activity_now_list, 1).findViewById(R.id.item_terrace_activity_btn).performClick();
        // The started intent carries id 2, the activity on the second current card, and picType 1.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(TerraceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("id", 0));
        assertEquals(1, details.getIntExtra("picType", 0));

        // search by title
        EditText search = main.findViewById(R.id.search_screen_edit);
        search.setText("凯美瑞");
        // The search runs on the IME search action, so setText alone would not reload the lists.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCards(1, 0);
        assertEquals("丰田", tag(R.id.terrace_activity_now_list, 0));
        search.setText("没有这个活动");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCards(0, 0);

        // brand filter: the first brand is picked when the panel opens, another one by a tap
        click(main, R.id.screen_btn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_layout).getVisibility());
        // Opening the panel loads four brands. Committing without a tap applies the first brand,
        // which leaves one card in each list.
        waitFor(() -> list(R.id.screen_child_list).getAdapter().getItemCount() == 4);
        click(main, R.id.terrace_screen_commit_btn);
        assertEquals(View.GONE, main.findViewById(R.id.screen_layout).getVisibility());
        waitForCards(1, 1);
        assertEquals("大众", tag(R.id.terrace_activity_now_list, 0));
        assertEquals("大众", tag(R.id.terrace_activity_pass_list, 0));

        click(main, R.id.screen_btn);
        TextView toyota = row(R.id.screen_child_list, 1).findViewById(R.id.item_terrace_screen_child_name);
        assertEquals("丰田", toyota.getText().toString());
        toyota.performClick();
        click(main, R.id.terrace_screen_commit_btn);
        // the past list may empty first, while the current one still shows the last filter's card
        waitFor(() -> "丰田".equals(tag(R.id.terrace_activity_now_list, 0)));
        waitForCards(1, 0);

        click(main, R.id.screen_btn);
        // Reset removes the brand filter and brings back the unfiltered 3 and 2 cards.
        click(main, R.id.terrace_screen_reset_btn);
        waitForCards(3, 2);
    }

    @Test
    public void errorPagesShowRequestFailedAndTheOtherListStillLoads() {
        signInDemo();
        backend.failWithErrorPage("/carvendor/list");   // the image base and the vendor list
        backend.failWithErrorPage("/caractivity/queryCurrentAndPublished");
        main = start(MainActivity.class);
        waitForToast("请求失败！");
        // The current-and-past request fails, yet the past list must still fill with its 2 cards,
        // so the two lists are expected to load separately.
        waitFor(() -> list(R.id.terrace_activity_pass_list).getAdapter().getItemCount() == 2);
    }

    @Test
    public void leavingTheTabBeforeItsAnswersDoesNotCrash() {
        signInDemo();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment terrace = TerraceFragment.newInstance();
        // commitNow adds and then removes the fragment at once inside the synchronized block, so
        // its requests are answered only after it has been removed.
        synchronized (backend) {   // the stand-in answers once the tab is gone
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, terrace).commitNow();
            host.get().getSupportFragmentManager().beginTransaction().remove(terrace).commitNow();
        }
        // settle lets those late answers be delivered to the removed fragment; the test passes if
        // none of them throws, and only then is the host torn down.
        settle();
        host.pause().stop().destroy();
    }
}
