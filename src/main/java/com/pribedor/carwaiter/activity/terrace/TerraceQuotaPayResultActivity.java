/*
 * Shows the result of a quota deposit payment or submission, picked by an integer "type" extra,
 * and offers two ways out that close the whole quota flow. initViews reads carCount, money, type
 * and content from the launching Intent and sets the title, the icon and which text lines show.
 * initData does nothing. initListener wires the home button and the my-activity button. Both
 * buttons finish TerraceQuotaPayActivity, TerraceQuotaCancelActivity and TerraceDetailsActivity
 * through their static instance fields when those are set, then finish this screen.
 */
package com.pribedor.carwaiter.activity.terrace;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.activity.mine.MineActivityListActivity;

/**
 * 支付结果页面
 *
 */
public class TerraceQuotaPayResultActivity extends BaseActivity {
    @BindView(R.id.back_to_homepage_btn)
    TextView mHomePageBtn;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.total_count)
    TextView totalCount;
    @BindView(R.id.mine_activity_btn)
    TextView mineActivity;
    @BindView(R.id.content_title)
    TextView mTvTitle;
    @BindView(R.id.content_text)
    TextView mTvContent;
    @BindView(R.id.img)
    ImageView mImage;

    /**
     * These four fields are filled from the Intent extras in initViews; the defaults stay when an
     * extra is absent or the Intent is null.
     */
    private int carCount = 0;
    private double money = 0.00f;
    private int type = 0;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_layout);
        // Binding must come before initViews, because initViews writes to the bound views and they
        // are null until ButterKnife sets them.
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("支付结果");

        // With a null Intent nothing below runs, so the layout's own texts, icon and visibilities
        // stay as inflated.
        Intent intent = getIntent();
        if (intent != null) {
            carCount = intent.getIntExtra("carCount", 0);
            money = intent.getDoubleExtra("money", 0.00f);
            type = intent.getIntExtra("type", 0);
            content = intent.getStringExtra("content");

            // Types 1 and 9000 show the amount and quota lines with the success icon. Types 2, 4
            // and 9001 show the content text with the failure icon. Type 3 shows the content text
            // with the success icon. Any other value changes no view.
            if (type == 1) {
                mTvTitle.setText("提交成功");

                mTvContent.setVisibility(View.GONE);
                totalMoney.setVisibility(View.VISIBLE);
                totalCount.setVisibility(View.VISIBLE);

                // The double is concatenated in Java's own form, so money 500 and carCount 2
                // render the amount as 500.0 and the count as 2.
                totalMoney.setText("您已成功支付了" + money + "元押金");
                totalCount.setText("成功锁定" + carCount + "个配额");
                mImage.setBackgroundResource(R.mipmap.icon_pay_success);
            } else if (type == 2) {
                mTvTitle.setText("提交失败");
                // content is null when the extra is missing, and TextView then shows an empty
                // text.
                mTvContent.setText(content);

                mTvContent.setVisibility(View.VISIBLE);
                totalMoney.setVisibility(View.GONE);
                totalCount.setVisibility(View.GONE);

                mImage.setBackgroundResource(R.mipmap.icon_pay_fail);
            } else if (type == 3) {
                mTvTitle.setText("提交成功");
                mTvContent.setText(content);

                mTvContent.setVisibility(View.VISIBLE);
                totalMoney.setVisibility(View.GONE);
                totalCount.setVisibility(View.GONE);

                mImage.setBackgroundResource(R.mipmap.icon_pay_success);
            } else if (type == 4) {
                mTvTitle.setText("提交失败");
                mTvContent.setText(content);

                mTvContent.setVisibility(View.VISIBLE);
                totalMoney.setVisibility(View.GONE);
                totalCount.setVisibility(View.GONE);

                mImage.setBackgroundResource(R.mipmap.icon_pay_fail);
            } else if (type == 9000) {
                // Unlike type 1, this branch does not make totalMoney and totalCount visible, so
                // they show only if the layout already leaves them visible.
                mTvTitle.setText("支付成功");
                totalMoney.setText("您已成功支付了" + money + "元押金");
                totalCount.setText("成功锁定" + carCount + "个配额");
                mTvContent.setVisibility(View.GONE);

                mImage.setBackgroundResource(R.mipmap.icon_pay_success);
            } else if (type == 9001) {
                mTvTitle.setText("支付失败");
                mTvContent.setText(content);

                mTvContent.setVisibility(View.VISIBLE);
                totalMoney.setVisibility(View.GONE);
                totalCount.setVisibility(View.GONE);

                mImage.setBackgroundResource(R.mipmap.icon_pay_fail);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {


        // Going home closes the three flow screens and this one, which leaves whatever screen lay
        // beneath them in the task.
        mHomePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each static instance is null-checked because that screen may not be open.
                if (TerraceQuotaPayActivity.instance != null) {
                    TerraceQuotaPayActivity.instance.finish();
                }

                if (TerraceQuotaCancelActivity.instance != null) {
                    TerraceQuotaCancelActivity.instance.finish();
                }

                if (TerraceDetailsActivity.instance != null) {
                    TerraceDetailsActivity.instance.finish();
                }

                // This screen finishes last, after the flow screens it was opened from.
                finish();
            }
        });

        // The list screen is started before the flow screens and this one are finished, so
        // pressing back from the list does not return into the finished flow.
        mineActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentActivity = new Intent(TerraceQuotaPayResultActivity.this, MineActivityListActivity.class);
                intentActivity.putExtra("type", 1);
                startActivity(intentActivity);

                if (TerraceQuotaPayActivity.instance != null) {
                    TerraceQuotaPayActivity.instance.finish();
                }

                if (TerraceQuotaCancelActivity.instance != null) {
                    TerraceQuotaCancelActivity.instance.finish();
                }

                if (TerraceDetailsActivity.instance != null) {
                    TerraceDetailsActivity.instance.finish();
                }

                finish();
            }
        });


    }
}
