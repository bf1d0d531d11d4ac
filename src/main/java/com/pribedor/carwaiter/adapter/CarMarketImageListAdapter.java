/*
 * Shows a list of image strings, one holder per string, and relays an image tap from any holder to
 * the single listener set on this adapter. The holder reports the tapped index and a view group;
 * the adapter substitutes its own current list, so the receiver always gets the full list together
 * with the index.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.CarMarketImageListHolder;

import java.util.List;

public class CarMarketImageListAdapter extends RecyclerView.Adapter<CarMarketImageListHolder> {
    /**
     * Looked up at tap time rather than when the holder is built, so it must be set before the
     * first tap.
     */
    private OnImageItemClickListener mImageItemClickListener;

    private List<String> mList;
    private Context mContext;

    public CarMarketImageListAdapter(List<String> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void setList(List<String> list) {
        this.mList = list;
    }

    @Override
    @NonNull
    public CarMarketImageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_market_list_image_item_layout, parent, false);
        CarMarketImageListHolder holder = new CarMarketImageListHolder(view, mContext);
        holder.setOnImageItemClickListener(new CarMarketImageListHolder.OnImageItemClickListener() {
            @Override
            public void onImageClick(int index, List<String> list, ViewGroup viewGroup) {
                // mList is forwarded in place of the holder's list argument, so the index is read
                // against the adapter's whole current list.
                mImageItemClickListener.onImageClick(index, mList, viewGroup);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CarMarketImageListHolder holder, int position) {
        // Each row binds one string from the list at its position.
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 图片点击监听
     */
    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        mImageItemClickListener = listener;
    }

    public interface OnImageItemClickListener {
        void onImageClick(int index, List<String> list, ViewGroup view);
    }
}
