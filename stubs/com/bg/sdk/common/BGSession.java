// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The game's session: its application, its main activity and the main thread's handler. */
public class BGSession {
    private static Context applicationContext;
    private static Activity mainActivity;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
