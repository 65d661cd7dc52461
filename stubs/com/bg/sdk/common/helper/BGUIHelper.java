// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.common.helper;

import android.content.Context;

import com.bg.sdk.common.BGSession;

public class BGUIHelper {
    /** The id of the app's layout of that name, 0 when there is none. */
    public static int layoutID(String name) {
        Context context = BGSession.getApplicationContext();
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
