/*
 * Shows QueryVerificationResponseBean.DataBean entries through VerificationListHolder and passes a
 * mode string with every row, so the holder can vary its display by mode. The mode and the list
 * are set together, in the constructor and in setList, and each row bound after a setList call
 * uses that call's mode. Row taps carry only an id and are forwarded to the adapter's listener
 * when they happen.
 */
package com.pribedor.carwaiter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.VerificationListHolder;
import com.pribedor.carwaiter.bean.response.QueryVerificationResponseBean;

import java.util.List;

public class VerificationListAdapter extends RecyclerView.Adapter<VerificationListHolder> {

    /**
     * The constructor always overwrites this initial value.
     */
    private String flag = "review";

    private List<QueryVerificationResponseBean.DataBean> mList;

    private Context mContext;

    public VerificationListAdapter(String flag, List<QueryVerificationResponseBean.DataBean> mList, Context mContext) {
        this.flag = flag;
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Mode and list change together, but neither triggers a redraw; rows already on screen keep
     * their old mode until rebound.
     */
    public void setList(String flag, List<QueryVerificationResponseBean.DataBean> mList) {
        this.flag = flag;
        this.mList = mList;
    }

    @NonNull
    @Override
    public VerificationListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_verification_list_layout, viewGroup, false);
        VerificationListHolder holder = new VerificationListHolder(view, mContext);
        holder.setOnItemClickListener(new VerificationListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                mListener.onItemClick(id);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VerificationListHolder holder, int i) {
        // The current flag is read on every bind, so a mode change reaches each row as it is
        // rebound or recycled.
        holder.updateUI(flag, mList.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
