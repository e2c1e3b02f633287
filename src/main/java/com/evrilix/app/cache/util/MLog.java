package com.evrilix.app.cache.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class MLog {
	private static final String TAG = "evrilix";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
