/*
 * Fills grid cells for cards on sale from maps, with a cover image and text that adds units and
 * punctuation around each raw value. The constructor sets up the Universal Image Loader singleton
 * (disk caching, exact stretched scaling, RGB_565, weak memory cache) before any cell is drawn,
 * and getView hands each cover URL to it. Cells are recycled through a ViewHolder kept in the
 * view's tag.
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
 * 类功能描述:卡购买 gridview的适配器
 * Each cell map holds "cover_url", "goods_name", "count" (times), "price", "period" and
 * "sales_volume", shown the way the card detail screen shows them.
 */
public class KaGouMaiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Set in the constructor and used by every getView.
	 */
	private ImageLoader imageLoader;

	public KaGouMaiAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());//弱引用
		ImageLoaderConfiguration config = builder.build();
		// The configuration lands on the shared singleton loader, so it applies app-wide.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		// The list must not be null; there is no guard here.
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
			// Inflated with no parent, so the cell root uses the grid's default layout params.
			view = LayoutInflater.from(context).inflate(R.layout.kagoumai_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover_url = (ImageView) view.findViewById(R.id.kagoumai_cover_url);
			viewHolder.goods_name = (TextView) view.findViewById(R.id.kagoumai_goods_name);
			viewHolder.count = (TextView) view.findViewById(R.id.kagoumai_count);
			viewHolder.price = (TextView) view.findViewById(R.id.kagoumai_price);
			viewHolder.period = (TextView) view.findViewById(R.id.kagoumai_period);
			viewHolder.sales_volume = (TextView) view.findViewById(R.id.kagoumai_sales_volume);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Values are joined with string concatenation below, so numbers and Strings both work
		// without a cast.
		Map<String, Object> map = data.get(position);
		imageLoader.displayImage((String) map.get("cover_url"), viewHolder.cover_url);
		viewHolder.goods_name.setText((String) map.get("goods_name"));
		// For example a count of 10 shows as "10次".
		viewHolder.count.setText(map.get("count") + "次");
		// For example a price of 199 shows as "￥199元/", and the trailing slash goes before the
		// period text.
		viewHolder.price.setText("￥" + map.get("price") + "元/");
		// The period is wrapped in parentheses, for example 30 shows as "(30)".
		viewHolder.period.setText("(" + map.get("period") + ")");
		// For example 58 shows as "已58人购买".
		viewHolder.sales_volume.setText("已" + map.get("sales_volume") + "人购买");
		return view;
	}

	/**
	 * Caches the cover and the five text views of one inflated cell.
	 */
	class ViewHolder {
		private ImageView cover_url;
		private TextView goods_name, count, price, period, sales_volume;
	}
}
