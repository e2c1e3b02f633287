/*
 * Loads images into ImageViews by checking the static RAMCache first, then a FileCache on disk,
 * then an HTTP download on a five-thread pool. Each load records the requested URL for its view in
 * imageViews. A Handler created on the calling thread receives the decoded bitmap and applies it
 * only if the view still maps to that same URL, so a reused view does not show an earlier
 * request's image. Downloaded bitmaps are stored in both caches before delivery. imageLocationType
 * decides whether bitmaps go to the background or to the image drawable.
 */
package com.evrilix.app.core.view.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载类
 * 
 * 
 */
public class AsyncImageLoader
{

	/**
	 * Shared by every download job: at most five run at once and further jobs wait in the
	 * executor's queue.
	 */
	private final ExecutorService pool;
	/**
	 * Overwritten by each loadBitmap call; downloadBitmap runs later on pool threads and builds
	 * its FileCache from whichever context was set most recently.
	 */
	private Context context;
	/**
	 * Holds the latest URL requested for each view, which is what the handlers compare against;
	 * weak keys let views that are garbage collected drop out, and the synchronized wrapper
	 * serializes access.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	public static final int IMAGE_BACKGROUND = 1;
	public static final int IMAGE_SRC = 2;
	/**
	 * Read when a bitmap is applied, not when a job is queued, so changing it also affects
	 * downloads already in flight.
	 */
	private int imageLocationType = IMAGE_BACKGROUND;
	/**
	 * Sent as the what of an empty message to the caller's handler by the Handler-taking
	 * overloads; a failure is reported as -1.
	 */
	public static final int ON_PICTURE_FINISHED = 1;
	public static final int ON_PICTURE_FAILED = -1;
	private boolean isCorner;
	private boolean isLoadPicture = true;// 默认加载

