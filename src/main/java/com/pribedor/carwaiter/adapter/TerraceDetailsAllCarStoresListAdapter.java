/*
 * Puts the whole car-store list into a single RecyclerView row. getItemCount is 1 whenever a list
 * is set, and that one TerraceDetailsAllCarStoresListHolder receives the full list plus the
 * province and city names in updateUI. The holder raises the same three taps as the per-store
 * child adapter (store pick, call and location), and this adapter relays each to its own listener
 * field. The constructor leaves the names null, so setList is what supplies them.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceDetailsAllCarStoresListHolder;
import com.pribedor.carwaiter.bean.response.AllCarStoresResponseBean;

import java.util.List;

public class TerraceDetailsAllCarStoresListAdapter extends RecyclerView.Adapter<TerraceDetailsAllCarStoresListHolder> {

    private List<AllCarStoresResponseBean.DataBean> mList ;
    private Context mContext ;
    /**
     * Province and city names stored by setList and passed to the holder on every bind; they stay
     * null until setList runs.
     */
    private String mProName ;
    private String mCityName ;
    private OnChildItemClickListener mChildListener ;
    private OnChildCallClickListener mChildCallListener ;
    private OnChildLocationClickListener mChildLocationListener ;

    public TerraceDetailsAllCarStoresListAdapter(Context context, List<AllCarStoresResponseBean.DataBean> list) {
        mContext = context ;
        mList = list ;
    }

    /**
     * Swaps the list and both names together, so the single row always binds them as one set; the
     * caller still has to notify the adapter.
     */
    public void setList(List<AllCarStoresResponseBean.DataBean> list,String pNmae,String cName) {
        mList = list ;
        mProName = pNmae ;
        mCityName = cName ;
    }

    @NonNull
    @Override
    public TerraceDetailsAllCarStoresListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_details_all_car_stores_list_layout,parent,false);

        // Unlike the per-store child holder, this holder is built with mContext, the Context given
        // to the constructor.
        TerraceDetailsAllCarStoresListHolder holder = new TerraceDetailsAllCarStoresListHolder(item,mContext);

        // The three relays are wired once per holder and read their listener fields at tap time,
        // so each setter must run before its kind of tap.
        holder.setOnChildItemClickListener(new TerraceDetailsAllCarStoresListHolder.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(int id, String name) {
                mChildListener.onChildItemClick(id,name);
            }
        });

        holder.setOnChildCallClickListener(new TerraceDetailsAllCarStoresListHolder.OnChildCallClickListener() {
            @Override
            public void onChildItemClick(long phone) {
                mChildCallListener.onChildItemClick(phone);
            }
        });

        holder.setOnChildLocationClickListener(new TerraceDetailsAllCarStoresListHolder.OnChildLocationClickListener() {
            @Override
            public void onChildLocationClick(String longitude, String latitude, String proName, String cityName) {
                mChildLocationListener.onChildLocationClick(longitude,latitude,proName,cityName);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceDetailsAllCarStoresListHolder holder, int position) {
        // position is not used, because the only row is 0; the holder is handed the entire list at
        // once.
        holder.updateUI(mList,mProName,mCityName);
    }

    // A single row shows the whole store list
    @Override
    public int getItemCount() {
        // An empty but non-null list still gives one row, which is bound with an empty list; only
        // a null list gives no row.
        return mList == null ? 0 : 1;
    }

    public interface OnChildItemClickListener{
        void onChildItemClick(int id, String name);
    }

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
