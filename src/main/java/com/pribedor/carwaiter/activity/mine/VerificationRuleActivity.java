/*
 * Shows a static review-rules screen: onCreate sets the layout and runs the base setup hooks, of
 * which only initViews does work, adding the back button and the 审核规则 title.
 */
package com.pribedor.carwaiter.activity.mine;

import android.os.Bundle;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;

/**
 *
 * @describe   审核规则
 */

public class VerificationRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_rule);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("审核规则");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
