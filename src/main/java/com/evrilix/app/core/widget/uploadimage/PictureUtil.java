package com.evrilix.app.core.widget.uploadimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩: reads a picture file at a reduced size, so a phone photo fits in memory.
 */
public class PictureUtil {

	private static final int REQ_WIDTH = 480;
	private static final int REQ_HEIGHT = 800;

	/**
	 * The picture at filePath, scaled down by a power of two to about 480 x 800; null if the file
	 * cannot be read as a picture.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		while (height / (inSampleSize * 2) >= reqHeight || width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
