package com.evrilix.app.core.widget.asyncloadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.evrilix.app.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片: shows the picture at a URL in an ImageView, from memory, from the file cache
 * (the app's cache folder) or from the network, in that order. A network load runs on a small
 * thread pool; the view shows a placeholder meanwhile, and a recycled view only takes the picture
 * of the URL it was last given.
 */
public class ImageLoader {

	/** Pictures kept in memory; the eldest goes first. */
	private static final int MEMORY_CACHE_SIZE = 30;
	/** The longest side a picture is decoded to. */
	private static final int REQUIRED_SIZE = 300;

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "asyncloadimage");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * @param isLoadOnlyFromCache true: only memory and the file cache are looked at, the network
	 *                            is not
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.placeholder_image);
		if (url == null) {
			return;
		}
		if (isLoadOnlyFromCache) {
			bitmap = decodeFile(cacheFile(url));
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
				imageView.setImageBitmap(bitmap);
			}
			return;
		}
		executorService.submit(new PhotosLoader(url, imageView));
	}

	private File cacheFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	private Bitmap getBitmap(String url) {
		File f = cacheFile(url);
		Bitmap b = decodeFile(f);
		if (b != null) {
			return b;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File tmp = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			is = conn.getInputStream();
			tmp = File.createTempFile("img", ".tmp", cacheDir);
			os = new FileOutputStream(tmp);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
			}
			os.close();
			is.close();
			conn.disconnect();
			if (!tmp.renameTo(f)) {
				return null;
			}
			return decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
			if (tmp != null) {
				tmp.delete();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/** Decodes a cached file scaled down to about REQUIRED_SIZE; null if it is missing or bad. */
	private Bitmap decodeFile(File f) {
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	/** True when the view has since been given another URL. */
	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	private class PhotosLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bmp = getBitmap(url);
			if (bmp == null) {
				return;
			}
			memoryCache.put(url, bmp);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bmp);
					}
				}
			});
		}
	}
}
