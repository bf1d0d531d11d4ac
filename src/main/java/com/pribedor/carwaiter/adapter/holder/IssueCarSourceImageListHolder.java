/*
 * Binds one cell of an image picker list. A non-empty local file path shows that file and reveals
 * the delete button. An empty path shows the add icon and hides the delete button. Taps on the
 * image and on the delete button go to two separate listeners, each given the row's adapter
 * position at tap time. The image listener fires for add cells and picture cells alike, so the
 * receiver has to tell them apart.
 */
package com.pribedor.carwaiter.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pribedor.carwaiter.R;

import java.io.File;

public class IssueCarSourceImageListHolder extends RecyclerView.ViewHolder{
    private ImageView mImage;
    private ImageView mImgDelete;

    private Context mContext;
    public IssueCarSourceImageListHolder(@NonNull View itemView, Context context) {
        super(itemView);
        mContext = context;
        mImage = itemView.findViewById(R.id.item_issue_image);
        mImgDelete = itemView.findViewById(R.id.item_issue_delete);
    }

    public void updateUI(String url){
        if (!TextUtils.isEmpty(url)){
            mImage.setImageURI(Uri.fromFile(new File(url)));
        }else {
            mImage.setImageResource(R.mipmap.icon_add);
        }
        //点击图片事件
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This also fires for the add-icon cell, with that cell's position.
                mItemListener.onItemCLick(getAdapterPosition());
            }
        });
        //删除图片事件
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mDeleteListener.onDeleteCLick(getAdapterPosition());
            }
        });
        //隐藏删除按钮
        if (TextUtils.isEmpty(url)){
            mImgDelete.setVisibility(View.GONE);
        }else {
            mImgDelete.setVisibility(View.VISIBLE);
        }
    }

    //点击图片事件
    private OnItemClickListener mItemListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemListener = listener;
    }

    public interface OnItemClickListener{
        /**
         * index is the adapter position of the tapped cell.
         */
        void onItemCLick(int index);
    }


    //删除图片事件
    private OnDeleteClickListener mDeleteListener;

    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        mDeleteListener = listener;
    }

    public interface OnDeleteClickListener{
        /**
         * index is the adapter position of the cell whose picture should be deleted.
         */
        void onDeleteCLick(int index);
    }
}
