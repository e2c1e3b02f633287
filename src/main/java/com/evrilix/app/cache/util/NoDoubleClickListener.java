package com.evrilix.app.cache.util;

import android.view.View;

/**
 * A click listener that ignores a second click coming within MIN_CLICK_DELAY_TIME of the last one
 * it passed on, so a quick double tap does not send a request or open a screen twice.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	/** The click that got through. */
	public abstract void onNoDoubleClick(View v);
}
