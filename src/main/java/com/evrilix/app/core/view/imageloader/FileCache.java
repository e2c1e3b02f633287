/*
 * Stores downloaded bitmaps as PNG files in the picture cache directory, naming each file after
 * its URL, and decodes them back on request. Reads also copy the decoded bitmap into RAMCache. An
 * LruCache keeps the byte sizes of files written through this instance and deletes a file when its
 * entry is evicted.
 */
package com.evrilix.app.core.view.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 文件缓存
 * 
 */
public class FileCache
{

	private final int MAX_CACHE_SIZE = 20 * 1024 * 1024; // 硬盘最大缓存20M
	Context context;
	private File mCacheDir; // 缓存路径
	/**
	 * Instance field, so the size accounting starts empty for each FileCache and covers only files
	 * put through that instance.
	 */
	private final LruCache<String, Long> sFileCache = new LruCache<String, Long>(MAX_CACHE_SIZE)
	{
		// 添加文件大小
		@Override
		public int sizeOf(String key, Long value)
		{
			// Weights each entry by file length in bytes, so the 20 MiB limit is a byte total.
			return value.intValue();
		}

		@Override
		protected void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue)
		{
			try
			{
				File file = getUrlFile(key);
				// A null newValue means the entry was evicted or removed rather than replaced;
				// only then is the file deleted.
				if (file != null && newValue == null)
				{
					file.delete();
				}
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	};
	private BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

	public FileCache(Context context)
	{
		sBitmapOptions.inPurgeable = true;
		this.context = context;
		mCacheDir = new File(SDDataUtil.getPictureCachePath(context));
	}

	public File getFile(String fileName) throws FileNotFoundException
	{

		File file = new File(mCacheDir, fileName.replace("/", "").replace(":", "").replace("?", ""));
		return file;
	}

	public File getUrlFile(String url) throws FileNotFoundException
	{

		File file = getFile(url);
		return file;
	}

	/**
	 * 放入缓存
	 * 
	 * @param key
	 * @param bitmap
	 */
	public boolean putBitmap(String key, Bitmap bitmap)
	{
		boolean result = false;
		try
		{
			File file = getUrlFile(key);
			boolean saveBitmap = SDDataUtil.SaveBitmap(file, bitmap, Bitmap.CompressFormat.PNG);
			if (saveBitmap)
			{
				synchronized (sFileCache)
				{
					// Records the length of the file actually written, which may trigger eviction
					// and deletion of older cached files.
					sFileCache.put(key, getUrlFile(key).length());
					result = true;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public Bitmap getBitmap(String key)
	{
		try
		{
			File bitmapFile = getUrlFile(key);
			if (bitmapFile == null)
			{
				return null;
			}
			// Decodes straight from the file path; a hit is promoted into RAMCache so the next
			// lookup skips the disk.
			Bitmap bitmap = PictureHelper.getImage(bitmapFile.getAbsolutePath());
			if (bitmap != null)
			{
				// 磁盘文件存在bitmap 将其保存到内存镜像中
				RAMCache.putBitmap(key, bitmap);
				return bitmap;
			}
		} catch (FileNotFoundException e)
		{
			return null;
		}
		return null;
	}

}
