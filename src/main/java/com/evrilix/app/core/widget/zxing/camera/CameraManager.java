package com.evrilix.app.core.widget.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera of the scan screen, as a stand-in: no camera is behind it. It keeps the state the
 * screen drives (open, previewing, torch) and the framing rectangle the viewfinder draws, but a
 * preview frame is never delivered, so the decoder is never given anything to read. A frame from
 * a real camera would go through buildLuminanceSource() to the zxing reader.
 */
public final class CameraManager {

	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MAX_FRAME_WIDTH = 675;

	private final Context context;
	private SurfaceHolder holder;
	private boolean open;
	private boolean previewing;
	private boolean torch;
	private Rect framingRect;

	public CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera driver onto the surface the preview would be drawn on.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		this.holder = holder;
		open = true;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	/** Closes the camera driver, if open. */
	public synchronized void closeDriver() {
		previewing = false;
		open = false;
		holder = null;
		framingRect = null;
	}

	public synchronized void startPreview() {
		if (open) {
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	/** Turns the torch on or off (it is only remembered). */
	public synchronized void setTorch(boolean newSetting) {
		torch = newSetting;
	}

	public synchronized boolean isTorchOn() {
		return torch;
	}

	/**
	 * Asks for one preview frame, to be sent to the handler as message what with the frame data.
	 * The stand-in has no camera, so no frame is ever sent.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
	}

	/**
	 * The square in the middle of the screen where the barcode is to be held: 5/8 of the screen
	 * width, within MIN_FRAME_WIDTH..MAX_FRAME_WIDTH pixels.
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			int width = Math.max(MIN_FRAME_WIDTH, Math.min(MAX_FRAME_WIDTH, screenWidth * 5 / 8));
			int leftOffset = (screenWidth - width) / 2;
			int topOffset = Math.max(0, (screenHeight - width) / 3);
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
		}
		return framingRect;
	}

	/**
	 * The part of a frame (width x height, Y plane first) inside the framing rectangle, as the
	 * source the zxing reader decodes.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect();
		int left = Math.min(rect.left, width);
		int top = Math.min(rect.top, height);
		int w = Math.min(rect.width(), width - left);
		int h = Math.min(rect.height(), height - top);
		return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
	}
}
