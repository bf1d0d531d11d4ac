/*
 * Binds one car market post row whose layout depends on the view type fixed at construction:
 * TYPE_ONE holds a nested three-column picture grid, TYPE_TWO a text line for the car model, and
 * TYPE_THREE a single picture. The constructor looks up only the views that type needs, so
 * updateUI must branch on the same mType. After the type-specific part, updateUI fills the shared
 * poster name, description, city, date and avatar, then shows a delete or a report action based on
 * canDelete and the poster's id. Every interaction goes through one of six listener interfaces,
 * each read only at click time.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.CarMarketImageListAdapter;
import com.pribedor.carwaiter.adapter.CarMarketListAdapter;
import com.pribedor.carwaiter.bean.response.QueryAllCarMarketListResponseBean;
import com.pribedor.carwaiter.utils.DateUtils;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.pribedor.carwaiter.views.XCRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CarMarketListHolder extends RecyclerView.ViewHolder {

    /**
     * Fixed at construction; it decides which of the type-specific view fields below are set.
     */
    private int mType;

    /**
     * Found and given its grid and adapter only for TYPE_ONE; null for the other types.
     */
    private RecyclerView mRecyclerView;

    private CarMarketImageListAdapter mAdapter;

    /**
     * Full picture URLs from the latest bind that had pictures; the TYPE_THREE image handler reads
     * this field at tap time, not a copy made at bind.
     */
    private List<String> list;

    private ImageView mImage;

    private XCRoundImageView mImgHead;

    private TextView mTvTitle;

    private TextView mTvName;

    private TextView mTvTime;

    private TextView mTvLocation;

    private TextView mTvTag;

    private TextView mTvDelete;

    private TextView mTvReport;

    /**
     * Looked up only for TYPE_TWO.
     */
    private TextView mTvImageText;

    /**
     * Looked up only for TYPE_THREE and passed as the container argument of the single-image
     * callback.
     */
    private LinearLayout mImageLayout;

    private LinearLayout mUserLayout;

    private LinearLayout mLocationLayout;

    private LinearLayout mLayout;

    private Context mContext;

    public CarMarketListHolder(@NonNull View itemView, Context mContext, int viewType) {
        super(itemView);
        this.mContext = mContext;
        this.mType = viewType;
        if (mType == CarMarketListAdapter.TYPE_ONE) {
            mRecyclerView = itemView.findViewById(R.id.item_car_market_list);
            // Three pictures per grid row; the nested adapter starts with a null list until a bind
            // supplies one.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mAdapter = new CarMarketImageListAdapter(null, mContext);
            mRecyclerView.setAdapter(mAdapter);
        } else if (mType == CarMarketListAdapter.TYPE_TWO) {
            mTvImageText = itemView.findViewById(R.id.item_car_market_list_image_text);
        } else if (mType == CarMarketListAdapter.TYPE_THREE) {
            mImageLayout = itemView.findViewById(R.id.item_car_market_list_image_layout);
        }
        // These lookups run for every type; an id that a type's layout lacks leaves that field
        // null.
        mImage = itemView.findViewById(R.id.item_car_market_list_image);
        mImgHead = itemView.findViewById(R.id.item_car_market_list_head_img);
        mTvTitle = itemView.findViewById(R.id.item_car_market_list_title);
        mTvName = itemView.findViewById(R.id.item_car_market_list_name);
        mTvTime = itemView.findViewById(R.id.item_car_market_list_time);
        mTvLocation = itemView.findViewById(R.id.item_car_market_list_location);
        mTvTag = itemView.findViewById(R.id.item_car_market_list_tag);
        mTvDelete = itemView.findViewById(R.id.item_car_market_list_delete);
        mTvReport = itemView.findViewById(R.id.item_car_market_list_report);
        mUserLayout = itemView.findViewById(R.id.item_car_market_list_user_layout);
        mLocationLayout = itemView.findViewById(R.id.item_car_market_list_location_layout);
        mLayout = itemView.findViewById(R.id.item_car_market_list_item_layout);
    }

    /**
     * When canDelete is true, the row shows a delete action instead of report.
     */
    public void updateUI(final QueryAllCarMarketListResponseBean.DataBean bean, boolean canDelete) {
        if (bean != null) {
            if (mType == CarMarketListAdapter.TYPE_ONE) {
                if (!TextUtils.isEmpty(bean.getPicKeys())) {
                    // Example: picKeys "k1,k2" splits into two keys, giving two URLs, each
                    // Constant.APP_BASE_IMAGE_URL followed by one key.
                    String[] temp = bean.getPicKeys().split(",");
                    list = new ArrayList<>();
                    for (int i = 0; i < temp.length; i++) {
                        list.add(Constant.APP_BASE_IMAGE_URL + temp[i]);
                    }
                    // A fresh list object is handed over on each bind, and the whole grid is
                    // redrawn.
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();

                    mAdapter.setOnImageItemClickListener(new CarMarketImageListAdapter.OnImageItemClickListener() {
                        @Override
                        public void onImageClick(int position, List<String> data, ViewGroup mImageLayout) {
                            // The outer listener receives mRecyclerView as the container in place
                            // of the nested callback's layout argument, which the inner holder
                            // sends as null.
                            mImageItemClickListener.onImageClick(position, data, mRecyclerView);
                        }
                    });
                } else {
                    // A post without pictures must not keep a recycled row's pictures.
                    mAdapter.setList(null);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (mType == CarMarketListAdapter.TYPE_TWO) {
                mTvImageText.setText(TextUtils.isEmpty(bean.getCarmodelName()) ? "" : bean.getCarmodelName());
            } else if (mType == CarMarketListAdapter.TYPE_THREE) {
                // 加载图片
                Glide.with(mContext).load(Constant.APP_BASE_IMAGE_URL + bean.getPicKeys().replace(",", "")).into(mImage);

                // The full list is rebuilt even though only one image shows, so a tap can open
                // every picture starting at index 0.
                if (!TextUtils.isEmpty(bean.getPicKeys())) {
                    String[] temp = bean.getPicKeys().split(",");
                    list = new ArrayList<>();
                    for (int i = 0; i < temp.length; i++) {
                        list.add(Constant.APP_BASE_IMAGE_URL + temp[i]);
                    }

                    mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list field is read when the image is tapped, so it holds the
                            // URLs from the most recent bind with pictures.
                            mImageClickListener.onImageClick(0, list, mImageLayout);
                        }
                    });
                }
            }
            mTvName.setText(TextUtils.isEmpty(bean.getUserInfoName()) ? "" : bean.getUserInfoName());
            mTvTitle.setText(TextUtils.isEmpty(bean.getDescs()) ? "" : bean.getDescs());
            // INVISIBLE rather than GONE keeps the location block's space, so rows without a city
            // keep the same layout as rows with one.
            if (TextUtils.isEmpty(bean.getCityName())) {
                mLocationLayout.setVisibility(View.INVISIBLE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);
                mTvLocation.setText(bean.getCityName());
            }
            // updateTime is divided by 1000 before being formatted, and only the first ten
            // characters of the formatted text are kept, which needs that text to be at least ten
            // characters long.
            mTvTime.setText(DateUtils.getCurrentTime(bean.getUpdateTime() / 1000).substring(0, 10));

            // The avatar load runs on every bind, so Glide replaces any avatar left from a
            // recycled row.
            Glide.with(mContext).load(Constant.APP_BASE_IMAGE_URL + bean.getHeadImage()).into(mImgHead);

            // Only TYPE_TWO makes the whole row clickable. The other types react only to their
            // image views.
            if (mType == CarMarketListAdapter.TYPE_TWO) {
                // The handler captures the current bean, so a tap always reports the id of the
                // post now shown.
                mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(bean.getId());
                    }
                });
            }

            // Reports both the post id and the poster's user id so the receiver can tell the post
            // and its author apart.
            mUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mUserInfoClickListener.onUserInfoClick(bean.getId(), bean.getUserinfoId());
                }
            });

            if (canDelete) {
                mTvReport.setVisibility(View.GONE);
                mTvDelete.setVisibility(View.VISIBLE);
                mTvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the post id together with the adapter position read at tap time so
                        // the caller can remove the matching row.
                        mItemDeleteClickListener.onDeleteClick(bean.getId(), getAdapterPosition());
                    }
                });
            } else {
                // The report action is hidden on the user's own posts; the stored user id is
                // compared as text with the poster's numeric id, so a stored "42" matches
                // String.valueOf(42).
                if (SharedPreferencesUtil.getUserID(mContext).equals(String.valueOf(bean.getUserinfoId()))) {
                    mTvReport.setVisibility(View.GONE);
                } else {
                    mTvReport.setVisibility(View.VISIBLE);
                }
                mTvDelete.setVisibility(View.GONE);
                mTvReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A hasComplain value of 1 sends canReport false and any other value sends
                        // true, leaving the listener to decide how to handle an already reported
                        // post.
                        if (bean.getHasComplain() == 1) {
                            mItemReportClickListener.onReportClick(bean.getId(), getAdapterPosition(), false);
                        } else {
                            mItemReportClickListener.onReportClick(bean.getId(), getAdapterPosition(), true);
                        }
                    }
                });
            }
        }
    }

    private OnUserInfoClickListener mUserInfoClickListener;

    public interface OnUserInfoClickListener {
        void onUserInfoClick(int carMarketId, int userInfoId);
    }

    public void setOnUserInfoClickListener(OnUserInfoClickListener listener) {
        this.mUserInfoClickListener = listener;
    }

    /**
     * Receives taps on the pictures of the TYPE_ONE grid.
     */
    private OnImageItemClickListener mImageItemClickListener;

    public interface OnImageItemClickListener {
        void onImageClick(int position, List<String> list, ViewGroup mImageLayout);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.mImageItemClickListener = listener;
    }

    /**
     * Receives taps on the single TYPE_THREE picture.
     */
    private OnImageClickListener mImageClickListener;

    public interface OnImageClickListener {
        void onImageClick(int position, List<String> list, ViewGroup mImageLayout);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.mImageClickListener = listener;
    }

    /**
     * Called only from rows bound with canDelete true.
     */
    private OnItemDeleteClickListener mItemDeleteClickListener;

    public interface OnItemDeleteClickListener {
        void onDeleteClick(int id, int position);
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.mItemDeleteClickListener = listener;
    }

    /**
     * Called only from rows bound with canDelete false.
     */
    private OnItemReportClickListener mItemReportClickListener;

    public interface OnItemReportClickListener {
        void onReportClick(int id, int position, boolean canReport);
    }

    public void setOnItemReportClickListener(OnItemReportClickListener listener) {
        this.mItemReportClickListener = listener;
    }

    /**
     * Only TYPE_TWO rows attach a whole-row handler that calls this listener.
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
