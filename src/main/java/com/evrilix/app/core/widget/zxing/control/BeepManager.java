/*
 * Gives the feedback for a scan: playBeepSoundAndVibrate() beeps only when the flag set by
 * updatePrefs() allows it, and vibrates whenever a vibrator service exists.
 */
package com.evrilix.app.core.widget.zxing.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Vibrator;

/**
 * The beep and vibration that confirm a scan. The beep sounds only while the phone's ringer is in
 * normal mode (updatePrefs() looks again on every resume).
 */
public final class BeepManager {

	private static final long VIBRATE_DURATION = 200L;
	private static final int BEEP_DURATION = 200;

	private final Activity activity;
	private boolean playBeep;

	public BeepManager(Activity activity) {
		this.activity = activity;
		updatePrefs();
	}

	public void updatePrefs() {
		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Without an audio service the beep is allowed; silent and vibrate ringer modes turn it
		// off, but the vibration below still runs.
		playBeep = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public void playBeepSoundAndVibrate() {
		if (playBeep) {
			final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
			// The tone generator is released 400 ms later, twice the beep's length, so the 200 ms
			// tone can finish first; new Handler() needs a Looper on the calling thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toneGenerator.release();
				}
			}, BEEP_DURATION * 2);
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
