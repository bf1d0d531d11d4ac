/*
 * Binds one platform activity card. It loads the first activity picture with Glide from the base
 * image URL plus the picture path, and shows the tag and the commission. The type fixed at
 * construction switches the card between an ended look and a joinable look. Only joinable cards
 * get a click handler on the join button, which sends the activity id and the first picture's
 * type.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.bean.response.ActivityListResponseBean;
import com.pribedor.carwaiter.utils.NumFormat;

public class TerraceActivityListHolder extends RecyclerView.ViewHolder{
    private ImageView mImgActivity;
    private TextView mTag;
    private TextView mTvRebates;
    private TextView mJoinBtn;
    private OnItemClickListener mItemClickListener;
    private ImageView mImgActivityEnd;
    private RelativeLayout mLayoutBg;

    private Context mContext;
    /**
     * Any value other than 0 is handled as an open activity; it is set once in the constructor, so
     * a holder keeps one mode for its whole life.
     */
    private int type = 0;//0 代表已结束

    public TerraceActivityListHolder(@NonNull View itemView, Context context,int type) {
        super(itemView);
        mContext = context;
        this.type = type;
        mJoinBtn = itemView.findViewById(R.id.item_terrace_activity_btn);
        mImgActivity = itemView.findViewById(R.id.activity_img);
        mTag = itemView.findViewById(R.id.item_terrace_activity_now_list_tag);
        mTvRebates = itemView.findViewById(R.id.car_rebates);
        mImgActivityEnd = itemView.findViewById(R.id.item_terrace_activity_end);
        mLayoutBg = itemView.findViewById(R.id.fifty_bg);
    }

    public void updateUI(ActivityListResponseBean.DataBean bean){
        if (bean != null){
            //设置图片
            Glide.with(mContext).load(Constant.APP_BASE_IMAGE_URL+bean.getListSmallTwoActivityPic().get(0).getPic()).into(mImgActivity);
            //设置标签
            mTag.setText(bean.getDictData().getDictLabel());
            //设置抽佣
            mTvRebates.setText(NumFormat.doubleFormat(bean.getMiddleRebatesDecimal()));
            // Type 0 shows the ended badge and overlay and keeps the join button's space while
            // hiding it.
            if (type == 0) {
                //隐藏我要参加
                mImgActivityEnd.setVisibility(View.VISIBLE);
                mLayoutBg.setVisibility(View.VISIBLE);
                mJoinBtn.setVisibility(View.INVISIBLE);
            }else {
                //显示我要参加
                mImgActivityEnd.setVisibility(View.INVISIBLE);
                // GONE removes the overlay's space entirely on open cards.
                mLayoutBg.setVisibility(View.GONE);
                mJoinBtn.setVisibility(View.VISIBLE);
                //设置点击
                mJoinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The interface's second parameter is named type but carries the first
                        // picture's picType.
                        mItemClickListener.onItemClick(bean.getActivityId(),bean.getListSmallTwoActivityPic().get(0).getPicType());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }
    public interface OnItemClickListener{
        /**
         * id is the activity id and type is a picture type, not the holder's ended/open type.
         */
        void onItemClick(int id,int type);
    }
}
