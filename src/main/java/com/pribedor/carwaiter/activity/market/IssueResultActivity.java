/*
 * Shows whether a post succeeded, from the "success" and "from" extras: any non-zero success picks
 * the success layout and text, and from 0 picks the car-source wording over the car-find wording.
 * The back button posts a MarketEvent and closes the screen; the continue button opens the posting
 * screen that matches from, so the user can post again, and closes this one.
 */
package com.pribedor.carwaiter.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.event.MarketEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 车圈——发布结果 页面
 */

public class IssueResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.issue_success_layout)
   RelativeLayout mSuccessLayout;
    @BindView(R.id.issue_failed_layout)
    RelativeLayout mFailedLayout;
    @BindView(R.id.issue_result_text)
    TextView mTvResult;
    @BindView(R.id.issue_result_content)
    TextView mTvContent;
    @BindView(R.id.issue_result_back)
    TextView mTvBackHome;
    @BindView(R.id.issue_result_continue)
    TextView mTvContinue;

    /**
     * Both default to 0, so missing extras show a failed car-source post.
     */
    private int success = 0;
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_result_layout);
        ButterKnife.bind(this);
        initViews();
        // initData must follow the view binding, since it writes to the bound text and layout
        // views.
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            success = intent.getIntExtra("success", 0);
            from = intent.getIntExtra("from", 0);
        }
        // The other layout is set to INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (success!=0) {
            setActivityTitle("发布成功");
            mTvResult.setText("发布成功");
            if (from == 0) {
                mTvContent.setText("您的车源信息已发布成功");
            } else {
                mTvContent.setText("您的寻车信息已发布成功");
            }
            mSuccessLayout.setVisibility(View.VISIBLE);
            mFailedLayout.setVisibility(View.INVISIBLE);
        } else {
            setActivityTitle("发布失败");
            mTvResult.setText("发布失败");
            if (from == 0) {
                mTvContent.setText("您的车源信息已发布失败");
            } else {
                mTvContent.setText("您的寻车信息已发布失败");
            }
            mSuccessLayout.setVisibility(View.INVISIBLE);
            mFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        mTvBackHome.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.issue_result_back://返回主页
                // The event, carrying "getCarMarketList", is posted before finish so its
                // subscribers can act as the user returns.
                EventBus.getDefault().post(new MarketEvent("getCarMarketList"));
                finish();
                break;
            case R.id.issue_result_continue://继续发布
                // from 0 returns to car-source posting and any other value to car-find posting;
                // finish keeps only one screen in the stack.
                if (from == 0) {
                    Intent intent = new Intent(this, IssueCarSourceActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, IssueCarFindActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }
}
