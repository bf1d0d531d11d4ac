/*
 * Renders take-out record entries as RecyclerView rows. Each DataBean is bound to a
 * MineTakeOutRecordChildListHolder, which is built from the child-list layout together with the
 * adapter's Context. No click events are passed out. The list is held by reference, setList swaps
 * it without notifying, and a null list gives zero rows.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.MineTakeOutRecordChildListHolder;
import com.pribedor.carwaiter.bean.response.MineTakeOutRecordBean;

import java.util.List;

public class MineTakeOutRecordChildListAdapter extends RecyclerView.Adapter<MineTakeOutRecordChildListHolder> {

    private List<MineTakeOutRecordBean.DataBean> mList ;
    private Context mContext ;

    public MineTakeOutRecordChildListAdapter(List<MineTakeOutRecordBean.DataBean> list, Context context) {
        mList = list ;
        mContext = context ;
    }

    public void setList(List<MineTakeOutRecordBean.DataBean> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public MineTakeOutRecordChildListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_take_out_child_list_layout,parent,false);

        // The holder receives mContext, the Context given to the constructor; the parent's Context
        // is used only for inflating.
        MineTakeOutRecordChildListHolder holder = new MineTakeOutRecordChildListHolder(itemView,mContext) ;

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MineTakeOutRecordChildListHolder holder, int position) {
        MineTakeOutRecordBean.DataBean item = mList.get(position) ;

        // All per-row display work is left to the holder; the adapter only picks the item at this
        // position.
        holder.updateUI(item);

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
