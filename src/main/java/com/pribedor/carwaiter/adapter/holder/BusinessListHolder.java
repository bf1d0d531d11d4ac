/*
 * Fills one business row from a QueryBusinessListResponseBean.DataBean, putting name, registered
 * area, mobile, car model and creation time into five text views. Each bind attaches two click
 * handlers: the row layout reports the record id, and the call layout reports the mobile number,
 * each through its own listener interface. Both listener fields are read when the tap happens, so
 * they can be set at any time before the user taps. A null bean leaves the text and handlers from
 * the row's earlier use in place.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.QueryBusinessListResponseBean;

public class BusinessListHolder extends RecyclerView.ViewHolder {

    private LinearLayout mLayoutCall;

    private LinearLayout mLayout;

    private TextView mTvName;

    private TextView mTvAddress;

    private TextView mTvPhone;

    private TextView mTvCarModel;

    private TextView mTvDate;

    private Context mContext;

    public BusinessListHolder(@NonNull View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;

        mLayoutCall = itemView.findViewById(R.id.item_business_call);
        mLayout = itemView.findViewById(R.id.item_business_layout);
        mTvName = itemView.findViewById(R.id.item_business_name);
        mTvAddress = itemView.findViewById(R.id.item_business_address);
        mTvPhone = itemView.findViewById(R.id.item_business_phone);
        mTvCarModel = itemView.findViewById(R.id.item_business_car_model);
        mTvDate = itemView.findViewById(R.id.item_business_time);
    }

    /**
     * Each field falls back to an empty string when null or empty, so every text view is
     * overwritten on each bind and no text survives from a recycled row.
     */
    public void updateUI(final QueryBusinessListResponseBean.DataBean bean) {
        if (bean != null) {
            mTvName.setText(TextUtils.isEmpty(bean.getUsername()) ? "" : bean.getUsername());
            mTvAddress.setText(TextUtils.isEmpty(bean.getRegisterArea()) ? "" : bean.getRegisterArea());
            mTvPhone.setText(TextUtils.isEmpty(bean.getMobile()) ? "" : bean.getMobile());
            mTvCarModel.setText(TextUtils.isEmpty(bean.getCarmodelName()) ? "" : bean.getCarmodelName());
            mTvDate.setText(TextUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime());

            // The handlers are created anew on every bind so that they capture the current bean;
            // the final parameter is what lets them capture it.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(bean.getId());
                }
            });

            mLayoutCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the raw mobile value, which may be null or empty, because only the
                    // displayed text was defaulted.
                    mItemCallClickListener.onItemCallClick(bean.getMobile());
                }
            });
        }
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private OnItemCallClickListener mItemCallClickListener;

    public interface OnItemCallClickListener {
        void onItemCallClick(String mobile);
    }

    public void setOnItemCallClickListener(OnItemCallClickListener listener) {
        this.mItemCallClickListener = listener;
    }

}
