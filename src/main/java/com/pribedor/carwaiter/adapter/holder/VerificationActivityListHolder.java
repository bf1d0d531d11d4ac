/*
 * Binds one activity card in the verification activity list. updateUI loads the activity's first
 * small picture through Glide, shows the formatted middle rebate and the category label, and wires
 * two taps. The details button reports the activity id with the first picture's picType, and the
 * whole card reports the activity id with the row position as text. Listeners come in through the
 * two setters and are read only when tapped.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.ActivityListResponseBean;
import com.pribedor.carwaiter.utils.NumFormat;

public class VerificationActivityListHolder extends RecyclerView.ViewHolder {

    private TextView mDetailsBtn;
    private TextView mTvMoney;
    private LinearLayout mLayout;
    private TextView mTvTag;
    private OnDetailsClickListener mListener;
    private OnItemClickListener mItemListener;
    private ImageView mImg;
    private ImageView mImgDefault;
    private Context mContext;


    public VerificationActivityListHolder(@NonNull View itemView, Context context) {
        super(itemView);

        mContext = context;
        mDetailsBtn = itemView.findViewById(R.id.details_btn);
        mLayout = itemView.findViewById(R.id.activity_layout);
        mTvMoney = itemView.findViewById(R.id.verification_activity_list_money);
        mTvTag = itemView.findViewById(R.id.verification_activity_list_tag);
        mImg = itemView.findViewById(R.id.verification_activity_list_img);

    }

    public void updateUI(ActivityListResponseBean.DataBean bean){

        if (bean != null){

            // The image URL is the app's base image address followed by the first picture's path,
            // so the bean must carry at least one small picture or get(0) throws.
            Glide.with(mContext)
                    .load(Constant.APP_BASE_IMAGE_URL+bean.getListSmallTwoActivityPic().get(0).getPic())
                    .into(mImg);
            mTvMoney.setText(NumFormat.doubleFormat(bean.getMiddleRebatesDecimal()));
            // getDictData must be non-null here; only the label inside it may be empty, which
            // shows an empty tag.
            mTvTag.setText(TextUtils.isEmpty(bean.getDictData().getDictLabel())?"":bean.getDictData().getDictLabel());
            mDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(bean.getActivityId(),bean.getListSmallTwoActivityPic().get(0).getPicType());
                }
            });

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is turned into a string by concatenation, so position 3 is sent
                    // as "3".
                    mItemListener.onClick(bean.getActivityId(),getAdapterPosition()+"");
                }
            });

        }

    }

    public interface OnDetailsClickListener{
        void onClick(int id,int picType);
    }

    public interface OnItemClickListener{
        void onClick(int id,String action);
    }

    public void setOnDetailsClickListener(OnDetailsClickListener listener){
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemListener = listener;
    }


}
