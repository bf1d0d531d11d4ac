package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.IssueCarSourceImageListHolder;

import java.util.List;

/**
 * Grid of picked image paths. The list ends with one placeholder ("" or null) that the holder
 * shows as the add tile. Taps on a tile and on its delete button are relayed to the listeners set
 * on this adapter.
 */
public class IssueCarSourceImageListAdapter extends RecyclerView.Adapter<IssueCarSourceImageListHolder> {

    private OnItemClickListener mItemClickListener;
    private OnDeleteClickListener mDeleteClickListener;

    private List<String> mList;
    private Context mContext;

    public IssueCarSourceImageListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Only the reference is replaced. The caller must notify the adapter afterwards.
     */
    public void setList(List<String> list) {
        this.mList = list;
    }

    @Override
    @NonNull
    public IssueCarSourceImageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_issue_car_source_image_list_layout, parent, false);
        IssueCarSourceImageListHolder holder = new IssueCarSourceImageListHolder(view, mContext);
        holder.setOnItemClickListener(new IssueCarSourceImageListHolder.OnItemClickListener() {
            @Override
            public void onItemCLick(int index) {
                mItemClickListener.onItemCLick(index);
            }
        });
        holder.setOnDeleteClickListener(new IssueCarSourceImageListHolder.OnDeleteClickListener() {
            @Override
            public void onDeleteCLick(int index) {
                mDeleteClickListener.onDeleteCLick(index);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull IssueCarSourceImageListHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // The placeholder counts as an item, so a list holding only it shows the add tile.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 点击图片监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemCLick(int position);
    }

    /**
     * 删除图片监听
     */
    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mDeleteClickListener = listener;
    }

    public interface OnDeleteClickListener {
        void onDeleteCLick(int position);
    }
}
