/*
 * Shows a list of store names, held as plain strings, in a RecyclerView, with StoreListHolder
 * setting each name in updateUI. When a row is tapped, the holder passes back the name and the
 * adapter forwards it to the listener set through setOnItemClickListener. The caller therefore
 * identifies the chosen store by its text alone.
 */
package com.pribedor.carwaiter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.adapter.holder.StoreListHolder;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListHolder> {

    private List<String> mList ;
    private OnItemClickListener mListener ;

    public StoreListAdapter(List<String> list) {
        mList = list ;
    }

    public void setList(List<String> list) {
        mList = list ;
    }

    @NonNull
    @Override
    public StoreListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_choose_list_item_layout,parent,false);

        StoreListHolder holder = new StoreListHolder(item);

        // Attached once per holder; mListener is looked up on each tap, so it must be set before
        // the first tap.
        holder.setOnItemClickListener(new StoreListHolder.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                mListener.onItemClick(name);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreListHolder holder, int position) {
        // The string itself is the whole row model; no other data is bound.
        String name = mList.get(position) ;

        holder.updateUI(name);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(String name);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener ;
    }

}
