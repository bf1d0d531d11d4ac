/*
 * Binds one activity the user has joined. It shows the title, the deposit per car, the end date,
 * the commission, the locked car count and an optional category tag. Tapping details calls one
 * listener with the activity id and the first picture's type. Tapping cancel calls another
 * listener with the id, the title and the raw deposit. Each listener sits in its own field, is set
 * by the adapter, and is read only when its text is tapped.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryUserActivityListResponseBean;
import com.pribedor.carwaiter.utils.NumFormat;

public class MineActivityListHolder extends RecyclerView.ViewHolder{
    private TextView mTvTitle;
    private TextView mTvCount;
    private TextView mTvMoney;
    private TextView mTvLeftTime;
    private TextView mTvDetail;
    private TextView mTvCancel;
    private TextView mTvDeposit;
    private TextView mTvTag;


    public MineActivityListHolder(@NonNull View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.item_mine_activity_title);
        mTvCount = itemView.findViewById(R.id.item_mine_activity_count);
        mTvDeposit = itemView.findViewById(R.id.item_mine_activity_deposit);
        mTvLeftTime = itemView.findViewById(R.id.item_mine_activity_left_time);
        mTvMoney = itemView.findViewById(R.id.item_mine_activity_money);
        mTvDetail = itemView.findViewById(R.id.item_mine_activity_details);
        mTvCancel = itemView.findViewById(R.id.item_mine_activity_cancel);
        mTvTag = itemView.findViewById(R.id.item_mine_activity_tag);
    }

    public void updateUI(QueryUserActivityListResponseBean.DataBean bean){
        if (bean != null){
            // The label prefix is always shown; an empty or null title leaves just the prefix.
            mTvTitle.setText(TextUtils.isEmpty(bean.getTitle())?"活动名称：":"活动名称："+bean.getTitle());
            //设置保证金
            mTvDeposit.setText(NumFormat.doubleFormat(bean.getDepositDecimal())+"元/辆");

            // Only the first ten characters of a non-empty end time are shown, so the value is
            // expected to be at least that long.
            mTvLeftTime.setText(TextUtils.isEmpty(bean.getEndTime())?"":bean.getEndTime().substring(0,10));
            //设置抽佣
            mTvMoney.setText(NumFormat.doubleFormat(bean.getMiddleRebatesDecimal()));
            //设置车辆数量
            if (bean.getSmallTwoCarLockOrder() != null){
                // Set only when a lock order exists; otherwise the count text is cleared.
                mTvCount.setText(String.valueOf(bean.getSmallTwoCarLockOrder().getCarNum())+"辆");
            }else {
                mTvCount.setText("");
            }
            //点击详情
                if (bean.getListSmallTwoActivityPic() != null && bean.getListSmallTwoActivityPic().size()>0) {
                    // The detail click sends the first picture's type, so the handler is attached
                    // only when at least one picture exists; otherwise a recycled row's is removed.
                    mTvDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picture list is read again from the same bean at tap time, and
                            // only its first entry's type is sent.
                            mListener.onItemClick(bean.getActivityId(), bean.getListSmallTwoActivityPic().get(0).getPicType());
                        }
                    });
                } else {
                    mTvDetail.setOnClickListener(null);
                }
                //点击取消
                mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The unformatted double deposit is passed, not the text shown in the row.
                        mCancelListener.onItemCancelClick(bean.getActivityId(),bean.getTitle(),bean.getDepositDecimal());
                    }
                });
                // The tag shows only when dict data exists. INVISIBLE keeps its layout space, so
                // rows with and without a tag line up.
                if (bean.getDictData() != null){
                    mTvTag.setVisibility(View.VISIBLE);
                    // An empty label shows as blank while the tag view stays visible.
                    mTvTag.setText(TextUtils.isEmpty(bean.getDictData().getDictLabel())?"":bean.getDictData().getDictLabel());
                }else {
                    mTvTag.setVisibility(View.INVISIBLE);
                }
        }
    }

    /**
     * Set through setOnItemDetailsClickListener; read only inside the details click handler.
     */
    private OnItemDetailsClickListener mListener;

    public void setOnItemDetailsClickListener(OnItemDetailsClickListener listener){
        mListener = listener;
    }
    public interface OnItemDetailsClickListener{
        /**
         * picType comes from the first entry of the activity's picture list.
         */
        void onItemClick(int id,int picType);
    }

    private OnItemCancelClickListener mCancelListener;

    public void setOnItemCancelClickListener(OnItemCancelClickListener listener){
        mCancelListener = listener;
    }
    public interface OnItemCancelClickListener{
        /**
         * name is the raw title, which may be null, and deposit is the bean's decimal deposit.
         */
        void onItemCancelClick(int id, String name, double deposit);
    }
}
