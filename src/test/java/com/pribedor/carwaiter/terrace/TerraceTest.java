/*
 * Base of the activity-platform tests. It adds to AppTest a handle on the backend's TerraceApi
 * area, a launcher for the details screen, and static readers for view text, list counts and
 * laid-out rows. The row helpers measure and lay out the RecyclerView before looking up a holder,
 * since a holder exists only for a position that has been laid out.
 */
package com.pribedor.carwaiter.terrace;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;


import stub.backend.TerraceApi;

/** Helpers of the activity platform's tests. */
public abstract class TerraceTest extends AppTest {

    protected TerraceApi terrace() {
        return backend.area(TerraceApi.class);
    }

    protected TerraceDetailsActivity openDetails(int id) {
        Intent intent = new Intent(app, TerraceDetailsActivity.class);
        intent.putExtra("id", id);
        // The details screen is always opened with picType 1 here.
        intent.putExtra("picType", 1);
        return start(TerraceDetailsActivity.class, intent);
    }

    protected static String text(View root, int id) {
        // The view must be a TextView; a wrong id gives a ClassCastException, and an absent one
        // gives a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int count(android.app.Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Counts the adapter's items, not laid-out rows, so it includes rows scrolled off screen.
        return list.getAdapter().getItemCount();
    }

    /** The view of one row of a list, laid out. */
    protected static View row(android.app.Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    protected static View row(RecyclerView list, int position) {
        // The width is fixed at 1080 px and the height is unspecified, so the list lays out every
        // item. That makes any valid position have a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A position outside the adapter gives a null holder, and the call throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
