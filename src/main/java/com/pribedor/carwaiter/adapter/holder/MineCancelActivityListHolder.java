/*
 * Display-only binding for one cancelled activity row. It shows the title with its label prefix,
 * the last refund time, the total refund, the refunded car count and an optional tag. No click
 * listeners are attached.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryCancelActivityListResponseBean;
import com.pribedor.carwaiter.utils.NumFormat;

public class MineCancelActivityListHolder extends RecyclerView.ViewHolder{
    private TextView mTvTitle;
    private TextView mTvCount;
    private TextView mTvMoney;
    private TextView mTvLeftTime;
    private TextView mTvTag;

    public MineCancelActivityListHolder(@NonNull View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.item_mine_activity_title);
        mTvCount = itemView.findViewById(R.id.item_mine_cancel_count);
        mTvLeftTime = itemView.findViewById(R.id.item_mine_cancel_time);
        mTvMoney = itemView.findViewById(R.id.item_mine_cancel_money);
        mTvTag = itemView.findViewById(R.id.item_mine_activity_tag);
    }
    public void updateUI(QueryCancelActivityListResponseBean.DataBean bean){
        if (bean != null){
            // The label prefix is always present; an empty title leaves only the prefix.
            mTvTitle.setText(TextUtils.isEmpty(bean.getTitle())?"活动名称：":"活动名称："+bean.getTitle());
            // The refund time is shown whole, not cut down as in the joined-activity row.
            mTvLeftTime.setText(TextUtils.isEmpty(bean.getLastRefundTime())?"":bean.getLastRefundTime());
            mTvMoney.setText(NumFormat.doubleFormat(bean.getTotalRefund()));
            // The count gets the car unit, so a refund number of 3 shows as "3辆".
            mTvCount.setText(String.valueOf(bean.getRefundNum())+"辆");
            // The tag is visible only for a non-empty label. INVISIBLE keeps its space so rows
            // stay aligned.
            if (!TextUtils.isEmpty(bean.getDictLabel())){
                mTvTag.setVisibility(View.VISIBLE);
                mTvTag.setText(bean.getDictLabel());
            }else {
                mTvTag.setVisibility(View.INVISIBLE);
            }
        }
    }

}
