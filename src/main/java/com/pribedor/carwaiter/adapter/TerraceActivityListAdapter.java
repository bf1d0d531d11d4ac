/*
 * Lists activities in a RecyclerView, one row per DataBean, each bound by
 * TerraceActivityListHolder. The type fixed in the constructor is given to every holder at
 * creation, so all rows of one adapter instance share that mode. A tap on a row yields an activity
 * id and a type from the holder, which the adapter relays to the listener set by
 * setOnItemClickListener.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceActivityListHolder;
import com.pribedor.carwaiter.bean.response.ActivityListResponseBean;

import java.util.List;

public class TerraceActivityListAdapter extends RecyclerView.Adapter<TerraceActivityListHolder> {

    private OnItemClickListener mItemClickListener ;
    private Context mContext ;
    private List<ActivityListResponseBean.DataBean> mList ;

    /**
     * Set once in the constructor; no method here changes it, so every holder this adapter creates
     * gets the same value.
     */
    private int type = 0 ;

    public TerraceActivityListAdapter(Context context, List<ActivityListResponseBean.DataBean> list,int mtype) {
        mContext = context ;
        mList = list ;
        type = mtype ;
    }

    /**
     * Swaps the reference without notifying; the caller must trigger the redraw.
     */
    public void setList(List<ActivityListResponseBean.DataBean> list){
        mList = list ;
    }


    @NonNull
    @Override
    public TerraceActivityListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_activity_list_layout,parent,false);

        TerraceActivityListHolder holder = new TerraceActivityListHolder(item,mContext,type);
        // The id and type reported by the holder are forwarded as they are; the adapter's own type
        // field is not substituted. mItemClickListener is read at tap time and must be set before
        // the first tap.
        holder.setOnItemClickListener(new TerraceActivityListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id,int type) {
                mItemClickListener.onItemClick(id,type);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceActivityListHolder holder, int position) {
        ActivityListResponseBean.DataBean bean = mList.get(position) ;
        holder.updateUI(bean);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener ;
    }

    public interface OnItemClickListener{
        void onItemClick(int id,int type);
    }
}
