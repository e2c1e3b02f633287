package com.evrilix.app.core.widget.uploadimage;

import android.graphics.Bitmap;

/**
 * A picture picked for a comment: the file's path (what is uploaded) and a reduced bitmap (what
 * the grid shows).
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
