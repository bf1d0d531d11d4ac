// Stand-in for the outside library Luban (class top.zibin.luban.Luban): compresses image files on a worker
// thread. A file larger than ignoreBy KB is decoded to a Bitmap (scaled down by powers of two until its long
// side is at most 1280 px) and written again as a JPEG into the target directory; a file of ignoreBy KB or
// less is handed back unchanged. The listener hears onStart, then onSuccess(File) per loaded file or
// onError(Throwable), all on the main thread; get() compresses on the caller's thread instead.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    /** Longest side, in pixels, that a compressed picture keeps. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /** Files of this many KB or less are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        /** Where compressed files are written; the app's cache directory when not set. */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> sources = new ArrayList<>(files);
            final OnCompressListener callback = listener;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File source : sources) {
                        try {
                            final File result = compress(source);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError(e);
                                    }
                                }
                            });
                        }
                    }
                }
            }, "luban-compress").start();
        }

        /** Compresses the loaded files on the calling thread and returns them; the listener is not called. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (File source : files) {
                results.add(compress(source));
            }
            return results;
        }

        private File compress(File source) throws IOException {
            if (source == null || !source.isFile()) {
                throw new FileNotFoundException("no image file: " + source);
            }
            if (source.length() <= ignoreSizeKb * 1024L) {
                return source;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not a readable image: " + source);
            }
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("not a readable image: " + source);
            }

            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                bitmap.recycle();
                throw new IOException("cannot create directory " + dir);
            }
            File target = File.createTempFile("luban_", ".jpg", dir);
            boolean written = false;
            OutputStream out = new FileOutputStream(target);
            try {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
                if (!written) {
                    target.delete();
                }
            }
            if (!written) {
                throw new IOException("cannot write " + target);
            }
            return target;
        }
    }
}
