/*
 * Displays one account stream entry, which MineBillActivity passes in under the "bean" extra.
 * initData reads that entry and fills the text views with a signed, coloured amount, a status
 * label, a trimmed time, the stream id and a fixed pay-type text. A missing intent or bean leaves
 * every view as the layout sets it.
 */
package com.pribedor.carwaiter.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.bean.response.QueryBillListResponseBean;

/**
 * 功能：我的--我的流水详情
 */

public class MineBillDetailsActivity extends BaseActivity {
    @BindView(R.id.mine_bill_details_money)
    TextView mTvMoney;
    @BindView(R.id.mine_bill_details_state)
    TextView mTvState;
    @BindView(R.id.mine_bill_details_time)
    TextView mTvTime;
    @BindView(R.id.mine_bill_details_type)
    TextView mTvType;
    @BindView(R.id.mine_bill_details_pay_type)
    TextView mTvPayType;
    @BindView(R.id.mine_bill_details_order_no)
    TextView mTvOrderNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bill_details_layout);
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的流水");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            QueryBillListResponseBean.DataBean bean = (QueryBillListResponseBean.DataBean) intent.getSerializableExtra("bean");
            if (bean != null){
                // accountDir 0 is shown as income with "+" in red, and 1 as expense with "-" in
                // green. Any other value leaves the amount and state untouched.
                if (bean.getAccountDir() == 0){
                    mTvMoney.setText("+" + bean.getTodayIncome());
                    mTvMoney.setTextColor(getResources().getColor(R.color.red));

                    // streamStatus 1 and 2 get their own labels, and every other value falls to
                    // the last label. For accountDir 1, status 1 reads as withdrawal success.
                    if (bean.getStreamStatus() == 1){
                        mTvState.setText("存入钱包");
                    }else if (bean.getStreamStatus() == 2){
                        mTvState.setText("审核中");
                    }else {
                        mTvState.setText("支付成功");
                    }
                }else if (bean.getAccountDir() == 1){
                    mTvMoney.setText("-" + bean.getTodayExpend());
                    mTvMoney.setTextColor(getResources().getColor(R.color.color_green_btn_bg));

                    if (bean.getStreamStatus() == 1){
                        mTvState.setText("提现成功");
                    }else if (bean.getStreamStatus() == 2){
                        mTvState.setText("审核中");
                    }else {
                        mTvState.setText("支付成功");
                    }
                }

                // Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" string shows as
                // "yyyy-MM-dd HH:mm". A string of 16 or fewer characters shows as empty.
                if (!TextUtils.isEmpty(bean.getUpdateTime()) && bean.getUpdateTime().length() > 16){
                    mTvTime.setText(bean.getUpdateTime().substring(0, 16));
                }else {
                    mTvTime.setText("");
                }

                mTvOrderNo.setText(TextUtils.isEmpty(bean.getStreamId()) ? "" : bean.getStreamId());
                // Set to the same text for every entry, whatever the bean holds.
                mTvPayType.setText("押金支付");
            }
        }
    }

    @Override
    protected void initListener() {
    }
}
