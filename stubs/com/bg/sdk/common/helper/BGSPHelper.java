// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bg.sdk.common.BGSession;

/** The game's own values, kept in SharedPreferences. */
public class BGSPHelper {
    private static SharedPreferences prefs() {
        return BGSession.getApplicationContext().getSharedPreferences("bg_custom", Context.MODE_PRIVATE);
    }

    /** The saved value, "" when unset. */
    public static String loadCustom(String key) {
        return prefs().getString(key, "");
    }

    public static void saveCustom(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
