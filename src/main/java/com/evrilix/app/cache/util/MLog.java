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

	/**
	 * Logs under the same tag, prefixed with the calling class's simple name.
	 */
	public static void i(Class<?> cls, String msg) {
		i(cls.getSimpleName() + ": " + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
