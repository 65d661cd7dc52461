// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.common;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/** The channel params, read from the app's asset bg_ch_params.properties; null for a missing key. */
public class BGCHParams {
    public static final String PARAMS_ASSET = "bg_ch_params.properties";

    private static final Properties params = new Properties();
    private static Context loadedFor;

    public static synchronized String getParams(String key) {
        Context context = BGSession.getApplicationContext();
        if (context != loadedFor) {
            params.clear();
            try (InputStream in = context.getAssets().open(PARAMS_ASSET)) {
                params.load(in);
            } catch (Exception e) {
                Log.e("BGCHParams", "no " + PARAMS_ASSET + ": " + e);
            }
            loadedFor = context;
        }
        return params.getProperty(key);
    }
}