	public AsyncImageLoader(Context context)
	{
		this.context = context;
		this.pool = Executors.newFixedThreadPool(5);
		boolean isReadModel = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
				"isReadModel", true);
		// With the stored reading-mode flag (default true) and NetUtil.is3GNet both true this
		// becomes false, every queueJob does nothing, and a view whose image is in neither cache
		// keeps its current content; cache hits still display.
		isLoadPicture = !(isReadModel && NetUtil.is3GNet(context));
	}

	public void queueJob(final String url, final ImageView imageView, final boolean isCorner)
	{
		if (isLoadPicture)
		{
			// A Handler built with no arguments binds to the calling thread's Looper, so queueJob
			// must run on a Looper thread such as the UI thread, or construction throws.
			Handler handler = new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					String tag = imageViews.get(imageView);
					// A view reused for another URL before this download finished maps to the
					// newer URL, so the stale bitmap is dropped here.
					if (tag != null && tag.equals(url))
					{
						// A null bitmap means the download or decode failed; the view is left
						// unchanged and nothing is reported.
						if (msg.obj != null)
						{
							if (imageLocationType == IMAGE_BACKGROUND)
							{
								imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
							} else
							{
								imageView.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
							}
						}
					}
				};
			};
			pool.submit(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs on a pool thread; downloadBitmap fills RAMCache and the disk cache
					// before the result is posted back.
					Bitmap bmp = downloadBitmap(url);
					// 将下载好的图片构造成一个msg,和一个handler;
					Message message = Message.obtain();
					message.obj = bmp;
					handler.sendMessage(message);
				}
			});
		}
	}

	public void queueJob(final Handler resultHandler, final String url, final ImageView imageView, final boolean isCorner)
	{
		if (isLoadPicture)
		{
			Handler handler = new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					String tag = imageViews.get(imageView);
					if (tag != null && tag.equals(url))
					{
						if (msg.obj != null)
						{
							// Success is reported before the image is applied. Failure is reported
							// only while the tag still matches, so a superseded request sends no
							// message at all.
							resultHandler.sendEmptyMessage(ON_PICTURE_FINISHED);
							if (imageLocationType == IMAGE_BACKGROUND)
							{
								imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
							} else
							{
								imageView.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
							}
						} else
						{
							resultHandler.sendEmptyMessage(ON_PICTURE_FAILED);
						}
					}
				};
			};
			pool.submit(new Runnable()
			{
				@Override
				public void run()
				{
					Bitmap bmp = downloadBitmap(url);
					// 将下载好的图片构造成一个msg,和一个handler;
					Message message = Message.obtain();
					message.obj = bmp;
					handler.sendMessage(message);
				}
			});
		}
	}

	public void queueJob(final String url, final ImageView imageView, final int itemWidth, final int itemHeight)
	{
		if (isLoadPicture)
		{
			Handler handler = new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					String tag = imageViews.get(imageView);
					if (tag != null && tag.equals(url))
					{
						if (msg.obj != null)
						{
							// Applies the bitmap through the sizing setBitmap so the view is also
							// resized to the requested item dimensions.
							setBitmap(null, (Bitmap) msg.obj, imageView, itemWidth, itemHeight);
						}
					}
				};
			};
			pool.submit(new Runnable()
			{
				@Override
				public void run()
				{
					Bitmap bmp = downloadBitmap(url);
					// 将下载好的图片构造成一个msg,和一个handler;
					Message message = Message.obtain();
					message.obj = bmp;
					handler.sendMessage(message);
				}
			});
		}
	}

	public void removeCacheBitmap(Context context, String url)
	{
		try
		{
			// Deletes the disk copy first, then both memory tiers, so the next loadBitmap for this
			// URL goes back to the network.
			SDDataUtil.DeleteFile(new FileCache(context).getUrlFile(url));
			RAMCache.removeBitmap(url);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private boolean imageIsNewFile(final String urlPath)
	{
		try
		{
			if (new FileCache(context).getUrlFile(urlPath).exists())
			{
				pool.submit(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							URL url = new URL(urlPath);

							HttpURLConnection con = (HttpURLConnection) url.openConnection();
							long code = con.getResponseCode();
							String message = con.getResponseMessage();
							long length = con.getContentLength();

							InputStream is = con.getInputStream();
							byte[] b = new byte[1024];
							int n = 0;
							int allSize = 0;
							FileOutputStream fos = new FileOutputStream("/mnt/sdcard/1.jpg");
							while ((n = is.read(b)) > 0)
							{
								fos.write(b, 0, n);
								fos.flush();
								allSize += n;
							}

							is.close();
							fos.close();
							con.disconnect();

							System.out.println("code:" + code);
							System.out.println("message:" + message);
							System.out.println("fos:" + allSize);

							System.out.println("网络文件路径=>" + urlPath);
							System.out.println("网络文件长度=>" + length);
							System.out.println("本地文件长度=>");
						} catch (MalformedURLException e)
						{
							e.printStackTrace();
						} catch (IOException e)
						{
							e.printStackTrace();
						}

					}
				});
			}

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public void loadBitmap(Context context, boolean isCorner, String url, ImageView imageView)
	{
		try
		{
			this.isCorner = isCorner;
			this.context = context;
			// Recorded before any lookup so that a download queued further down compares against
			// this URL.
			imageViews.put(imageView, url);
			imageView.setTag(url);
			Bitmap bitmap = null;
			// Lookup order is memory, then disk via FileCache (which also promotes a hit into
			// RAMCache), then a background download.
			bitmap = RAMCache.getBitmap(url);
			if (context != null)
			{
				if (bitmap != null && imageView.getTag().equals(url))
				{
					setBitmap(context, isCorner, bitmap, imageView);
				} else
				{
					// 硬盘加载
					bitmap = new FileCache(context).getBitmap(url);
					if (bitmap != null && imageView.getTag().equals(url))
					{
						setBitmap(context, isCorner, bitmap, imageView);
					} else
					{
						// 线程下载
						queueJob(url, imageView, isCorner);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void loadBitmap(Handler handler, Context context, boolean isCorner, String url, ImageView imageView)
	{
		try
		{
			this.isCorner = isCorner;
			this.context = context;
			imageViews.put(imageView, url);
			imageView.setTag(url);
			Bitmap bitmap = null;
			bitmap = RAMCache.getBitmap(url);
			if (context != null)
			{
				if (bitmap != null && imageView.getTag().equals(url))
				{

					// Cache hits are reported synchronously, before the bitmap is set, while
					// misses report later from queueJob's handler.
					handler.sendEmptyMessage(ON_PICTURE_FINISHED);
					setBitmap(context, isCorner, bitmap, imageView);
				} else
				{
					// 硬盘加载
					bitmap = new FileCache(context).getBitmap(url);
					if (bitmap != null && imageView.getTag().equals(url))
					{

						handler.sendEmptyMessage(ON_PICTURE_FINISHED);
						setBitmap(context, isCorner, bitmap, imageView);
					} else
					{
						// 线程下载
						queueJob(handler, url, imageView, isCorner);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Treats the string as a local file path: checks RAMCache, then decodes the file with
	 * PictureHelper; no network fallback, and the decoded bitmap is not stored in RAMCache here.
	 */
	public void loadBitmap(Context context, String filePath, ImageView imageView)
	{
		try
		{
			this.context = context;
			imageViews.put(imageView, filePath);
			imageView.setTag(filePath);
			Bitmap bitmap = null;
			bitmap = RAMCache.getBitmap(filePath);
			if (context != null)
			{
				if (bitmap != null && imageView.getTag().equals(filePath))
				{
					setBitmap(context, isCorner, bitmap, imageView);
				} else
				{
					// 加载sd卡存在的源文件
					bitmap = PictureHelper.getImage(filePath);
					if (bitmap != null && imageView.getTag().equals(filePath))
					{
						setBitmap(context, isCorner, bitmap, imageView);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void loadBitmap(Context context, String url, ImageView imageView, int itemWidth, int itemHeight)
	{
		try
		{
			this.context = context;
			imageViews.put(imageView, url);
			imageView.setTag(url);
			Bitmap bitmap = null;
			bitmap = RAMCache.getBitmap(url);
			if (context != null)
			{
				if (bitmap != null && imageView.getTag().equals(url))
				{
					setBitmap(context, bitmap, imageView, itemWidth, itemHeight);
				} else
				{
					// 硬盘加载
					bitmap = new FileCache(context).getBitmap(url);
					if (bitmap != null && imageView.getTag().equals(url))
					{
						setBitmap(context, bitmap, imageView, itemWidth, itemHeight);
					} else
					{
						// 线程下载
						queueJob(url, imageView, itemWidth, itemHeight);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void setBitmap(Context context, boolean isCorner, Bitmap bitmap, ImageView imageView)
	{
		if (imageLocationType == IMAGE_BACKGROUND)
		{
			// Clearing the image drawable keeps an earlier foreground image from covering the new
			// background.
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			imageView.setImageDrawable(null);
		} else
		{
			imageView.setImageDrawable(new BitmapDrawable(bitmap));
		}
	}

	// 设置图片框大小
	@SuppressWarnings("deprecation")
	private void setBitmap(Context context, Bitmap bitmap, ImageView imageView, int itemWidth, int itemHeight)
	{
		// The view must already have layout params, for example from being attached to a parent,
		// because their width and height are overwritten in place.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = itemHeight;
		lp.width = itemWidth;
		imageView.setLayoutParams(lp);
		if (imageLocationType == IMAGE_BACKGROUND)
		{
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			imageView.setImageDrawable(null);
		} else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap downloadBitmap(String url)
	{
		// Returns null when the request or decode fails; RAMCache.putBitmap ignores null bitmaps.
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try
		{
			inputStream = getImageStream(url);
			bitmap = BitmapFactory.decodeStream(inputStream);
			RAMCache.putBitmap(url, bitmap);
			new FileCache(context).putBitmap(url, bitmap);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public InputStream getImageStream(String path) throws Exception
	{

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Five-second connect timeout; only an HTTP 200 response yields a stream.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200)
		{
			return conn.getInputStream();
		}
		// Any other status code disconnects and returns null, which downloadBitmap treats as a
		// failed download.
		conn.disconnect();
		return null;
	}

	/**
	 * Takes IMAGE_BACKGROUND (default) or IMAGE_SRC; every check compares against IMAGE_BACKGROUND
	 * only, so any other value behaves like IMAGE_SRC.
	 */
	public void setImageLocationType(int imageType)
	{
		this.imageLocationType = imageType;
	}
}
