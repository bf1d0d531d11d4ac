package com.pribedor.carwaiter.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import indi.liyi.viewer.ImageLoader;

/**
 * Loads each picture of the full-screen image viewer (ImageViewer) with Glide; the sources are
 * the image addresses handed to ImageViewer.imageData.
 */
public class PhotoLoader implements ImageLoader {

    @Override
    public void displayImage(Object src, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(src)
                .into(imageView);
    }
}
