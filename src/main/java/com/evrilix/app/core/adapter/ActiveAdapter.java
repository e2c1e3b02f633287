package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
 * 类功能描述:搜索活动结果
 * The activity grid of the search. Each map holds "active_name", "cover_url" (the picture),
 * "market_price", "discount_price", "expire_datetime" and "sales_volume" as Strings. The market
 * price is shown struck through beside the discount price.
 */
public class ActiveAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public ActiveAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.search_active_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover_url = (ImageView) convertView.findViewById(R.id.cover_url);
			viewHolder.active_name = (TextView) convertView.findViewById(R.id.active_name);
			viewHolder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
			viewHolder.market_price = (TextView) convertView.findViewById(R.id.market_price);
			viewHolder.expire_datetime = (TextView) convertView.findViewById(R.id.expire_datetime);
			viewHolder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
			// 原价加删除线
			viewHolder.market_price.setPaintFlags(viewHolder.market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		viewHolder.active_name.setText((String) map.get("active_name"));
		viewHolder.discount_price.setText("￥" + map.get("discount_price"));
		viewHolder.market_price.setText("￥" + map.get("market_price"));
		viewHolder.expire_datetime.setText((String) map.get("expire_datetime"));
		viewHolder.sales_volume.setText("已售" + map.get("sales_volume"));
		// 加载活动图片
		imageLoader.displayImage((String) map.get("cover_url"), viewHolder.cover_url);
		return convertView;
	}

	class ViewHolder {
		private ImageView cover_url;
		private TextView active_name;
		private TextView discount_price;
		private TextView market_price;
		private TextView expire_datetime;
		private TextView sales_volume;
	}
}
