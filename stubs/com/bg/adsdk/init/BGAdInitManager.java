// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.adsdk.init;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.bg.sdk.init.BGInitListener;

/** The ad init: checks the external-storage permission and reports whether it is granted. */
public class BGAdInitManager {
    private static final BGAdInitManager INSTANCE = new BGAdInitManager();

    private BGInitListener extraListener;

    public static BGAdInitManager getInstance() {
        return INSTANCE;
    }

    public void setExtraListener(BGInitListener listener) {
        extraListener = listener;
    }

    public void init(Activity activity, BGInitListener listener) {
        Boolean granted = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (extraListener != null) {
            extraListener.initFinish(granted);
        }
        listener.initFinish(granted);
    }
}
