/*
 * Fills a cheku_item row per car map: brand goes to pinpai, series to chexing, model to chexi and
 * type to miankuan, and the logo URL is loaded into tupian through Universal Image Loader. The
 * constructor configures the loader before any row is bound, and rows reuse their ViewHolder from
 * the view's tag.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

/**
 * 类功能描述:车库 (首页)
 * Lists the cars of the car list: each row map holds "logo", "brand", "series", "model" and "type".
 */
public class CheKuAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public CheKuAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	/**
	 * Configures the process-wide ImageLoader singleton, so these settings are shared with every
	 * other caller of ImageLoader.getInstance(). Each new adapter calls init on it again.
	 */
	private void initImageLoader() {
		// Images are cached on disk and scaled to exactly the view's size, even if that stretches
		// them. They are decoded as RGB_565, which uses two bytes per pixel with no alpha, half
		// the memory of ARGB_8888.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The weak-reference memory cache lets the garbage collector drop decoded bitmaps under
		// memory pressure, so an image may be reloaded when its row comes back.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());//弱引用
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.cheku_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tupian = (ImageView) view.findViewById(R.id.tupian);
			viewHolder.pinpai = (TextView) view.findViewById(R.id.pinpai);
			viewHolder.chexing = (TextView) view.findViewById(R.id.chexing);
			viewHolder.chexi = (TextView) view.findViewById(R.id.chexi);
			viewHolder.miankuan = (TextView) view.findViewById(R.id.miankuan);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Each value is cast to String, so a non-String value throws ClassCastException. A missing
		// key yields null, which the text views show as empty.
		imageLoader.displayImage((String) data.get(position).get("logo"), viewHolder.tupian);
		viewHolder.pinpai.setText((String) data.get(position).get("brand"));
		viewHolder.chexing.setText((String) data.get(position).get("series"));
		viewHolder.chexi.setText((String) data.get(position).get("model"));
		viewHolder.miankuan.setText((String) data.get(position).get("type"));
		return view;
	}

	class ViewHolder {
		private ImageView tupian;
		private TextView pinpai, chexing, chexi, miankuan;
	}
}
