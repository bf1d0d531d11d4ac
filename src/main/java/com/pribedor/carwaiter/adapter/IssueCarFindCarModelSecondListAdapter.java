/*
 * Binds car-model DataBeans to rows of the second car-model list layout, one holder per row. A row
 * tap in a holder is relayed to this adapter's single listener with the id, name and position the
 * holder reports. setList swaps the backing list, and the caller must notify the adapter for the
 * rows to change.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.IssueCarFindCarModelSecondListHolder;
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;

import java.util.List;

public class IssueCarFindCarModelSecondListAdapter extends RecyclerView.Adapter<IssueCarFindCarModelSecondListHolder> {

    /**
     * Read at tap time by the relay in onCreateViewHolder, so it can be set after holders exist
     * but must be set before the first tap.
     */
    private OnItemClickListener mListener;

    /**
     * May be null; getItemCount then returns zero, so no position is bound.
     */
    private List<QueryCarModelListResponseBean.DataBean> mList;
    private Context mContext;

    public IssueCarFindCarModelSecondListAdapter(Context context, List<QueryCarModelListResponseBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the reference only, without notifying the RecyclerView.
     */
    public void setList(List<QueryCarModelListResponseBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    @NonNull
    public IssueCarFindCarModelSecondListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_model_second_list_layout, parent, false);
        // The holder receives the adapter's Context, while inflation uses the parent's context.
        IssueCarFindCarModelSecondListHolder holder = new IssueCarFindCarModelSecondListHolder(view, mContext);
        holder.setOnItemClickListener(new IssueCarFindCarModelSecondListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name, int position) {
                // id, name and position are forwarded in the order the holder supplies them.
                mListener.onItemClick(id, name, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull IssueCarFindCarModelSecondListHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 点击条目监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * The position argument is whatever the holder reports at tap time.
         */
        void onItemClick(int id, String name, int position);
    }

}
