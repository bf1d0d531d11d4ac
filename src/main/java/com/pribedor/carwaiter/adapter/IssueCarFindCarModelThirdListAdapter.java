/*
 * Binds car-model DataBeans to rows of the third car-model list layout, one holder per row. Unlike
 * the first and second lists, a row tap reports only the id and name, which the adapter relays to
 * its single listener. setList swaps the backing list, and the caller must notify the adapter for
 * the rows to change.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.IssueCarFindCarModelThirdListHolder;
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;

import java.util.List;

public class IssueCarFindCarModelThirdListAdapter extends RecyclerView.Adapter<IssueCarFindCarModelThirdListHolder> {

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

    public IssueCarFindCarModelThirdListAdapter(Context context, List<QueryCarModelListResponseBean.DataBean> list) {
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
    public IssueCarFindCarModelThirdListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_model_third_list_layout, parent, false);
        // The holder receives the adapter's Context, while inflation uses the parent's context.
        IssueCarFindCarModelThirdListHolder holder = new IssueCarFindCarModelThirdListHolder(view, mContext);
        holder.setOnItemClickListener(new IssueCarFindCarModelThirdListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name) {
                // Only id and name are forwarded; no position reaches this listener.
                mListener.onItemClick(id, name);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull IssueCarFindCarModelThirdListHolder holder, int position) {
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
