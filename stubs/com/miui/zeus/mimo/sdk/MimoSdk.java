// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): only what this channel calls.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static Context context;
    private static boolean debugOn;
    private static boolean stagingOn;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setStagingOn(boolean on) {
        stagingOn = on;
    }
}
