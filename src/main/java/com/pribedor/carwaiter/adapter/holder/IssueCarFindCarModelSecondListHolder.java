/*
 * Binds one car model entry in a RecyclerView row. It shows the model name and paints the row with
 * the selected or the plain background according to the bean's select flag. A tap on the row goes
 * to a listener with the model id, the name and the row's adapter position. The owning adapter
 * supplies the listener through setOnItemClickListener, and it is read only when a tap happens.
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
import com.pribedor.carwaiter.bean.response.QueryCarModelListResponseBean;

public class IssueCarFindCarModelSecondListHolder extends RecyclerView.ViewHolder{
    private TextView mTvName;
    private RelativeLayout mLayout;
    private Context mContext;
    public IssueCarFindCarModelSecondListHolder(@NonNull View itemView, Context context) {
        super(itemView);
        mContext = context;
        mTvName = itemView.findViewById(R.id.second_model_name);
        mLayout = itemView.findViewById(R.id.second_model_layout);
    }

    public void updateUI(QueryCarModelListResponseBean.DataBean bean){
        if (bean != null){
            // A null or empty name becomes an empty string, so the row shows a blank name rather
            // than null text.
            mTvName.setText(TextUtils.isEmpty(bean.getCarmodelName())?"":bean.getCarmodelName());
           // Both branches set a colour, so a recycled row never keeps the highlight of the item
           // it showed before.
           if (bean.isSelect()){
               mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_selected_bg));
           }else {
               mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
           }
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not at bind time, so it matches the row's
                    // current place after items were inserted or removed.
                    mListener.onItemClick(bean.getCarmodelId(), bean.getCarmodelName(),getAdapterPosition());
                }
            });
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        /**
         * index is the adapter position of the tapped row, e.g. 2 for the third row.
         */
        void onItemClick(int id, String text,int index);
    }
}
