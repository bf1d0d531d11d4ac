/*
 * Displays the quota explanation screen from a fixed layout with a back button and a title.
 * initData and initListener are empty, so no data is loaded and no input is handled.
 */
package com.pribedor.carwaiter.activity.mine;

import android.os.Bundle;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;

public class QuotaRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota_rule);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("配额说明");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
