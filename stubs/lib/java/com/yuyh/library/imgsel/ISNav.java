// Stand-in for the outside library ImageSelector (class com.yuyh.library.imgsel.ISNav): opens the picking
// screen for pictures. The calling activity gets the picked files in onActivityResult for the given request
// code, as local paths in the ArrayList<String> extra "result"; when nothing was picked the result has no data
// (null Intent). The picking is done by ISListActivity, which must be registered in the app's manifest.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {

    private static ISNav instance;

    private ISNav() {
    }

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_MULTI_SELECT, config.multiSelect);
        intent.putExtra(ISListActivity.EXTRA_MAX_NUM, config.maxNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
