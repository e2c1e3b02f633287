/*
 * UI state helpers: a login check against cookie entries in the setting preferences, a one-button
 * info dialog, and a click debounce that shares one static timestamp across all callers.
 */
package com.evrilix.app.cache.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 状态检查 Util
 */
public class StateCheckUtil {
	/**
	 * 检查是否未登陆
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean checkIsNotLogin(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String key = preferences.getString("CookieKey", "");
		String Value = preferences.getString("CookieValue", "");
		// It reports not logged in only when both entries are empty or missing.
		if (key.equals("") && Value.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static void showBuilder(String massage, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 标题
		builder.setTitle("提示");
		// 取消按钮，点击关闭弹出框
		builder.setNegativeButton("确定", null);
		// 设置图标
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// 显示内容
		builder.setMessage(massage);
		// 显示Alert
		builder.show();
	}

	private static long lastClickTime;

	/**
	 * 防止快速点击
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// lastClickTime moves only on accepted clicks. After a click at t, one at t+500 is
		// rejected and one at t+900 is accepted; a zero or negative gap is accepted.
		if (0 < timeD && timeD < 800)
		{
			return true;
		}
		else
			lastClickTime = time;
		return false;
	}
}
