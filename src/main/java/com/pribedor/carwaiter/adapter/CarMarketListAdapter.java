/*
 * Shows car-market posts in a RecyclerView with three row layouts chosen per item. getItemViewType
 * picks a layout from the item's type and picture keys, onCreateViewHolder inflates that layout
 * and attaches relays from the holder's callbacks to listeners stored on this adapter, and
 * onBindViewHolder passes each DataBean plus the construction-time delete flag to the holder.
 * Relays read the listener fields at click time, so listeners may be registered after the list is
 * shown, but each listener a layout wires must be set before its first event arrives.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.CarMarketListHolder;
import com.pribedor.carwaiter.bean.response.QueryAllCarMarketListResponseBean;

import java.util.List;

public class CarMarketListAdapter extends RecyclerView.Adapter<CarMarketListHolder> {
    /**
     * Row clicks; every layout wires this relay.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Clicks in the user-info area, reported with the item id and a user id; every layout wires
     * this relay.
     */
    private OnUserInfoClickListener mUserInfoClickListener;
    /**
     * Picture taps in the multi-picture area; only the TYPE_ONE layout and the fallback branch
     * wire this relay.
     */
    private OnImageItemClickListener mImageItemClickListener;
    /**
     * Picture taps in TYPE_THREE rows, the only layout that wires this listener.
     */
    private OnImageClickListener mImageClickListener;
    /**
     * Delete clicks with the item id and position; every layout wires this relay.
     */
    private OnItemDeleteClickListener mItemDeleteClickListener;
    private OnItemReportClickListener mItemReportClickListener;

    /**
     * May be null; getItemCount then returns zero, so getItemViewType and onBindViewHolder never
     * receive a position.
     */
    private List<QueryAllCarMarketListResponseBean.DataBean> mList;
    private Context mContext;
    /**
     * 是否可以删除
     */
    private boolean mCanDelete = false;

    /**
     * These values serve both as item type codes compared with getType() (0 and 1) and as the
     * view-type ids returned by getItemViewType; TYPE_THREE is only ever a view type and is never
     * matched against getType().
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;

    /**
     * canDelete is fixed here and handed to every updateUI call; no setter changes it later.
     */
    public CarMarketListAdapter(Context context, List<QueryAllCarMarketListResponseBean.DataBean> list, boolean canDelete) {
        this.mContext = context;
        this.mList = list;
        this.mCanDelete = canDelete;
    }

    /**
     * Replaces the reference only; view types are recomputed from the new list once the adapter is
     * notified.
     */
    public void setList(List<QueryAllCarMarketListResponseBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).getType() == TYPE_ONE) {
            // A type-0 item whose picKeys contain a comma but split into one non-empty piece gets
            // the single-picture layout. For "a.jpg," the comma is present and split drops the
            // trailing empty string, leaving length 1, so TYPE_THREE; "a.jpg,b.jpg" splits to
            // length 2 and "a.jpg" has no comma, so both give TYPE_ONE. A null picKeys is checked
            // first and also falls to TYPE_ONE.
            if (mList.get(position).getPicKeys() != null && mList.get(position).getPicKeys().contains(",") && mList.get(position).getPicKeys().split(",").length == 1) {
                return TYPE_THREE;
            } else {
                return TYPE_ONE;
            }
        } else if (mList.get(position).getType() == TYPE_TWO) {
            // Type 1 items use the second layout regardless of their picture keys.
            return TYPE_TWO;
        } else {
            // Any type other than 0 or 1 reuses the TYPE_ONE layout.
            return TYPE_ONE;
        }
    }

    @Override
    @NonNull
    public CarMarketListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch below assigns it, so a holder is returned for every view type.
        CarMarketListHolder holder = null;
        // TYPE_ONE gets the multi-picture layout and five relays: item, user info, picture item,
        // delete and report.
        if (viewType == TYPE_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_market_layout_one, parent, false);
            // The holder receives the view type alongside the inflated view and the adapter's
            // Context.
            holder = new CarMarketListHolder(view, mContext, viewType);
            holder.setOnItemClickListener(new CarMarketListHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    mItemClickListener.onItemClick(id);
                }
            });
            holder.setOnUserInfoClickListener(new CarMarketListHolder.OnUserInfoClickListener() {
                @Override
                public void onUserInfoClick(int id, int userId) {
                    mUserInfoClickListener.onUserInfoClick(id, userId);
                }
            });
            holder.setOnImageItemClickListener(new CarMarketListHolder.OnImageItemClickListener() {
                @Override
                public void onImageClick(int index, List<String> list, ViewGroup viewGroup) {
                    // The holder supplies the list and index here, unlike
                    // CarMarketImageListAdapter, which substitutes its own list.
                    mImageItemClickListener.onImageClick(index, list, viewGroup);
                }
            });
            holder.setOnItemDeleteClickListener(new CarMarketListHolder.OnItemDeleteClickListener() {
                @Override
                public void onDeleteClick(int id, int position) {
                    mItemDeleteClickListener.onDeleteClick(id, position);
                }
            });
            holder.setOnItemReportClickListener(new CarMarketListHolder.OnItemReportClickListener() {
                @Override
                public void onReportClick(int id, int position, boolean canReport) {
                    // canReport comes from the holder and is forwarded unchanged with the id and
                    // position.
                    mItemReportClickListener.onReportClick(id, position, canReport);
                }
            });
        } else if (viewType == TYPE_TWO) {
            // TYPE_TWO rows wire no picture relay, so neither image listener is reached from these
            // rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_market_layout_two, parent, false);
            holder = new CarMarketListHolder(view, mContext, viewType);
            holder.setOnItemClickListener(new CarMarketListHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    mItemClickListener.onItemClick(id);
                }
            });
            holder.setOnUserInfoClickListener(new CarMarketListHolder.OnUserInfoClickListener() {
                @Override
                public void onUserInfoClick(int id, int userId) {
                    mUserInfoClickListener.onUserInfoClick(id, userId);
                }
            });
            holder.setOnItemDeleteClickListener(new CarMarketListHolder.OnItemDeleteClickListener() {
                @Override
                public void onDeleteClick(int id, int position) {
                    mItemDeleteClickListener.onDeleteClick(id, position);
                }
            });
            holder.setOnItemReportClickListener(new CarMarketListHolder.OnItemReportClickListener() {
                @Override
                public void onReportClick(int id, int position, boolean canReport) {
                    mItemReportClickListener.onReportClick(id, position, canReport);
                }
            });
        } else if (viewType == TYPE_THREE) {
            // TYPE_THREE wires setOnImageClickListener in place of the picture-item relay, routing
            // its taps to mImageClickListener instead of mImageItemClickListener.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_market_layout_three, parent, false);
            holder = new CarMarketListHolder(view, mContext, viewType);
            holder.setOnItemClickListener(new CarMarketListHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    mItemClickListener.onItemClick(id);
                }
            });
            holder.setOnUserInfoClickListener(new CarMarketListHolder.OnUserInfoClickListener() {
                @Override
                public void onUserInfoClick(int id, int userId) {
                    mUserInfoClickListener.onUserInfoClick(id, userId);
                }
            });
            holder.setOnItemDeleteClickListener(new CarMarketListHolder.OnItemDeleteClickListener() {
                @Override
                public void onDeleteClick(int id, int position) {
                    mItemDeleteClickListener.onDeleteClick(id, position);
                }
            });
            holder.setOnItemReportClickListener(new CarMarketListHolder.OnItemReportClickListener() {
                @Override
                public void onReportClick(int id, int position, boolean canReport) {
                    mItemReportClickListener.onReportClick(id, position, canReport);
                }
            });
            holder.setOnImageClickListener(new CarMarketListHolder.OnImageClickListener() {
                @Override
                public void onImageClick(int index, List<String> list, ViewGroup viewGroup) {
                    mImageClickListener.onImageClick(index, list, viewGroup);
                }
            });
        } else {
            // Any other view type inflates the TYPE_ONE layout and wires the same five relays as
            // that branch.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_market_layout_one, parent, false);
            holder = new CarMarketListHolder(view, mContext, viewType);
            holder.setOnItemClickListener(new CarMarketListHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    mItemClickListener.onItemClick(id);
                }
            });
            holder.setOnUserInfoClickListener(new CarMarketListHolder.OnUserInfoClickListener() {
                @Override
                public void onUserInfoClick(int id, int userId) {
                    mUserInfoClickListener.onUserInfoClick(id, userId);
                }
            });
            holder.setOnImageItemClickListener(new CarMarketListHolder.OnImageItemClickListener() {
                @Override
                public void onImageClick(int index, List<String> list, ViewGroup viewGroup) {
                    mImageItemClickListener.onImageClick(index, list, viewGroup);
                }
            });
            holder.setOnItemDeleteClickListener(new CarMarketListHolder.OnItemDeleteClickListener() {
                @Override
                public void onDeleteClick(int id, int position) {
                    mItemDeleteClickListener.onDeleteClick(id, position);
                }
            });
            holder.setOnItemReportClickListener(new CarMarketListHolder.OnItemReportClickListener() {
                @Override
                public void onReportClick(int id, int position, boolean canReport) {
                    mItemReportClickListener.onReportClick(id, position, canReport);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CarMarketListHolder holder, int position) {
        // Every bind passes mCanDelete, so all rows of one adapter share the same delete setting.
        holder.updateUI(mList.get(position), mCanDelete);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 点击条目监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    /**
     * 点击用户信息区域监听
     */
    public void setOnUserInfoClickListener(OnUserInfoClickListener listener) {
        mUserInfoClickListener = listener;
    }

    public interface OnUserInfoClickListener {
        /**
         * Receives the item id first and the user id second, in the order the holder reports them.
         */
        void onUserInfoClick(int itemId, int userId);
    }

    /**
     * 图片点击监听
     */
    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        mImageItemClickListener = listener;
    }

    public interface OnImageItemClickListener {
        void onImageClick(int index, List<String> list, ViewGroup viewGroup);
    }

    /**
     * 图片点击监听
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        mImageClickListener = listener;
    }

    public interface OnImageClickListener {
        /**
         * Same signature as OnImageItemClickListener, but kept as a separate type so
         * single-picture taps reach their own handler.
         */
        void onImageClick(int index, List<String> list, ViewGroup viewGroup);
    }

    /**
     * 删除点击监听
     */
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        mItemDeleteClickListener = listener;
    }

    public interface OnItemDeleteClickListener {
        /**
         * The position is forwarded as reported by the holder when the delete click happens.
         */
        void onDeleteClick(int id, int position);
    }

    /**
     * 举报点击监听
     */
    public void setOnItemReportClickListener(OnItemReportClickListener listener) {
        mItemReportClickListener = listener;
    }

    public interface OnItemReportClickListener {
        /**
         * Receives the holder's canReport flag along with the id and position.
         */
        void onReportClick(int id, int position, boolean canReport);
    }

}
