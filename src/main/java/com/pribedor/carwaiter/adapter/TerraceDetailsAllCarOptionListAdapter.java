/*
 * Binds each car option of an activity reply to one row by position, from a list that may be null
 * or swapped through setList. The context is stored, but no method here reads it.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceDetailsAllCarOptionListHolder;
import com.pribedor.carwaiter.bean.response.QueryCarOptionByActivityIDResponseBean;

import java.util.List;

/**
 * Lists the car models of an activity, one name per row. Display only, no click callbacks.
 */
public class TerraceDetailsAllCarOptionListAdapter extends RecyclerView.Adapter<TerraceDetailsAllCarOptionListHolder> {

    private List<QueryCarOptionByActivityIDResponseBean.DataBean> mList ;
    private Context mContext ;

    public TerraceDetailsAllCarOptionListAdapter(List<QueryCarOptionByActivityIDResponseBean.DataBean> list, Context context) {
        mList = list ;
        mContext = context ;
    }

    /**
     * Only the reference changes; the caller must notify the RecyclerView for rows to redraw.
     */
    public void setList(List<QueryCarOptionByActivityIDResponseBean.DataBean> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public TerraceDetailsAllCarOptionListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With attachToRoot false, the row keeps the parent's layout params while the RecyclerView
        // does the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_details_all_car_option_list_layout,parent,false);

        // The holder receives only the view, with no context.
        return new TerraceDetailsAllCarOptionListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceDetailsAllCarOptionListHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so get() is never reached on null.
        return mList == null ? 0 : mList.size();
    }
}
