/*
 * Binds one car model entry of the filter list: updateUI colors the name blue when the bean is
 * selected and black otherwise, and a tap on the name reports the model id and the row's position
 * to the listener set through setOnItemClickListener.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;

public class TerraceScreenChildHolder extends RecyclerView.ViewHolder{

    private TextView mTvName;
    private Context mContext;
    private OnItemClickListener mListener;

    public TerraceScreenChildHolder(@NonNull View itemView,Context context) {
        super(itemView);

        mContext = context;
        mTvName = itemView.findViewById(R.id.item_terrace_screen_child_name);

    }

    public void updateUI(QueryCarModelListResponseBean.DataBean bean){

        if(bean != null){

            // Both branches set a color, so a recycled row never keeps the previous entry's
            // highlight.
            if(bean.isSelect()){
             mTvName.setTextColor(mContext.getResources().getColor(R.color.color_blue));
            }else{
                mTvName.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            mTvName.setText(TextUtils.isEmpty(bean.getCarmodelName())?"":bean.getCarmodelName());
            mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it gives the row's current
                    // position even if items moved since the bind.
                    mListener.onItemClick(bean.getCarmodelId(),getAdapterPosition());
                }
            });

        }
    }

    public interface OnItemClickListener{
        void onItemClick(int carmodelId,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

}
