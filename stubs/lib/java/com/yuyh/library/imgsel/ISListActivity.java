// Stand-in for the outside library ImageSelector (its picking screen, here com.yuyh.library.imgsel.ISListActivity):
// a screen without views of its own that opens the system's image picker (ACTION_GET_CONTENT, image/*, several
// pictures when multi-select is on), copies each chosen picture into the app's cache directory, keeps at most
// maxNum of them, and returns their paths in the ArrayList<String> extra "result". Cancelling, or no readable
// picture, returns RESULT_CANCELED with no data.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's image picker, copies each picked picture into the cache folder
 * image_selector, and returns the copies' paths in the "result" extra, keeping only the first
 * maxNum when more come back. Unlike ImageSelector, whose screen shows its own gallery grid and
 * returns the pictures' own paths, this stub shows no views of its own and returns only cache
 * copies. A picture that cannot be read is left out, and if none can be read the result is
 * RESULT_CANCELED.
 */
public class ISListActivity extends Activity {

    static final String EXTRA_MULTI_SELECT = "multi_select";
    static final String EXTRA_MAX_NUM = "max_num";

    /** The extra the callers read the paths from. */
    private static final String RESULT = "result";
    private static final int REQUEST_PICK = 1;
    private static final String TAG = "ISListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true));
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
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        picked.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        int max = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true)
                ? Math.max(1, getIntent().getIntExtra(EXTRA_MAX_NUM, 9)) : 1;
        if (picked.size() > max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            picked = picked.subList(0, max);
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            try {
                paths.add(save(uri).getPath());
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + uri, e);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT, paths));
        }
        finish();
    }

    private File save(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "image_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content at " + uri);
        }
        File copy = File.createTempFile("image_", "." + extensionOf(uri), dir);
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
        return copy;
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
