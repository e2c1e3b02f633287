/*
 * Shows a short toast unless StringUtil.isNullOrEmpty rejects the text.
 */
package com.evrilix.app.cache.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description: ToastUtil
 */
public class ToastUtil {
	public static void show(Context c, String text) {
		if (!StringUtil.isNullOrEmpty(text)) {
			Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
		}
	}
}
