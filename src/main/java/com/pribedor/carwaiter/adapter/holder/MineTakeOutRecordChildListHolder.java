/*
 * Binds one withdrawal record inside a day group's nested list. The separator is hidden on the
 * group's first row. The day header, with the day of month and the HH:mm time, shows only when the
 * bean's isDayShow flag is set. The amount is always todayExpend. The status text and its colour
 * come from stream status 0, 1 or 2.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.MineTakeOutRecordBean;
import com.pribedor.carwaiter.utils.NumFormat;

public class MineTakeOutRecordChildListHolder extends RecyclerView.ViewHolder{
    private Context mContext;
    private LinearLayout mHeadLayout;
    private TextView mTvMonth;
    private TextView mTvTime;
    private TextView mTvMoney;
    private TextView mTvState;
    private View mLine;
    private View mAllLine;

    public MineTakeOutRecordChildListHolder(@NonNull View itemView,Context context) {
        super(itemView);
        mContext = context;
        mHeadLayout = itemView.findViewById(R.id.head_layout);
        mTvMonth = itemView.findViewById(R.id.item_take_out_children_month);
        mTvTime = itemView.findViewById(R.id.item_take_out_children_time);
        mTvMoney = itemView.findViewById(R.id.item_take_out_children_money);
        mTvState = itemView.findViewById(R.id.item_take_out_children_state);
        mLine = itemView.findViewById(R.id.layout_cut_offline);
        mAllLine = itemView.findViewById(R.id.all_cut_offline);
    }

    public void updateUI(MineTakeOutRecordBean.DataBean bean){
        if (bean != null){
            // Position 0 is counted within this group's child adapter, so the first record of each
            // group has no separator. GONE also removes its space.
            if (getAdapterPosition() == 0){
                mLine.setVisibility(View.GONE);
            }else {
                mLine.setVisibility(View.VISIBLE);
            }
            // When the flag is off, the header is INVISIBLE so the row keeps its height, while the
            // full-width line is GONE.
            if (bean.isDayShow()){
                mHeadLayout .setVisibility(View.VISIBLE);
                mAllLine.setVisibility(View.VISIBLE);
                // Characters 8–9 give the day number, so a time whose ninth and tenth characters
                // are "07" shows "07日".
                mTvMonth.setText(TextUtils.isEmpty(bean.getUpdateTime())?"":bean.getUpdateTime().substring(8,10)+"日");
                // Characters 11–15 give the hours and minutes. The length check of at least 16
                // guarantees those positions exist before the substring is taken.
                if (!TextUtils.isEmpty(bean.getUpdateTime()) && bean.getUpdateTime().length() >= 16){
                    mTvTime.setText(bean.getUpdateTime().substring(11,16));
                }else {
                    mTvTime.setText("");
                }
            }else {
                mAllLine.setVisibility(View.GONE);
                mHeadLayout .setVisibility(View.INVISIBLE);
            }
            // The amount shows no sign, unlike the bill list.
            mTvMoney.setText(NumFormat.doubleFormat(bean.getTodayExpend()));
            // Status 0 means success, 1 failure and 2 under review. Any other value leaves the
            // previous text and colour in place.
            if (bean.getStreamStatus() == 0){
                mTvState.setText("成功");
                mTvState.setTextColor(mContext.getResources().getColor(R.color.color_success_text));
            }else if (bean.getStreamStatus() == 1){
                mTvState.setText("失败");
                mTvState.setTextColor(mContext.getResources().getColor(R.color.color_failed_text));
            }else if (bean.getStreamStatus() == 2){
                mTvState.setText("审核中");
                mTvState.setTextColor(mContext.getResources().getColor(R.color.color_check_text));
            }


        }
    }
}
