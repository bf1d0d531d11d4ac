/*
 * Confirmation screen shown after a withdrawal request: it inserts the amount from the launching
 * intent into a fixed message and closes when the back button is tapped. The back listener is set
 * in initData, and initListener does nothing.
 */
package com.pribedor.carwaiter.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;

public class MineReflectSuccessActivity extends BaseActivity {

    @BindView(R.id.reflect_success_content)
    TextView mTvContent;
    @BindView(R.id.reflect_success_back_button)
    TextView mTvBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_reflect_success_layout);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "money" extra gives 0; because the value is an int, an extra of 150 is
            // shown as "150" with no decimal part.
            int money = intent.getIntExtra("money", 0);
            mTvContent.setText("您发起的提现" + String.valueOf(money) + "元申请已提交成功，后台将在1-2个工作日完成审核，审核通过后将会给您打款，请注意查收自己的账户信息。");
        } else {
            mTvContent.setText("您发起的提现0元申请已提交成功，后台将在1-2个工作日完成审核，审核通过后将会给您打款，请注意查收自己的账户信息。");
        }
    }

    @Override
    protected void initData() {
        // finish closes only this screen and returns to whichever activity is beneath it.
        mTvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
