/*
 * Shows one bank entry's label and, when the label is tapped, reports its dict code and label to
 * the listener set on the holder. The handler is attached again on every bind with the current
 * bean, and a null bean leaves the earlier text and handler in place.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryBankListResponseBean;

public class ChooseOpenBankHolder extends RecyclerView.ViewHolder {

    private TextView mTvName;

    public ChooseOpenBankHolder(@NonNull View itemView) {
        super(itemView);

        mTvName = itemView.findViewById(R.id.choose_name);
    }

    public void updateUI(final QueryBankListResponseBean.DataBean bean) {
        if (bean != null) {
            // An empty or null label becomes an empty string, so a recycled row never shows the
            // label of another entry.
            mTvName.setText(TextUtils.isEmpty(bean.getDictLabel()) ? "" : bean.getDictLabel());

            mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the raw label, which can be null even though the view shows an empty
                    // string.
                    mListener.onItemClick(bean.getDictCode(), bean.getDictLabel());
                }
            });
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int type, String name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
