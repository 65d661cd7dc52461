package com.prisara.ad.common;

import android.util.Log;

/**
 * The ad channels' log, under one tag.
 */
public class ITXAdLog {
	/**
	 * Tests filter the log by this tag. Renaming it breaks their report counts.
	 */
	public static final String TAG = "ITXAd";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
