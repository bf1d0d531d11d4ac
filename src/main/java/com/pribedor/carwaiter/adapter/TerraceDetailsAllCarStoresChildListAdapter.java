/*
 * Lists car stores in a RecyclerView, one row per DataBean, each filled by
 * TerraceDetailsAllCarStoresChildListHolder. Each holder reports three kinds of tap: a store pick
 * with its id and name, a call with a phone number held as a long, and a location request with
 * longitude, latitude, province and city names. The adapter relays each tap straight to the
 * matching listener kept in its own field. Each of the three setters must therefore be called
 * before its kind of tap can occur. setList swaps the list without notifying.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceDetailsAllCarStoresChildListHolder;
import com.pribedor.carwaiter.bean.response.AllCarStoresResponseBean;

import java.util.List;

public class TerraceDetailsAllCarStoresChildListAdapter extends RecyclerView.Adapter<TerraceDetailsAllCarStoresChildListHolder> {

    private List<AllCarStoresResponseBean.DataBean> mList ;
    private Context mContext ;
    private OnChildItemClickListener mChildListener ;
    private OnChildCallClickListener mChildCallListener ;
    private OnChildLocationClickListener mChildLocationListener ;

    /**
     * Replaces the reference only; notify the adapter afterwards so the rows rebind.
     */
    public void setList(List<AllCarStoresResponseBean.DataBean> list) {
        mList = list ;
    }

    public TerraceDetailsAllCarStoresChildListAdapter(Context context, List<AllCarStoresResponseBean.DataBean> list) {
        mContext = context ;
        mList = list ;
    }

    @NonNull
    @Override
    public TerraceDetailsAllCarStoresChildListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_details_all_car_stores_child_list_layout,parent,false);

        TerraceDetailsAllCarStoresChildListHolder holder = new TerraceDetailsAllCarStoresChildListHolder(item);

        // All three relays are attached once when the holder is created, and each reads its
        // listener field only when the tap happens.
        holder.setOnChildItemClickListener(new TerraceDetailsAllCarStoresChildListHolder.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(int id, String name) {
                mChildListener.onChildItemClick(id,name);
            }
        });

        // The phone arrives as a long and is passed on unchanged; any formatting for dialling is
        // left to the listener.
        holder.setOnChildCallClickListener(new TerraceDetailsAllCarStoresChildListHolder.OnChildCallClickListener() {
            @Override
            public void onChildItemClick(long phone) {
                mChildCallListener.onChildItemClick(phone);
            }
        });

        // The four strings pass through untouched, with no parsing of the coordinate text here.
        holder.setOnChildLocationClickListener(new TerraceDetailsAllCarStoresChildListHolder.OnChildLocationClickListener() {
            @Override
            public void onChildLocationClick(String longitude, String latitude, String proName, String cityName) {
                mChildLocationListener.onChildLocationClick(longitude,latitude,proName,cityName);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceDetailsAllCarStoresChildListHolder holder, int position) {
        // Each row binds exactly one store, whereas TerraceDetailsAllCarStoresListAdapter binds
        // the whole list into a single row.
        AllCarStoresResponseBean.DataBean allCarStoresResponseBean = mList.get(position) ;
        holder.updateUI(allCarStoresResponseBean);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnChildItemClickListener{
        void onChildItemClick(int id, String name);
    }

    /**
     * The call callback's method is named onChildItemClick, like the store pick's, but takes only
     * the phone number.
     */
    public interface OnChildCallClickListener{
        void onChildItemClick(long phone);
    }

    public interface OnChildLocationClickListener{
        void onChildLocationClick(String longitude, String latitude, String proName, String cityName);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener){
        mChildListener = listener ;
    }

    public void setOnChildCallClickListener(OnChildCallClickListener listener){
        mChildCallListener = listener ;
    }

    public void setOnChildLocationClickListener(OnChildLocationClickListener listener){
        mChildLocationListener = listener ;
    }
}
