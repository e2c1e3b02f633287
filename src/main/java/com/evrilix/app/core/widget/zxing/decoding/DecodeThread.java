/*
 * Builds the reader's hints once in the constructor and, in run(), creates the DecodeHandler on
 * this thread's own looper. getHandler() blocks callers until that handler exists, so messages can
 * be sent to it as soon as start() has been called.
 */
package com.evrilix.app.core.widget.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.evrilix.app.core.ui.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes camera frames, so the main thread stays free. Without formats asked
 * for, it reads QR codes and the product and industrial 1D barcodes.
 */
final class DecodeThread extends Thread {

	static final String BARCODE_BITMAP = "barcode_bitmap";
	static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;

	DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet) {
		this.activity = activity;
		handlerInitLatch = new CountDownLatch(1);

		// The base hints are copied into a new map, so the POSSIBLE_FORMATS and CHARACTER_SET
		// entries put below override any in baseHints without changing the caller's map.
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
					BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue?
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch is released only after the handler field is set, so a getHandler() caller
		// waiting on it sees the new handler; Looper.loop() then blocks until the quit message
		// stops the looper.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
