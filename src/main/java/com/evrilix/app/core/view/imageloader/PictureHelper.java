/*
 * Decodes a local image file into a Bitmap, or returns null for a null or missing path.
 */
package com.evrilix.app.core.view.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件工具
 */
public class PictureHelper {

	/**
	 * 读取本地图片文件,文件不存在或不是图片时返回null
	 */
	public static Bitmap getImage(String filePath) {
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// decodeFile also returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath, options);
	}
}
