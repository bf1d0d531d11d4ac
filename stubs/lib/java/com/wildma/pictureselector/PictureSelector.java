// Stand-in for the outside library PictureSelector (class com.wildma.pictureselector.PictureSelector): lets the
// user pick one picture through the system's picker. The calling activity gets it in onActivityResult for the
// given request code, as a local file path in the String extra "image_Path"; when nothing was picked the
// result has no data (null Intent). The picking is done by PictureSelectActivity, which must be registered in
// the app's manifest.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * Opens the picker. With cropEnabled the picture is cut, around its centre, to the ratio
     * ratioWidth:ratioHeight and scaled to cropWidth x cropHeight pixels; otherwise it is copied as it is.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        intent.putExtra(PictureSelectActivity.EXTRA_CROP, cropEnabled);
        intent.putExtra(PictureSelectActivity.EXTRA_CROP_WIDTH, cropWidth);
        intent.putExtra(PictureSelectActivity.EXTRA_CROP_HEIGHT, cropHeight);
        intent.putExtra(PictureSelectActivity.EXTRA_RATIO_WIDTH, ratioWidth);
        intent.putExtra(PictureSelectActivity.EXTRA_RATIO_HEIGHT, ratioHeight);
        activity.startActivityForResult(intent, requestCode);
    }
}
