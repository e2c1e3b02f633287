// Stand-in for afinal's net.tsz.afinal.FinalBitmap (no registry serves afinal): display() hands the
// image to the loader the app already uses, Universal Image Loader, initialising it with its default
// configuration (images kept in the disk cache folder set here) when no screen has done so yet.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private final Context context;

	private String diskCachePath;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** UIL keeps its own memory cache, so this setting changes nothing here. */
	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		return this;
	}

	/** The folder that keeps loaded images, when this sets UIL up. */
	public FinalBitmap configDiskCachePath(String path) {
		this.diskCachePath = path;
		return this;
	}

	public void display(View imageView, String uri) {
		if (!(imageView instanceof ImageView)) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
			if (diskCachePath != null) {
				config.discCache(new UnlimitedDiscCache(new File(diskCachePath)));
			}
			loader.init(config.build());
		}
		loader.displayImage(uri, (ImageView) imageView);
	}
}
