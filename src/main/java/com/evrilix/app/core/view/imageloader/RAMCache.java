/*
 * Keeps bitmaps in two static, process-wide memory tiers: a 3 MiB LruCache of strong references
 * and a map of soft references. Bitmaps leaving the hard tier move into the soft tier, where the
 * garbage collector may reclaim them. getBitmap checks the hard tier, then the soft tier.
 */
package com.evrilix.app.core.view.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存
 * 
 */
public class RAMCache
{
	private static final int SOFT_CACHE_CAPACITY = 40; // 软引用缓存容量
	private static final int hardCachedSize = 3 * 1024 * 1024; // 硬引用缓存大小
	private static final LruCache<String, Bitmap> sHardBitmapCache = new LruCache<String, Bitmap>(hardCachedSize)
	{
		@Override
		protected int sizeOf(String key, Bitmap value)
		{
			// Counts the bitmap's pixel bytes, e.g. a 100x100 ARGB_8888 bitmap has 400-byte rows
			// and weighs 400 * 100 = 40000 bytes.
			return value.getRowBytes() * value.getHeight();
		}

		// 硬引用缓存移出的图片添加到软引用缓存
		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
		{
			// LruCache calls this on eviction, explicit remove and replacement by put, so every
			// bitmap leaving the hard tier lands in the soft tier.
			Log.v("tag", "hard cache is full , push to soft cache");
			synchronized (sSoftBitmapCache)
			{
				sSoftBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
			}
		}
	};

	// 软引用缓存
	private static final LinkedHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
			SOFT_CACHE_CAPACITY, 0.75f, true)
	{
		// Access-ordered map (third constructor argument true), so get moves an entry to the
		// most-recent end; the capacity constant is only the initial table size.
		@Override
		public SoftReference<Bitmap> put(String key, SoftReference<Bitmap> value)
		{
			return super.put(key, value);
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest)
		{
			// The inherited method returns false, so entries are not dropped by count; they leave
			// only through removeBitmap or when getBitmap finds a cleared reference.
			return super.removeEldestEntry(eldest);
		}
	};

	/**
	 * 放入缓存中
	 * 
	 * @param key
	 * @param bitmap
	 */
	public static boolean putBitmap(String key, Bitmap bitmap)
	{
		boolean result = false;
		if (bitmap != null)
		{
			synchronized (sHardBitmapCache)
			{
				sHardBitmapCache.put(key, bitmap);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 内存清除
	 * 
	 * @param key
	 */
	public static void removeBitmap(String key)
	{
		// Order matters: removing from the hard tier pushes the bitmap into the soft tier through
		// entryRemoved, and the following soft-tier removal clears it; in the reverse order the
		// soft copy would remain.
		sHardBitmapCache.remove(key);
		synchronized (sSoftBitmapCache)
		{
			sSoftBitmapCache.remove(key);
		}
	}

	public static Bitmap getBitmap(String href)
	{
		// 先从效率高的硬缓存查看
		Bitmap bitmap = null;
		synchronized (sHardBitmapCache)
		{
			bitmap = sHardBitmapCache.get(href);
			if (bitmap != null)
			{
				return bitmap;
			}
		}
		// 硬缓存中不存在则再从软缓存中查找
		synchronized (sSoftBitmapCache)
		{
			SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(href);
			if (bitmapReference != null)
			{
				// 软引用存在强引用取出图片
				bitmap = bitmapReference.get();
				if (bitmap != null)
				{
					return bitmap;
				}
				// 图片已经回收从软引用中删除
				Log.w("tag", "soft reference 已经被回收");
				// The referent was reclaimed, so the dead entry is dropped and the caller falls
				// through to disk or network.
				sSoftBitmapCache.remove(href);
			}
		}
		return null;
	}
}
