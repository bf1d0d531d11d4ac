package com.pribedor.carwaiter.activity.terrace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;

/**
 * 活动流程 H5页面
 * Shows the activity-flow page at Constant.APP_BASE_H5_URL (set by MainActivity at start-up) for
 * the activity whose "id" extra it is given.
 */
public class ActivityFlowDetailActivity extends BaseActivity {

    private WebView mWebView;
    private int activityID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_detail_layout);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("活动流程");
        mWebView = findViewById(R.id.activity_flow_web_view);
        // The H5 page runs scripts, and its links stay inside this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            activityID = intent.getIntExtra("id", 0);
        }
        // The base is "" until MainActivity's dictionary call has answered, or when it failed.
        if (TextUtils.isEmpty(Constant.APP_BASE_H5_URL)) {
            Toast.makeText(this, "获取活动流程失败！", Toast.LENGTH_SHORT).show();
        } else {
            mWebView.loadUrl(Constant.APP_BASE_H5_URL + "?id=" + activityID);
        }
    }

    @Override
    protected void initListener() {

    }
}
