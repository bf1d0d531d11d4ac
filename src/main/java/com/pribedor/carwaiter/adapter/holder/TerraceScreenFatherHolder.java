/*
 * Binds one first-level filter category row: updateUI shades the row's background dark when the
 * bean is selected and white otherwise, and sets the label text. A tap on the row reports the
 * bean's dictCode and the row's position to the listener given through setOnItemClickListener.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryScreenFirstListResponseBean;

public class TerraceScreenFatherHolder extends RecyclerView.ViewHolder{

    private TextView mTvName;
    private RelativeLayout mLayout;
    private Context mContext;
    private OnItemClickListener mListener;

    public TerraceScreenFatherHolder(@NonNull View itemView, Context context) {
        super(itemView);

        mContext = context;
        mTvName = itemView.findViewById(R.id.item_terrace_screen_father_name);
        mLayout = itemView.findViewById(R.id.item_terrace_screen_father_layout);

    }

    public void updateUI(QueryScreenFirstListResponseBean.DataBean bean){

        if(bean != null){

            // Setting the background in both branches keeps a recycled row from showing another
            // category's selection.
            if(bean.isSelected()){
                mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_selected_dark_bg));
            }else{
                mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The position comes from getAdapterPosition at tap time, so it matches the
                   // row's current place in the list, not where it was first bound.
                   mListener.onItemClick(bean.getDictCode(),getAdapterPosition());
                }
            });
            mTvName.setText(TextUtils.isEmpty(bean.getDictLabel())?"":bean.getDictLabel());

        }

    }

    public interface OnItemClickListener{
        void onItemClick(int dictCode,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }


}
