/*
 * Fills special-topic rows with a cover image, a name and the time left, from one map per topic.
 * The constructor configures the shared image loader first. getView reuses a recycled row's holder
 * and rewrites all three fields. It passes the seconds left to JinRiAdapter.shengyu for the text
 * shown.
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
 * 类功能描述:专题列表
 * Each row map holds "cover", "name" and "expire_datetime" (seconds left).
 */
public class ZhuanTiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public ZhuanTiAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	private void initImageLoader() {
		// Downloads are cached on disk and scaled to the exact view size. RGB_565 decoding halves
		// the memory per pixel compared with ARGB_8888.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());//弱引用
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		// getInstance returns the one loader the whole app shares, which the other adapters
		// configure with the same options.
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must be non-null.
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
			view = LayoutInflater.from(context).inflate(R.layout.zhuanti_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover = (ImageView) view.findViewById(R.id.zhuanti_cover);
			viewHolder.name = (TextView) view.findViewById(R.id.zhuanti_name);
			viewHolder.expire_datetime = (TextView) view.findViewById(R.id.zhuanti_expire_datetime);
			// The holder saved as the tag lets reused rows skip the three lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Map<String, Object> map = data.get(position);
		// Each field is set on every call, so a recycled row shows only the current topic.
		imageLoader.displayImage((String) map.get("cover"), viewHolder.cover);
		viewHolder.name.setText((String) map.get("name"));
		// The value must be a String because of the cast. shengyu's return value is what the row
		// shows.
		viewHolder.expire_datetime.setText(JinRiAdapter.shengyu((String) map.get("expire_datetime")));
		return view;
	}

	class ViewHolder {
		private ImageView cover;
		private TextView name, expire_datetime;
	}
}
