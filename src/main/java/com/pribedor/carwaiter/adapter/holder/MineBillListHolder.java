/*
 * Binds one bill entry. It turns the update time into a year/month/day label. It then uses the
 * account direction to show either income in red with a plus sign and the credit text, or an
 * expense in green with a minus sign and the withdrawal text. Tapping the row gives the whole bean
 * to a listener set by the adapter.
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
import com.pribedor.carwaiter.bean.response.QueryBillListResponseBean;
import com.pribedor.carwaiter.utils.NumFormat;

public class MineBillListHolder extends RecyclerView.ViewHolder{
    private TextView mTvDate;
    private TextView mTvContent;
    private TextView mTvNum;

    private Context mContext;
    private RelativeLayout mLayout;
    public MineBillListHolder(@NonNull View itemView,Context context) {
        super(itemView);
        mContext = context;
        mLayout = itemView.findViewById(R.id.item_mine_bill_layout);
        mTvDate = itemView.findViewById(R.id.item_mine_bill_date);
        mTvContent = itemView.findViewById(R.id.item_mine_bill_content);
        mTvNum = itemView.findViewById(R.id.item_mine_bill_money);
    }

    public void updateUI(QueryBillListResponseBean.DataBean bean){
        if (bean != null) {
            // Null is mapped to an empty string so that the length check below works.
            String str = TextUtils.isEmpty(bean.getUpdateTime())?"":bean.getUpdateTime();
            // With no update time, the date, amount, colour and content text are all left as they
            // were.
            if (str.length() > 0) {
                // Fixed positions are used: characters 0–3 are the year, 5–6 the month and 8–9 the
                // day, skipping the separators at 4 and 7.
                String year = str.substring(0,4);
                String month = str.substring(5,7);
                String day = str.substring(8,10);
                mTvDate.setText(year+"年"+month+"月"+day+"日");
                // Direction 0 shows todayIncome and direction 1 shows todayExpend. Any other value
                // leaves the amount, colour and content text as they were.
                if (bean.getAccountDir() == 0) {
                    mTvNum.setText("+" + NumFormat.doubleFormat(bean.getTodayIncome()));
                    mTvNum.setTextColor(mContext.getResources().getColor(R.color.red));
                    mTvContent.setText("入账");
                } else if (bean.getAccountDir() == 1){
                    mTvNum.setText("-" + NumFormat.doubleFormat(bean.getTodayExpend()));
                    mTvNum.setTextColor(mContext.getResources().getColor(R.color.color_green_btn_bg));
                    mTvContent.setText("提现");
                }
            }
            //详情点击
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole bean is passed, so the receiver can open details without another
                    // lookup.
                    mListener.onItemClick(bean);
                }
            });
        }
    }
    //账单详情
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        /**
         * Receives the bean bound to the tapped row.
         */
        void onItemClick(QueryBillListResponseBean.DataBean bean);
    }
}
