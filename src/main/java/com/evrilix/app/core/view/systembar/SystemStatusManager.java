/*
 * At construction, adds a GONE view of status-bar height to the top of the window's decor view.
 * setStatusBarTintEnabled shows or hides it, and setStatusBarTintResource sets its background. A
 * resource is applied only while tinting is enabled, so enabling must come first.
 */
package com.evrilix.app.core.view.systembar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下的着色:在窗口顶部放一块状态栏高的View,用它的背景作状态栏颜色
 */
public class SystemStatusManager {
	private View mStatusBarTintView;
	private boolean mStatusBarTintEnabled;

	public SystemStatusManager(Activity activity) {
		ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(activity.getResources()));
		// The params are FrameLayout ones, matching the decor view, so gravity places the view at
		// the top.
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorViewGroup.addView(mStatusBarTintView);
	}

	/**
	 * 是否显示状态栏着色
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 状态栏颜色(颜色或图片资源)
	 */
	public void setStatusBarTintResource(int res) {
		// Calls made while tinting is disabled are dropped, not saved for later.
		if (mStatusBarTintEnabled) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}

	private static int getStatusBarHeight(Resources res) {
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		// Falls back to 0 when the platform dimension is not found.
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}
}
