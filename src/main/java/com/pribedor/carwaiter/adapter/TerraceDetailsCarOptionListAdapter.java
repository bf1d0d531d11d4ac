package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.TerraceDetailsAllCarOptionListHolder;
import com.pribedor.carwaiter.bean.response.QueryCarOptionByActivityIDResponseBean;

import java.util.List;

/**
 * Horizontal preview of an activity's car models on the details page. It reuses the row holder of
 * the full car option list with a narrower item layout. Display only, no click callbacks.
 */
public class TerraceDetailsCarOptionListAdapter extends RecyclerView.Adapter<TerraceDetailsAllCarOptionListHolder> {

    private List<QueryCarOptionByActivityIDResponseBean.DataBean> mList ;
    private Context mContext ;

    public TerraceDetailsCarOptionListAdapter(List<QueryCarOptionByActivityIDResponseBean.DataBean> list, Context context) {
        mList = list ;
        mContext = context ;
    }

    public void setList(List<QueryCarOptionByActivityIDResponseBean.DataBean> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public TerraceDetailsAllCarOptionListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terrace_details_car_option_list_layout,parent,false);

        return new TerraceDetailsAllCarOptionListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TerraceDetailsAllCarOptionListHolder holder, int position) {
        holder.updateUI(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }
}
