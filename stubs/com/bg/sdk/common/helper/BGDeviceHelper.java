// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.common.helper;

import android.content.Context;

public class BGDeviceHelper {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The display's width in px. */
    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
