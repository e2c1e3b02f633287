package com.evrilix.app.cache.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: SD卡数据工具：图片存放路径、图片缓存目录、保存与删除文件
 */
public class SDDataUtil {

	private static final String PICTURE_CACHE_DIR = "picture_cache"; // 图片缓存目录名

	/**
	 * 拍照、裁剪用的新图片文件路径(每次调用都不同)，无法建立目录时返回null
	 */
	public static String getPicturePath(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	/**
	 * 图片缓存目录路径(不存在时建立)
	 */
	public static String getPictureCachePath(Context context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, PICTURE_CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 将图片按指定格式保存到文件
	 * 
	 * @return 是否保存成功
	 */
	public static boolean SaveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
		if (file == null || bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除一个文件
	 */
	public static void DeleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 删除文件或目录下的所有文件(目录本身保留)
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						delete(child);
					}
					child.delete();
				}
			}
		} else {
			file.delete();
		}
	}
}
