/*
 * Loads one picture from a URL string into an ImageView with Glide and reports taps on it using
 * the holder's current adapter position. The list and layout arguments of the callback are always
 * null here, so the receiver has to identify the picture from the position alone.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pribedor.carwaiter.R;

import java.util.List;

public class CarMarketImageListHolder extends RecyclerView.ViewHolder {

    private ImageView mImage;

    private Context mContext;

    public CarMarketImageListHolder(@NonNull View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;

        mImage = itemView.findViewById(R.id.item_car_market_list_image);
    }

    public void updateUI(String data) {
        // A null URL skips both the image load and the click handler, so the view keeps whatever
        // it showed in its earlier use.
        if (data != null) {

            Glide.with(mContext).load(data).into(mImage);

            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it reflects moves made since binding
                    // and can be RecyclerView.NO_POSITION while the row is being removed.
                    mImageItemClickListener.onImageClick(getAdapterPosition(), null, null);
                }
            });
        }
    }

    private OnImageItemClickListener mImageItemClickListener;

    public interface OnImageItemClickListener {
        void onImageClick(int position, List<String> list, ViewGroup mImageLayout);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.mImageItemClickListener = listener;
    }

}
