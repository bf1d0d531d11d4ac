/*
 * Shows one car model entry, marking the selected entry with a highlight background and hiding the
 * line view on the first entry. Selection comes only from the bean's isSelect, so the highlight
 * moves only when the surrounding adapter changes the beans and rebinds the rows. A tap reports
 * the model id, its name and the holder's current adapter position.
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

public class IssueCarFindCarModelFirstListHolder extends RecyclerView.ViewHolder {

    private TextView mTvName;

    private RelativeLayout mLayout;

    private View mLine;

    private Context mContext;

    public IssueCarFindCarModelFirstListHolder(@NonNull View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;

        mTvName = itemView.findViewById(R.id.first_model_name);
        mLayout = itemView.findViewById(R.id.first_model_layout);
        mLine = itemView.findViewById(R.id.first_model_line);
    }

    public void updateUI(final QueryCarModelListResponseBean.DataBean bean) {
        if (bean != null) {
            mTvName.setText(TextUtils.isEmpty(bean.getCarmodelName()) ? "" : bean.getCarmodelName());

            // The position is read during bind, and INVISIBLE keeps the line's space, so the first
            // row stays the same height as the others.
            if (getAdapterPosition() == 0) {
                mLine.setVisibility(View.INVISIBLE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }

            // Both branches set a colour, so a recycled row never keeps the highlight of the row
            // it showed before.
            if (bean.isSelect()) {
                mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_selected_bg));
            } else {
                mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is read at tap time rather than captured at bind, so it
                    // stays correct after items move.
                    mListener.onItemClick(bean.getCarmodelId(), bean.getCarmodelName(), getAdapterPosition());
                }
            });
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int id, String name, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
