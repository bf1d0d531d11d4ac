/*
 * Turns a list of QueryScreenFirstListResponseBean.DataBean entries into RecyclerView rows,
 * inflating one row layout each and passing each entry to TerraceScreenFatherHolder to fill. A tap
 * inside a holder goes first to the anonymous listener set in onCreateViewHolder, which forwards
 * the dict code and position to the adapter's own OnItemClickListener. setList only swaps the list
 * reference, so the rows change only after the adapter is notified.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceScreenFatherHolder;
import com.pribedor.carwaiter.bean.response.QueryScreenFirstListResponseBean;

import java.util.List;

public class TerraceScreenFatherAdapter extends RecyclerView.Adapter<TerraceScreenFatherHolder> {

    private List<QueryScreenFirstListResponseBean.DataBean> mList;

    private Context mContext;

    public TerraceScreenFatherAdapter(List<QueryScreenFirstListResponseBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setList(List<QueryScreenFirstListResponseBean.DataBean> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public TerraceScreenFatherHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_terrace_screen_father_list_layout, viewGroup, false);
        // The holder gets the adapter's stored context rather than the parent's, which is used
        // only for inflating.
        TerraceScreenFatherHolder holder = new TerraceScreenFatherHolder(view, mContext);
        holder.setOnItemClickListener(new TerraceScreenFatherHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int dictCode, int position) {
                // mListener is read when the click happens, not when the holder is created, so a
                // listener set after rows exist still receives the click.
                mListener.onItemClick(dictCode, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceScreenFatherHolder holder, int i) {
        holder.updateUI(mList.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return mList == null ? 0 : mList.size();
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int dictCode, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
