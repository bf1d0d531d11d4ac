package com.pribedor.carwaiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;

/**
 * 用户协议 / 隐私政策 H5页面
 * The "type" extra picks the page: 0 is the user agreement, 1 the privacy policy.
 */
public class PrivacyRuleH5Activity extends BaseActivity {

    private WebView mWebView;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_rule_h5_layout);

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
        mWebView = findViewById(R.id.privacy_rule_web_view);
        // Links inside the page open in this WebView rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        if (type == 1) {
            setActivityTitle("隐私政策");
            mWebView.loadUrl(Constant.APP_PRIVACY_DEAL_H5_URL);
        } else {
            setActivityTitle("用户协议");
            mWebView.loadUrl(Constant.APP_USER_DEAL_H5_URL);
        }
    }

    @Override
    protected void initListener() {

    }
}
