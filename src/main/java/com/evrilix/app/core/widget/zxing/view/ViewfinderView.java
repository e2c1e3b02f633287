package com.evrilix.app.core.widget.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evrilix.app.R;
import com.evrilix.app.core.widget.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: the screen dimmed outside the framing rectangle, the rectangle's
 * corners, and a scan line running down through it over and over.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = 0xffff4b01;
	private static final int LINE_STEP = 5;

	private CameraManager cameraManager;
	private final Paint paint;
	private Bitmap lineBitmap;
	private int lineTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// The corners
		int len = frame.width() / 10;
		int thick = 6;
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

		// The scan line
		if (lineTop < frame.top || lineTop >= frame.bottom - LINE_STEP) {
			lineTop = frame.top;
		} else {
			lineTop += LINE_STEP;
		}
		if (lineBitmap != null && !lineBitmap.isRecycled()) {
			Rect lineRect = new Rect(frame.left, lineTop, frame.right, lineTop + LINE_STEP);
			canvas.drawBitmap(lineBitmap, null, lineRect, paint);
		}

		// Request another update at the animation interval, but only repaint the framing rect.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** Redraws the viewfinder, e.g. when scanning starts again. */
	public void drawViewfinder() {
		invalidate();
	}

	/** Frees the scan line picture; called when the scan screen goes away. */
	public void recycleLineDrawable() {
		if (lineBitmap != null) {
			lineBitmap.recycle();
			lineBitmap = null;
		}
	}
}
