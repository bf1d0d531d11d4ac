/*
 * Shows a single name in a row, and a tap on the text sends that same string to a listener the
 * adapter sets.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribedor.carwaiter.R;

public class StoreListHolder extends RecyclerView.ViewHolder{
    private TextView mTvName;

    public StoreListHolder(@NonNull View itemView) {
        super(itemView);
        mTvName = itemView.findViewById(R.id.choose_name);
    }
    public void updateUI(String name){

        // The name is shown as given, with no empty check.
        mTvName.setText(name);
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string bound last is sent back, so the receiver gets exactly the shown text.
                mListener.onItemClick(name);
            }
        });
    }
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
    public interface OnItemClickListener{
        /**
         * Receives the shown name.
         */
        void onItemClick(String text);
    }
}
