/*
 * Shows one car option as a RecyclerView row: the constructor looks up the row's views once, and
 * updateUI puts the bean's car model name into the name TextView, using an empty string when the
 * name is null or empty.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryCarOptionByActivityIDResponseBean;

public class TerraceDetailsAllCarOptionListHolder extends RecyclerView.ViewHolder {

    private RelativeLayout mLayout;
    private TextView mTvName;

    public TerraceDetailsAllCarOptionListHolder(@NonNull View itemView) {
        super(itemView);

        mTvName = itemView.findViewById(R.id.item_car_option_name);
        mLayout = itemView.findViewById(R.id.item_car_option_layout);
    }

    public void updateUI(QueryCarOptionByActivityIDResponseBean.DataBean bean){

        // A null bean changes nothing, so a recycled row keeps its previous name.
        if(bean != null){
            mTvName.setText(TextUtils.isEmpty(bean.getCarmodelName())?"":bean.getCarmodelName());

        }

    }



}
