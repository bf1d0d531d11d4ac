/*
 * Shows the user's bill records in a RecyclerView. Each DataBean gets a row inflated from the bill
 * layout and filled by MineBillListHolder, which also receives the Context. A tap on a row is
 * reported by the holder with the whole DataBean, and the adapter hands it on unchanged to the
 * listener set through setOnItemClickListener. setList swaps the held list, and a null list shows
 * no rows.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.MineBillListHolder;
import com.pribedor.carwaiter.bean.response.QueryBillListResponseBean;

import java.util.List;

public class MineBillListAdapter extends RecyclerView.Adapter<MineBillListHolder> {

    private Context mContext ;
    private List<QueryBillListResponseBean.DataBean> mList ;
    private OnItemClickListener mListener ;

    public MineBillListAdapter(Context context, List<QueryBillListResponseBean.DataBean> list) {
        mContext = context ;
        mList = list ;
    }

    /**
     * Only the reference changes, so the caller must notify the adapter for the new bills to
     * appear.
     */
    public void setList(List<QueryBillListResponseBean.DataBean> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public MineBillListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_bill_list_layout,parent,false);

        MineBillListHolder holder = new MineBillListHolder(item,mContext);

        // Wired once per created holder, and mListener is read at tap time. setOnItemClickListener
        // may be called after the holders exist, but it must be called before the first tap.
        holder.setOnItemClickListener(new MineBillListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(QueryBillListResponseBean.DataBean billListResponseBean) {
                mListener.onItemClick(billListResponseBean);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MineBillListHolder holder, int position) {
        QueryBillListResponseBean.DataBean dataBean = mList.get(position) ;
        holder.updateUI(dataBean);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(QueryBillListResponseBean.DataBean billListResponseBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener ;
    }
}
