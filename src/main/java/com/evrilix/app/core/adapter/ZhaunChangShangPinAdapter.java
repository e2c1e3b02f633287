/*
 * Fills the cells of a special-sale goods grid with a cover image, a name and a discount price,
 * taken from one map per item. The constructor configures the app-wide image loader before any
 * cell is drawn. getView reuses each cell's holder and rewrites all three fields, because a
 * recycled cell still shows the previous item.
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
 * 类功能描述:专场商品 gridview的适配器
 * Each cell map holds "cover", "goods_name" and "discount_price".
 */
public class ZhaunChangShangPinAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public ZhaunChangShangPinAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	/**
	 * The options keep downloaded images on disk, scale each image to its view's exact size, and
	 * decode at two bytes per pixel with no alpha.
	 */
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
		// getInstance gives the single loader shared across the app, so the other adapters' init
		// calls configure the same loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		// size() is called with no null check, so the list must be non-null.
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
			view = LayoutInflater.from(context).inflate(R.layout.zhuanchang_shangpin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover = (ImageView) view.findViewById(R.id.shangpin_cover);
			viewHolder.goods_name = (TextView) view.findViewById(R.id.shangpin_goods_name);
			viewHolder.discount_price = (TextView) view.findViewById(R.id.shangpin_discount_price);
			// The holder is kept as the tag, so reused cells skip the three findViewById lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Map<String, Object> map = data.get(position);
		// The cover, name and price are set on every call, so a recycled cell drops the previous
		// item's image and text.
		imageLoader.displayImage((String) map.get("cover"), viewHolder.cover);
		viewHolder.goods_name.setText((String) map.get("goods_name"));
		// discount_price is shown exactly as stored, so any currency sign must already be part of
		// the string.
		viewHolder.discount_price.setText((String) map.get("discount_price"));
		return view;
	}

	class ViewHolder {
		private ImageView cover;
		private TextView goods_name, discount_price;
	}
}
