/*
 * Shows store search results from maps, binding name, area, address and phone to text views. The
 * cover picture is loaded through Universal Image Loader. The constructor configures and
 * initializes the shared ImageLoader singleton before any row is drawn. getView then hands each
 * cover URL to it together with the row's image view.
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
 * 类功能描述:搜索门店结果
 * The stores found by a search. Each map holds the store's "id", "name", "tel", "address",
 * "cover_url" (its picture) and "area_name" as Strings.
 */
public class SouSuoMenDianAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Points at the process-wide ImageLoader instance, not a private one.
	 */
	private ImageLoader imageLoader;

	public SouSuoMenDianAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		// Must run before getView, since displayImage needs an initialized loader.
		initImageLoader();
	}

	// 初始化ImageLoader
	private void initImageLoader() {
		// These are the defaults for every display. Downloaded images are cached on disk, scaled
		// to exactly the target size, and decoded as RGB_565, which takes two bytes per pixel
		// instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// WeakMemoryCache keeps bitmaps only through weak references. The garbage collector may
		// drop them under memory pressure, and they are then loaded again.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration configuration = builder.build();
		imageLoader = ImageLoader.getInstance();
		// The loader is a singleton. Once it has been initialized, a later init call does not
		// replace its configuration, so whichever init runs first decides it.
		imageLoader.init(configuration);
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row and its five views are set up once; recycled rows reuse the ViewHolder from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sousuomendian_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover_url = (ImageView) convertView.findViewById(R.id.cover_url);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.area_name = (TextView) convertView.findViewById(R.id.area_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Values are cast to String, so each must be a String or absent. The cover URL and the
		// row's image view go to displayImage, which loads the picture asynchronously.
		Map<String, Object> map = data.get(position);
		viewHolder.name.setText((String) map.get("name"));
		viewHolder.area_name.setText((String) map.get("area_name"));
		viewHolder.address.setText((String) map.get("address"));
		viewHolder.tel.setText((String) map.get("tel"));
		// 加载门店图片
		imageLoader.displayImage((String) map.get("cover_url"), viewHolder.cover_url);
		return convertView;
	}

	class ViewHolder {
		private ImageView cover_url;
		private TextView name;
		private TextView area_name;
		private TextView address;
		private TextView tel;
	}
}
