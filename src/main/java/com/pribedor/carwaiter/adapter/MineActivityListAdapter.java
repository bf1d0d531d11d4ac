/*
 * Feeds a RecyclerView with the user's activity records, one row per DataBean. Each row is
 * inflated from the item layout and filled by MineActivityListHolder in updateUI. Taps on a row's
 * details or cancel control are raised by the holder and passed through this adapter to the two
 * listeners set from outside. The details tap carries the record id and type; the cancel tap
 * carries the id, title and deposit. The list is held by reference and swapped by setList, and a
 * null list counts as empty.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.MineActivityListHolder;
import com.pribedor.carwaiter.bean.response.QueryUserActivityListResponseBean;

import java.util.List;

public class MineActivityListAdapter extends RecyclerView.Adapter<MineActivityListHolder> {

    private List<QueryUserActivityListResponseBean.DataBean> mList ;
    private Context mContext ;
    private OnItemDetailsClickListener mListener ;
    private OnItemCancelClickListener mCancelListener ;

    public MineActivityListAdapter(List<QueryUserActivityListResponseBean.DataBean> list, Context context) {
        mList = list ;
        mContext = context ;
    }

    /**
     * Replaces the reference only, so the caller must still notify the adapter (for example
     * notifyDataSetChanged) before the rows redraw.
     */
    public void setList(List<QueryUserActivityListResponseBean.DataBean> list){
        mList = list ;
    }

    @NonNull
    @Override
    public MineActivityListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_activity_list_item_layout,parent,false);

        MineActivityListHolder holder = new MineActivityListHolder(itemView);

        // The relay is attached once per created holder, not on each bind, and reads mListener
        // only when the tap happens. A listener set after the holders exist is still used, but
        // setOnItemDetailsClickListener must be called before the first tap.
        holder.setOnItemDetailsClickListener(new MineActivityListHolder.OnItemDetailsClickListener() {
            @Override
            public void onItemClick(int id, int type) {
                mListener.onItemClick(id,type);
            }
        });

        holder.setOnItemCancelClickListener(new MineActivityListHolder.OnItemCancelClickListener() {
            @Override
            public void onItemCancelClick(int id, String title, double deposit) {
                // The three values come from the holder and are passed on unchanged; the cancel
                // listener must be set before a cancel tap, for the same reason as the details
                // relay.
                mCancelListener.onItemCancelClick(id,title,deposit);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MineActivityListHolder holder, int position) {
        QueryUserActivityListResponseBean.DataBean item = mList.get(position) ;
        holder.updateUI(item);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for a position and
        // mList.get is not reached.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemDetailsClickListener(OnItemDetailsClickListener listener){
        mListener = listener ;
    }

    public interface OnItemDetailsClickListener{
        void onItemClick(int id, int type);
    }

    public void setOnItemCancelClickListener(OnItemCancelClickListener listener){
        mCancelListener = listener ;
    }

    public interface OnItemCancelClickListener{
        void onItemCancelClick(int id, String title, double deposit);
    }

}
