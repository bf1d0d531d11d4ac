/*
 * Shows the privacy policy screen: it loads its layout, adds the back button and sets the title
 * through BaseActivity helpers. It loads no data and sets no listeners.
 */
package com.pribedor.carwaiter.activity;

import android.os.Bundle;

import com.pribedor.carwaiter.R;

/**
 * 隐私政策页面
 */
public class PrivacyRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_rule_layout);

        //初始化视图
        initViews();
        //初始化数据
        initData();
        //初始化事件
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("隐私政策");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
