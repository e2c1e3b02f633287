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
 * 类功能描述:优惠券可适用商品
 * The goods grid of the coupon detail screens. Each map holds the goods' "goods_id",
 * "goods_name", "cover_urls" (the picture), "sales_volume", "price_min" and "price_max" as
 * Strings.
 */
public class CaiNiShangPinAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public CaiNiShangPinAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	// 初始化ImageLoader
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration configuration = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cainishangpin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover_urls = (ImageView) convertView.findViewById(R.id.cover_urls);
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.price_min = (TextView) convertView.findViewById(R.id.price_min);
			viewHolder.price_max = (TextView) convertView.findViewById(R.id.price_max);
			viewHolder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		viewHolder.goods_name.setText((String) map.get("goods_name"));
		viewHolder.price_min.setText("￥" + map.get("price_min"));
		viewHolder.price_max.setText("￥" + map.get("price_max"));
		viewHolder.sales_volume.setText("已售" + map.get("sales_volume"));
		// 加载商品图片
		imageLoader.displayImage((String) map.get("cover_urls"), viewHolder.cover_urls);
		return convertView;
	}

	class ViewHolder {
		private ImageView cover_urls;
		private TextView goods_name;
		private TextView price_min;
		private TextView price_max;
		private TextView sales_volume;
	}
}
