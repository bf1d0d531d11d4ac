package com.pribedor.carwaiter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class IOHelper {

    // The longer side of a loaded picture is sampled down to at most this many pixels
    private static final int MAX_SIDE = 1024;

    /**
     * 读取图片文件 as it is stored.
     */
    public static Bitmap loadBitmap(String imgPath) {
        return loadBitmap(imgPath, false);
    }

    /**
     * 读取图片文件, sampled down by powers of two until its longer side is at most MAX_SIDE.
     * With adjustOrientation the picture is turned upright by its EXIF orientation, as a camera
     * photo (an ID card) is stored unturned. Returns null when the file is no picture.
     */
    public static Bitmap loadBitmap(String imgPath, boolean adjustOrientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null || !adjustOrientation) {
            return bitmap;
        }

        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Log.e("IOHelper", "exif: " + e.toString());
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
