/*
 * Reuses everything from TerraceDetailsAllCarOptionListAdapter except the row layout. The list
 * reference, setList, getItemCount and binding are inherited, so a null list still gives zero
 * rows, and callers must still notify the adapter after setList.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceDetailsAllCarOptionListHolder;
import com.pribedor.carwaiter.bean.response.QueryCarOptionByActivityIDResponseBean;

import java.util.List;

/**
 * Horizontal preview of an activity's car models on the details page: the full car option list
 * with a narrower item layout.
 */
public class TerraceDetailsCarOptionListAdapter extends TerraceDetailsAllCarOptionListAdapter {

    public TerraceDetailsCarOptionListAdapter(List<QueryCarOptionByActivityIDResponseBean.DataBean> list, Context context) {
        super(list, context);
    }

    @NonNull
    @Override
    public TerraceDetailsAllCarOptionListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Rows use the same holder class as the parent adapter, so this layout must contain the
        // views that holder looks up. With attachToRoot false, RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_details_car_option_list_layout,parent,false);

        return new TerraceDetailsAllCarOptionListHolder(itemView);
    }
}
