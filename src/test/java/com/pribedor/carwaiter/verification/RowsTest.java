/*
 * Binds VerificationListAdapter in its "review" mode directly to one reused holder and checks the
 * activity title that each bind fetches from the backend asynchronously. A bind must clear the
 * previous record's title, and a reply for an earlier bind must not land on a row that has since
 * been rebound. An error page must leave the title empty without a crash.
 */
package com.pribedor.carwaiter.verification;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.VerificationListAdapter;
import com.pribedor.carwaiter.adapter.holder.VerificationListHolder;
import com.pribedor.carwaiter.bean.response.QueryVerificationResponseBean;

import org.junit.Test;

import java.util.List;

/** Verification rows that the list recycles: each fetches its activity's title. */
public class RowsTest extends AppTest {

    // Record 1's activity (2) has a title; record 2's activity (99) does not exist.
    private VerificationListAdapter adapter() {
        // Gson reads these unquoted keys leniently; each record carries only the fields the row
        // needs.
        List<QueryVerificationResponseBean.DataBean> items = new Gson().fromJson("["
                + "{id: 1, status: 3, activityId: 2, username: '张伟'},"
                + "{id: 2, status: 2, activityId: 99, username: '刘洋'}]",
                new TypeToken<List<QueryVerificationResponseBean.DataBean>>() {}.getType());
        return new VerificationListAdapter("review", items, app);
    }

    @Test
    public void recycledRowShowsNoOtherRecordsActivity() {
        signInDemo();
        VerificationListAdapter adapter = adapter();
        VerificationListHolder row = adapter.onCreateViewHolder(list(), 0);
        TextView activity = row.itemView.findViewById(R.id.item_verification_activity_name);

        adapter.onBindViewHolder(row, 0);
        // The title arrives only after the row's own fetch returns, so the test polls for it.
        waitForText(activity, "参与活动：凯美瑞双擎 押金锁车专享");
        // Activity 99 has no title, so once the fetch has settled, the row rebound to record 2
        // must show nothing of record 1.
        adapter.onBindViewHolder(row, 1);   // scrolled on: the old title goes
        settle();
        assertEquals("", activity.getText().toString());

        // Binding twice in a row starts record 1's fetch and then record 2's. settle lets both
        // finish, and record 1's late reply must not write into the row now showing record 2.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);   // bound again before the first title came: that one is dropped
        settle();
        assertEquals("", activity.getText().toString());
    }

    @Test
    public void errorPageLeavesTheTitleOutWithoutCrashing() {
        signInDemo();
        backend.failWithErrorPage("/caractivity/queryCurrentAndPublishedById");
        VerificationListAdapter adapter = adapter();
        VerificationListHolder row = adapter.onCreateViewHolder(list(), 0);
        adapter.onBindViewHolder(row, 0);
        assertNoCrash();
        // The title field stays empty when its activity request gets an error page.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.item_verification_activity_name)).getText().toString());
    }

    /** The list that the rows are made for. */
    private RecyclerView list() {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        return list;
    }
}
