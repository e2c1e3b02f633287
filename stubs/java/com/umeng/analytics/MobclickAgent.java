// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (no registry serves it). There is no
// analytics service here: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
