package com.evrilix.app.core.widget.zxing.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes an activity when run, when a dialog button is tapped or when a dialog is cancelled.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	@Override
	public void run() {
		activityToFinish.finish();
	}
}
