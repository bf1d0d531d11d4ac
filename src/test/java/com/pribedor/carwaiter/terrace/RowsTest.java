/*
 * Binds the two my-activities adapters directly, without a screen, to one reused view holder at
 * several positions. Each test checks that a bind overwrites whatever the previous item left in
 * that row. Items come from Gson parsing lenient JSON, so any field an item omits keeps its
 * default. The RecyclerView built by list() only serves as the parent for onCreateViewHolder.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.MineActivityListAdapter;
import com.pribedor.carwaiter.adapter.MineCancelActivityListAdapter;
import com.pribedor.carwaiter.adapter.holder.MineActivityListHolder;
import com.pribedor.carwaiter.adapter.holder.MineCancelActivityListHolder;
import com.pribedor.carwaiter.bean.response.QueryCancelActivityListResponseBean;
import com.pribedor.carwaiter.bean.response.QueryUserActivityListResponseBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rows of my activities that the list recycles: a row bound again shows only its new item. */
public class RowsTest extends TerraceTest {

    @Test
    public void recycledHeldActivityRowShowsItsOwnCountTagAndDetails() {
        // Gson's fromJson reads leniently, so unquoted keys and single quotes parse. Item B
        // carries neither a lock order, pictures nor dictData.
        List<QueryUserActivityListResponseBean.DataBean> items = new Gson().fromJson("["
                + "{activityId: 2, title: 'A', smallTwoCarLockOrder: {carNum: 2}, listSmallTwoActivityPic: [{picType: 1}], dictData: {dictLabel: '丰田'}},"
                + "{activityId: 3, title: 'B'},"
                + "{activityId: 4, title: 'C', dictData: {dictLabel: '本田'}}]",
                new TypeToken<List<QueryUserActivityListResponseBean.DataBean>>() {}.getType());
        MineActivityListAdapter adapter = new MineActivityListAdapter(items, app);
        List<Integer> opened = new ArrayList<>();
        // The listener records each id the row asks to open, so an empty list afterwards shows
        // that no details were requested.
        adapter.setOnItemDetailsClickListener((id, type) -> opened.add(id));
        MineActivityListHolder row = adapter.onCreateViewHolder(list(), 0);
        View view = row.itemView;

        adapter.onBindViewHolder(row, 0);
        // B has no lock order, so the count field must come out empty instead of still showing A's
        // count of 2.
        adapter.onBindViewHolder(row, 1);   // scrolled: the row now shows B, which has no lock order nor pictures
        assertEquals("", text(view, R.id.item_mine_activity_count));
        view.findViewById(R.id.item_mine_activity_details).performClick();
        // B's details tap must open nothing, even though the same holder opened A just before.
        assertEquals(new ArrayList<Integer>(), opened);

        // After B left the tag unset, C's label must make the tag visible again with C's own text.
        adapter.onBindViewHolder(row, 2);   // C has a tag again
        assertEquals(View.VISIBLE, view.findViewById(R.id.item_mine_activity_tag).getVisibility());
        assertEquals("本田", text(view, R.id.item_mine_activity_tag));
    }

    @Test
    public void recycledRefundRowShowsItsTag() {
        // A's label is empty and B's is not, so the tag is checked in both directions on one
        // holder.
        List<QueryCancelActivityListResponseBean.DataBean> items = new Gson().fromJson("["
                + "{title: 'A', refundNum: 1, dictLabel: ''},"
                + "{title: 'B', refundNum: 2, dictLabel: '丰田'}]",
                new TypeToken<List<QueryCancelActivityListResponseBean.DataBean>>() {}.getType());
        MineCancelActivityListAdapter adapter = new MineCancelActivityListAdapter(items, app);
        MineCancelActivityListHolder row = adapter.onCreateViewHolder(list(), 0);
        View view = row.itemView;

        adapter.onBindViewHolder(row, 0);
        // An empty label only has to leave the tag not visible; whether it is gone or invisible is
        // left open.
        assertFalse(view.findViewById(R.id.item_mine_activity_tag).getVisibility() == View.VISIBLE);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.item_mine_activity_tag).getVisibility());
        assertEquals("丰田", text(view, R.id.item_mine_activity_tag));
    }

    /** The list that the rows are made for. */
    private RecyclerView list() {
        // The list is never attached to a window; it only gives the adapter a parent and layout
        // params for inflating rows.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        return list;
    }
}
