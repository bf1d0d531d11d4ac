/*
 * Lists the user's cancelled activities in a RecyclerView, one row per DataBean, with
 * MineCancelActivityListHolder filling each inflated row in updateUI. It passes out no click
 * events. setList only replaces the held reference, so the caller must notify the adapter for new
 * data to appear, and a null list shows nothing.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.MineCancelActivityListHolder;
import com.pribedor.carwaiter.bean.response.QueryCancelActivityListResponseBean;

import java.util.List;

public class MineCancelActivityListAdapter extends RecyclerView.Adapter<MineCancelActivityListHolder> {

    private List<QueryCancelActivityListResponseBean.DataBean> mList ;
    private Context mContext ;

    public MineCancelActivityListAdapter(List<QueryCancelActivityListResponseBean.DataBean> list, Context context) {
        mList = list ;
        mContext = context ;
    }

    public void setList(List<QueryCancelActivityListResponseBean.DataBean> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public MineCancelActivityListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_cancel_activity_list_item_layout,parent,false);

        return new MineCancelActivityListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCancelActivityListHolder holder, int position) {

        // Each bind reads the current mList, so after setList and a notify, recycled holders pick
        // up the new items.
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
