// Stand-in for the outside library PictureSelector (its picking screen, here
// com.wildma.pictureselector.PictureSelectActivity): a screen without views of its own that opens the system's
// image picker (ACTION_GET_CONTENT, image/*), copies the chosen picture into the app's cache directory (cut and
// scaled first when PictureSelector asked for cropping) and returns that file's path in the extra
// "image_Path". Cancelling, or a picture that cannot be read, returns RESULT_CANCELED with no data.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_WIDTH = "crop_width";
    static final String EXTRA_CROP_HEIGHT = "crop_height";
    static final String EXTRA_RATIO_WIDTH = "ratio_width";
    static final String EXTRA_RATIO_HEIGHT = "ratio_height";

    /** The extra the callers read the picture's path from. */
    private static final String PICTURE_PATH = "image_Path";
    private static final int REQUEST_PICK = 1;
    private static final String TAG = "PictureSelector";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        // This stub goes straight to the system's image picker, while the library first lets the
        // user choose between taking a photo with the camera and picking one from the album.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no picture picker", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        String path = null;
        if (uri != null) {
            try {
                path = save(uri).getPath();
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + uri, e);
            }
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra(PICTURE_PATH, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File save(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File copy = File.createTempFile("picture_", "." + extensionOf(uri), dir);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            copy.delete();
            throw new IOException("no content at " + uri);
        }
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!getIntent().getBooleanExtra(EXTRA_CROP, false)) {
            return copy;
        }
        try {
            // The centre is cut without asking the user in this stub, unlike the library, which
            // shows a crop screen so the user can choose the area.
            return crop(copy, dir);
        } finally {
            copy.delete();
        }
    }

    /** Cuts the largest centred part of the ratio asked for and scales it to the size asked for. */
    private File crop(File source, File dir) throws IOException {
        Intent intent = getIntent();
        int cropWidth = intent.getIntExtra(EXTRA_CROP_WIDTH, 0);
        int cropHeight = intent.getIntExtra(EXTRA_CROP_HEIGHT, 0);
        int ratioWidth = intent.getIntExtra(EXTRA_RATIO_WIDTH, 0);
        int ratioHeight = intent.getIntExtra(EXTRA_RATIO_HEIGHT, 0);
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            ratioWidth = cropWidth;
            ratioHeight = cropHeight;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null || cropWidth <= 0 || cropHeight <= 0 || ratioWidth <= 0 || ratioHeight <= 0) {
            throw new IOException("cannot crop " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // e.g. 1000x600 at 1:1 keeps the middle 600x600.
        if ((long) width * ratioHeight > (long) height * ratioWidth) {
            width = Math.max(1, (int) ((long) height * ratioWidth / ratioHeight));
        } else {
            height = Math.max(1, (int) ((long) width * ratioHeight / ratioWidth));
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, cropWidth, cropHeight, true);
        File target = File.createTempFile("crop_", ".jpg", dir);
        OutputStream out = new FileOutputStream(target);
        try {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            out.close();
        }
        return target;
    }

    private String extensionOf(Uri uri) {
        String type = getContentResolver().getType(uri);
        String extension = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return TextUtils.isEmpty(extension) ? "jpg" : extension;
    }
}
