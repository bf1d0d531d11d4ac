/*
 * Feeds a RecyclerView from a list of MineTakeOutRecordBean that can be replaced at any time:
 * binding reads the current list by position and the count is its size. Each holder is given the
 * context passed to the constructor.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.MineTakeOutRecordFatherListHolder;
import com.pribedor.carwaiter.bean.response.MineTakeOutRecordBean;

import java.util.List;

/**
 * One row per month group of withdrawal records. Each holder builds its own nested
 * MineTakeOutRecordChildListAdapter for the group's records. Display only, no click callbacks.
 */
public class MineTakeOutRecordFatherListAdapter extends RecyclerView.Adapter<MineTakeOutRecordFatherListHolder> {

    private List<MineTakeOutRecordBean> mList ;
    private Context mContext ;

    public MineTakeOutRecordFatherListAdapter(Context context, List<MineTakeOutRecordBean> list) {
        mContext = context ;
        mList = list ;
    }

    /**
     * Only the reference is swapped; nothing here notifies the RecyclerView, so rows already shown
     * stay until the caller triggers a refresh.
     */
    public void setList(List<MineTakeOutRecordBean> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public MineTakeOutRecordFatherListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed only for its layout params; with attachToRoot false, the
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_take_out_father_list_layout,parent,false);

        // The holder gets mContext, the constructor's context, rather than the parent's.
        MineTakeOutRecordFatherListHolder holder = new MineTakeOutRecordFatherListHolder(itemView,mContext) ;

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MineTakeOutRecordFatherListHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be set before any data arrives and
        // onBindViewHolder is then never called.
        return mList == null ? 0 : mList.size();
    }
}
