/*
 * Binds one date group of withdrawal records. It shows the group date and fills a nested
 * RecyclerView with a child adapter built from the group's record list. Each bind creates a new
 * layout manager and a new adapter, so the nested list shows only the current bean. Its child rows
 * count positions from 0 within each group.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.MineTakeOutRecordChildListAdapter;
import com.pribedor.carwaiter.bean.response.MineTakeOutRecordBean;

public class MineTakeOutRecordFatherListHolder extends RecyclerView.ViewHolder{
    private RecyclerView mRecyclerView;
    private TextView mTvDate;

    private Context mContext;
    private MineTakeOutRecordChildListAdapter mAdapter;
    public MineTakeOutRecordFatherListHolder(@NonNull View itemView, Context context) {
        super(itemView);
        mContext = context;
        mRecyclerView = itemView.findViewById(R.id.mine_take_out_record_child_list);
        mTvDate = itemView.findViewById(R.id.mine_take_out_record_date);
    }

    public void updateUI(MineTakeOutRecordBean bean){
        if (bean != null){
            // Setting a new layout manager on every bind keeps a recycled row from reusing the
            // previous group's scroll state.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The field keeps only the latest adapter; it is replaced on every bind.
            mAdapter = new MineTakeOutRecordChildListAdapter(bean.getDataBeans(),mContext);
            mRecyclerView.setAdapter(mAdapter);
            // A null or empty date shows as blank.
            mTvDate.setText(TextUtils.isEmpty(bean.getDate())?"":bean.getDate());
        }
    }
}
