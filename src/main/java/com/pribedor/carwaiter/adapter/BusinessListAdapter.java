/*
 * Shows business entries in a RecyclerView, one inflated row per holder, and binds each DataBean
 * through the holder's updateUI. Each holder raises two events, a row click carrying an item id
 * and a call click carrying a phone string, and the adapter relays them to the two listeners
 * registered on it. setList swaps the list reference, and the caller must notify the adapter
 * before the rows change on screen.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.BusinessListHolder;
import com.pribedor.carwaiter.bean.response.QueryBusinessListResponseBean;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListHolder> {

    /**
     * The relays in onCreateViewHolder read this field when a click happens, not when the holder
     * is built, so it can be registered after rows appear but must be set before the first row
     * click.
     */
    private OnItemClickListener mItemClickListener;
    private OnItemCallClickListener mItemCallClickListener;

    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * asked for a position.
     */
    private List<QueryBusinessListResponseBean.DataBean> mList;
    private Context mContext;

    public BusinessListAdapter(Context context, List<QueryBusinessListResponseBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;

    }

    /**
     * Replaces the reference only; no notify call is made here.
     */
    public void setList(List<QueryBusinessListResponseBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    @NonNull
    public BusinessListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_list_layout, parent, false);
        // The holder gets the adapter's Context, while inflation uses the parent's context.
        BusinessListHolder holder = new BusinessListHolder(view, mContext);
        holder.setOnItemClickListener(new BusinessListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                mItemClickListener.onItemClick(id);
            }
        });
        holder.setOnItemCallClickListener(new BusinessListHolder.OnItemCallClickListener() {
            @Override
            public void onItemCallClick(String phone) {
                // The phone string from the holder is passed on unchanged to the call listener.
                mItemCallClickListener.onItemCallClick(phone);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessListHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 点击条目监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    /**
     * 拨打点击监听
     */
    public void setOnItemCallClickListener(OnItemCallClickListener listener) {
        mItemCallClickListener = listener;
    }

    public interface OnItemCallClickListener {
        void onItemCallClick(String phone);
    }

}
