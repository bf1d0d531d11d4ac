/*
 * Shows a screen titled with its car-market heading and a vertical list backed by
 * CarMarketListAdapter. The adapter is created with null data and the flag true. initData and
 * initListener are empty, so the list keeps whatever the adapter shows for null data.
 */
package com.pribedor.carwaiter.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.BaseActivity;
import com.pribedor.carwaiter.adapter.CarMarketListAdapter;

/**
 * 功能：我的--我的车市
 */

public class MineCarMarketActivity extends BaseActivity {
    @BindView(R.id.mine_car_market_list)
    RecyclerView mRecyclerView;

    private CarMarketListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_car_market_layout);
        ButterKnife.bind(this);

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        setBackBtn();
        setActivityTitle("我的车市");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built with a null list, and nothing in this class supplies rows later.
        mAdapter = new CarMarketListAdapter(this, null, true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
