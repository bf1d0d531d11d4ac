/*
 * Compresses one image file with Luban on the calling thread into a CarImage folder on external
 * storage. It returns the resulting file, or null if compression throws IOException. When external
 * storage is not mounted, cardL stays "", so the target folder becomes "/CarImage".
 */
package com.pribedor.carwaiter.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ZipImageUtils {

    public static File zipImage(Context context, final File photos) {
        boolean sdCardExist = false;
        File file = null;
        String cardL = "";
        // Holds the single result. It stays null if get() throws.
        File[] result =new File[1];

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This repeats the enclosing condition, so sdCardExist is true exactly when storage is
            // mounted.
            sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  // 判断sd卡是否存在
        }

        if (sdCardExist)
        {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory(); //获取根目录

            cardL = sdDir.toString();
            Log.e("main", "得到的根目录路径:" + sdDir);

        }

        file = new File(cardL +"/CarImage");
        if(!file.exists()){
            // mkdir creates only the last path element and its result is ignored. If creation
            // fails, the folder is not present for Luban's output.
            file.mkdir();
        }


        Luban.Builder luban = Luban.with(context)
                .load(photos)
                .ignoreBy(1000)
                .setTargetDir(cardL +"/CarImage")
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Log.e("onStart","onStart");
                    }
                    @Override
                    public void onSuccess(File file) {
                        Log.e("onSuccess","onSuccess");
                        // 压缩成功后调用，返回压缩后的图片文件
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("onError","onError"+e);
                    }
                });
        try {
            // 在当前线程压缩，返回压缩后的图片文件
            result[0] = luban.get().get(0);
        } catch (IOException e) {
            Log.e("onError","onError"+e);
        }
        // This is null after an IOException, so callers must check for null before using the file.
        return result[0];
    }
}
