/*
 * Binds one province/city group row that holds its own nested RecyclerView of stores. The
 * constructor gives the row a vertical list and a child adapter created with a null list. Each
 * updateUI call hands that same adapter the group's stores, redraws it and reattaches forwarding
 * listeners. Those listeners relay the child rows' item, call and location taps up to the three
 * listeners set on this holder, so events travel from child row to child adapter, then to this
 * holder, then to the outer adapter.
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
import com.pribedor.carwaiter.adapter.TerraceDetailsAllCarStoresChildListAdapter;
import com.pribedor.carwaiter.bean.response.AllCarStoresResponseBean;

import java.util.List;

public class TerraceDetailsAllCarStoresListHolder extends RecyclerView.ViewHolder {

    private RecyclerView mRecyclerView;
    private TextView mTvProvince;
    private TextView mTvCity;
    private TerraceDetailsAllCarStoresChildListAdapter mAdapter;

    private OnChildItemClickListener mChildListener;
    private OnChildCallClickListener mChildCallListener;
    private OnChildLocationClickListener mChildLocationListener;
    private Context mContext;

    public TerraceDetailsAllCarStoresListHolder(@NonNull View itemView,Context context) {
        super(itemView);

        mContext = context;
        mRecyclerView = itemView.findViewById(R.id.terrace_details_car_stores_child_list);
        mTvProvince = itemView.findViewById(R.id.item_terrace_all_car_stores_province);
        mTvCity = itemView.findViewById(R.id.item_terrace_all_car_stores_city);
        // A LinearLayoutManager built with only a context lays items out vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // One child adapter lives for the life of this holder and is refilled on every bind
        // instead of being rebuilt.
        mAdapter = new TerraceDetailsAllCarStoresChildListAdapter(mContext,null);
        mRecyclerView.setAdapter(mAdapter);

    }

    public void updateUI(List<AllCarStoresResponseBean.DataBean> list,String pName,String cName){

        // A null or empty list skips everything, so a recycled row keeps the header and stores of
        // whatever group it showed before.
        if(list != null && list.size() != 0){
            // An empty province or city name falls back to the same fixed label.
            mTvProvince.setText(TextUtils.isEmpty(pName)?"全国":pName);
            mTvCity.setText(TextUtils.isEmpty(cName)?"全国":cName);
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
            mAdapter.setOnChildItemClickListener(new TerraceDetailsAllCarStoresChildListAdapter.OnChildItemClickListener() {
                @Override
                public void onChildItemClick(int id,String address) {
                    // mChildListener is read when the tap happens, so the outer setter may be
                    // called after updateUI as long as it runs before a tap.
                    mChildListener.onChildItemClick(id,address);
                }
            });
            mAdapter.setOnChildCallClickListener(new TerraceDetailsAllCarStoresChildListAdapter.OnChildCallClickListener() {
                @Override
                public void onChildItemClick(long tel) {
                    mChildCallListener.onChildItemClick(tel);
                }
            });
            mAdapter.setOnChildLocationClickListener(new TerraceDetailsAllCarStoresChildListAdapter.OnChildLocationClickListener() {
                @Override
                public void onChildLocationClick(String longitude, String latitude,String name,String address) {
                    mChildLocationListener.onChildLocationClick(longitude,latitude,name,address);
                }
            });
        }

    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener){
        mChildListener = listener;
    }

    public void setOnChildCallClickListener(OnChildCallClickListener listener){
        mChildCallListener = listener;
    }

    public void setOnChildLocationClickListener(OnChildLocationClickListener listener){
        mChildLocationListener = listener;
    }

    public interface OnChildItemClickListener{
        void onChildItemClick(int id,String address);
    }

    public interface OnChildCallClickListener{
        void onChildItemClick(long tel);
    }

    public interface OnChildLocationClickListener{
        void onChildLocationClick(String longitude,String latitude,String name,String address);

    }

}
