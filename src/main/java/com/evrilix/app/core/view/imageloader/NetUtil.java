/*
 * Tells whether the active network connection is a mobile (cellular) one.
 */
package com.evrilix.app.core.view.imageloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

	/**
	 * 当前是否用的移动网络(2G/3G/4G),不是WiFi
	 */
	public static boolean is3GNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, and the result is false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
