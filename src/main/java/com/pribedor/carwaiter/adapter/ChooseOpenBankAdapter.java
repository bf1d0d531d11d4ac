/*
 * Lists banks for selection: each row binds one DataBean through the holder, and a row tap is
 * forwarded as that bank's id and name to the single listener set on this adapter. Unlike the
 * other adapters it keeps no Context, and the holder is built from the inflated view alone.
 */
package com.pribedor.carwaiter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.ChooseOpenBankHolder;
import com.pribedor.carwaiter.bean.response.QueryBankListResponseBean;

import java.util.List;

public class ChooseOpenBankAdapter extends RecyclerView.Adapter<ChooseOpenBankHolder> {

    /**
     * Read when a row is tapped, so it must be set before the first tap.
     */
    private OnItemClickListener mListener;

    private List<QueryBankListResponseBean.DataBean> mList;

    public ChooseOpenBankAdapter(List<QueryBankListResponseBean.DataBean> list) {
        // The list may be null; getItemCount then reports no rows.
        this.mList = list;
    }

    public void setList(List<QueryBankListResponseBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    @NonNull
    public ChooseOpenBankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the store-choice item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_choose_list_item_layout, parent, false);
        ChooseOpenBankHolder holder = new ChooseOpenBankHolder(view);
        holder.setOnItemClickListener(new ChooseOpenBankHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name) {
                // The id and name from the holder are passed through unchanged.
                mListener.onItemClick(id, name);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseOpenBankHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 点击条目监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id, String name);
    }

}
