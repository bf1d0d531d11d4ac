package com.pribedor.carwaiter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.utils.AtyContainer;

/**
 * 所有页面的基类
 * Every screen is kept in AtyContainer from onCreate to onDestroy, so that a sign-out or an
 * expired token can close them all. Screens set their layout and then call initViews, initData
 * and initListener themselves.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    //初始化视图
    protected abstract void initViews();

    //初始化数据
    protected abstract void initData();

    //初始化事件
    protected abstract void initListener();

    /**
     * Shows the title bar's back button (title_back_btn); a tap closes the screen. A screen that
     * sets its own listener on it afterwards replaces this one.
     */
    protected void setBackBtn() {
        View backBtn = findViewById(R.id.title_back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the title bar's share button (title_share_btn); the screen sets its listener.
     */
    protected void setShareBtn() {
        findViewById(R.id.title_share_btn).setVisibility(View.VISIBLE);
    }

    //设置标题
    protected void setActivityTitle(String title) {
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(title);
    }
}
