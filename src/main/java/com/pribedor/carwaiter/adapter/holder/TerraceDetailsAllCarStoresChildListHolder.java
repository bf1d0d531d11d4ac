/*
 * Binds one store row of the nested store list. updateUI writes the store's title, address and
 * phone into the row and attaches click handlers to the call icon, the location icon and the whole
 * row. Each handler hands the bound bean's data to one of three listeners that the owning adapter
 * sets through the setters. The handlers read the listener fields only when tapped and call them
 * without a null check, so every setter must run before the row can be tapped.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.AllCarStoresResponseBean;

public class TerraceDetailsAllCarStoresChildListHolder extends RecyclerView.ViewHolder {

    private LinearLayout mLayout;
    private TextView mTvTitle;
    private TextView mTvAddress;
    private TextView mTvPhone;
    private ImageView mImgCall;
    private ImageView mImgLocation;

    private OnChildItemClickListener mChildListener;
    private OnChildCallClickListener mChildCallListener;
    private OnChildLocationClickListener mChildLocationListener;

    public TerraceDetailsAllCarStoresChildListHolder(@NonNull View itemView) {
        super(itemView);

        mLayout = itemView.findViewById(R.id.layout);
        mTvTitle = itemView.findViewById(R.id.terrace_details_title);
        mTvAddress = itemView.findViewById(R.id.terrace_details_address);
        mTvPhone = itemView.findViewById(R.id.terrace_details_phone_number);
        mImgCall = itemView.findViewById(R.id.phone_img);
        mImgLocation = itemView.findViewById(R.id.location_img);

    }

    /**
     * A null bean leaves the previous text and handlers of a recycled row in place.
     */
    public void updateUI(AllCarStoresResponseBean.DataBean bean){

        if(bean != null){

            mTvTitle.setText(TextUtils.isEmpty(bean.getName())?"":bean.getName());
            mTvAddress.setText(TextUtils.isEmpty(bean.getDetailedaddress())?"":bean.getDetailedaddress());
            // A telephone of 0 counts as no number. Only the label prefix is shown, and the call
            // handler of a store this recycled row showed before is removed.
            if(bean.getTelephone() == 0){
               mTvPhone.setText("联系电话：");
               mImgCall.setOnClickListener(null);
            }else{
                mTvPhone.setText("联系电话：" + bean.getTelephone());
                // The anonymous handler captures this bind's bean, so a tap reports the telephone
                // of the store shown at that moment, as a long.
                mImgCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mChildCallListener.onChildItemClick(bean.getTelephone());
                    }

                });
            }
            mImgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coordinates are passed through as the strings the bean holds, together with
                    // the short name rather than the full name.
                    mChildLocationListener.onChildLocationClick(bean.getLongitude(),bean.getLatitude(),bean.getNameabbr(),bean.getDetailedaddress());
                }
            });
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The second value passed is the store's nameabbr, which arrives in the
                   // listener's address parameter.
                   mChildListener.onChildItemClick(bean.getId(),bean.getNameabbr());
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

    /**
     * Has the same method name as the row listener but takes the telephone number instead of an
     * id.
     */
    public interface OnChildCallClickListener{
        void onChildItemClick(long tel);
    }

    public interface OnChildLocationClickListener{
        void onChildLocationClick(String longitude,String latitude,String name,String address);
    }

}
