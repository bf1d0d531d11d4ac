/*
 * Shows ActivityListResponseBean.DataBean entries through VerificationActivityListHolder, one
 * inflated row per entry. Each holder reports two kinds of tap: a details tap carrying an id and
 * status, and an item tap carrying an id and name. The adapter relays these to two separately set
 * listeners, mListener and mItemListener, reading each field only when a tap arrives. setList
 * replaces the list reference without notifying the RecyclerView.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.VerificationActivityListHolder;
import com.pribedor.carwaiter.bean.response.ActivityListResponseBean;

import java.util.List;

public class VerificationActivityListAdapter extends RecyclerView.Adapter<VerificationActivityListHolder> {

    private List<ActivityListResponseBean.DataBean> mList;

    /**
     * Only the reference changes; rows are rebound after a notify call is made on this adapter.
     */
    public void setList(List<ActivityListResponseBean.DataBean> list) {
        this.mList = list;
    }

    private Context mContext;

    public VerificationActivityListAdapter(Context mContext, List<ActivityListResponseBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public VerificationActivityListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_verification_activity_list_layout, viewGroup, false);
        VerificationActivityListHolder holder = new VerificationActivityListHolder(view, mContext);
        // Relays the details tap unchanged; the field is looked up at tap time, so the listener
        // may be set after holders exist.
        holder.setOnDetailsClickListener(new VerificationActivityListHolder.OnDetailsClickListener() {
            @Override
            public void onClick(int id, int status) {
                mListener.onClick(id, status);
            }
        });
        // Item taps use a separate listener field from details taps, so a caller may set either
        // one independently.
        holder.setOnItemClickListener(new VerificationActivityListHolder.OnItemClickListener() {
            @Override
            public void onClick(int id, String name) {
                mItemListener.onClick(id, name);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VerificationActivityListHolder holder, int i) {
        holder.updateUI(mList.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    private VerificationActivityListAdapter.OnDetailsClickListener mListener;

    public interface OnDetailsClickListener {
        void onClick(int id, int status);
    }

    public void setOnDetailsClickListener(VerificationActivityListAdapter.OnDetailsClickListener listener) {
        this.mListener = listener;
    }

    private VerificationActivityListAdapter.OnItemClickListener mItemListener;

    public interface OnItemClickListener {
        void onClick(int id, String name);
    }

    public void setOnItemClickListener(VerificationActivityListAdapter.OnItemClickListener listener) {
        this.mItemListener = listener;
    }
}
