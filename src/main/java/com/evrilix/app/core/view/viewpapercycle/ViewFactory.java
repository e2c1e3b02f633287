/*
 * Inflates the banner ImageView and starts loading the url into it with Universal Image Loader.
 */
package com.evrilix.app.core.view.viewpapercycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.evrilix.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 生成轮播图里的一张图片
 */
public class ViewFactory {

	/**
	 * 一张显示url图片的ImageView(用ImageLoader加载)
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		// The first call sets up the shared loader with the default configuration, using the
		// application context; later calls skip this.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// The image loads asynchronously, so the view is returned before the picture appears.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
