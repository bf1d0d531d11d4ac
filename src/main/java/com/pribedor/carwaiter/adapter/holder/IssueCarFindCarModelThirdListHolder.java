/*
 * Binds one third-level car model entry. It shows the name, hides the divider on the first row,
 * and highlights the row when the bean is selected. A tap sends the model id and name to a
 * listener that the adapter sets through setOnItemClickListener. Unlike the second-level holder,
 * no position is passed.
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

public class IssueCarFindCarModelThirdListHolder extends RecyclerView.ViewHolder{
    private TextView mTvName;
    private RelativeLayout mLayout;
    private View mLine;


    private Context mContext;
    public IssueCarFindCarModelThirdListHolder(@NonNull View itemView, Context context) {
        super(itemView);
        mContext = context;
        mTvName = itemView.findViewById(R.id.third_model_name);
        mLayout = itemView.findViewById(R.id.third_model_layout);
        mLine = itemView.findViewById(R.id.third_model_line);
    }

    public void updateUI(QueryCarModelListResponseBean.DataBean bean){
        if (bean != null){
            mTvName.setText(TextUtils.isEmpty(bean.getCarmodelName())?"":bean.getCarmodelName());
            // The row at adapter position 0 has no visible divider and every other row has one.
            // INVISIBLE rather than GONE keeps the line's space, so all rows have the same height.
            if (getAdapterPosition() == 0){
                mLine.setVisibility(View.INVISIBLE);
            }else {
                mLine.setVisibility(View.VISIBLE);
            }
            // Both colours are set explicitly, so a recycled row drops the previous item's
            // selection background.
            if (bean.isSelect()){
                mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_selected_bg));
            }else {
                mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean captured here is the one bound last, so a tap always reports the
                    // item currently shown in this row.
                    mListener.onItemClick(bean.getCarmodelId(), bean.getCarmodelName());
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
         * Carries only the model id and its display name, with no row index.
         */
        void onItemClick(int id, String text);
    }
}
