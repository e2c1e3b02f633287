// Stand-in for JPush's cn.jpush.android.api.JPushInterface (no registry serves it). There is no
// push service here: the calls do nothing, and the registration id is "" (not registered).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
