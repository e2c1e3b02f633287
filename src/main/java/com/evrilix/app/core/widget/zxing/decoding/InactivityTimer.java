package com.evrilix.app.core.widget.zxing.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * Finishes the scan screen after five minutes without a scan, so an idle camera does not drain
 * the battery. onActivity() starts the five minutes again; the timer waits while the screen is
 * paused.
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler();
	private final FinishListener finishListener;

	public InactivityTimer(Activity activity) {
		finishListener = new FinishListener(activity);
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishListener);
		handler.postDelayed(finishListener, INACTIVITY_DELAY_MS);
	}

	public void onPause() {
		handler.removeCallbacks(finishListener);
	}

	public void onResume() {
		onActivity();
	}

	public void shutdown() {
		handler.removeCallbacks(finishListener);
	}
}
