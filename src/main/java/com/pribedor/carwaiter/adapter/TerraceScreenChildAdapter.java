/*
 * Lists car models in a RecyclerView, one row per DataBean, each filled by
 * TerraceScreenChildHolder, which also receives the Context. A tap is reported by the holder as an
 * id and a position. The adapter forwards both unchanged to the listener set by
 * setOnItemClickListener. setList swaps the held list without notifying, and a null list shows no
 * rows.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceScreenChildHolder;
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;

import java.util.List;

public class TerraceScreenChildAdapter extends RecyclerView.Adapter<TerraceScreenChildHolder> {

    private List<QueryCarModelListResponseBean.DataBean> mList ;
    private Context mContext ;
    private OnItemClickListener mListener ;

    public TerraceScreenChildAdapter(List<QueryCarModelListResponseBean.DataBean> list,Context context) {
        mList = list ;
        mContext = context ;
    }

    /**
     * Only the reference changes; notify the adapter afterwards for the new models to show.
     */
    public void setList(List<QueryCarModelListResponseBean.DataBean> list){
        mList = list ;
    }


    @NonNull
    @Override
    public TerraceScreenChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_screen_child_list_layout,parent,false);

        TerraceScreenChildHolder holder = new TerraceScreenChildHolder(item,mContext);

        // The holder, not this adapter, decides which id and position are reported, and the
        // adapter adds nothing of its own. The listener is read at tap time, so it must be set
        // before the first tap.
        holder.setOnItemClickListener(new TerraceScreenChildHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                mListener.onItemClick(id,position);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceScreenChildHolder holder, int position) {

        QueryCarModelListResponseBean.DataBean dataBean = mList.get(position);

        holder.updateUI(dataBean);

    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so no bind is requested and mList.get is never reached.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int id, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener ;
    }

}
