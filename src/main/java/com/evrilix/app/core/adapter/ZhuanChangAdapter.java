/*
 * Fills special-sale product rows with a cover, a name, a discount price, a struck-through market
 * price, a sold count and the time left. The constructor configures the shared image loader.
 * getView reuses the holder of a recycled row and formats the fields it writes: it puts ￥ before
 * the market price and 已售 before the sales count, and passes the seconds left to
 * JinRiAdapter.shengyu to get display text.
 */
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
 * 类功能描述:专场商品列表
 * Each row map holds "cover", "goods_name", "discount_price" ("￥59.00"), "market_price" ("99.00"),
 * "sales_volume" ("12") and "expire_datetime" (seconds left).
 */
public class ZhuanChangAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public ZhuanChangAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	/**
	 * The images are cached on disk, stretched to the view's exact size, and decoded as RGB_565 at
	 * two bytes per pixel.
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
		// The loader is the app-wide singleton, so this init call and the ones in the other
		// adapters configure the same instance.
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
			view = LayoutInflater.from(context).inflate(R.layout.zhuanchang_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover = (ImageView) view.findViewById(R.id.zhuanchang_cover);
			viewHolder.name = (TextView) view.findViewById(R.id.zhuanchang_name);
			viewHolder.discount_price = (TextView) view.findViewById(R.id.zhuanchang_discount_price);
			viewHolder.market_price = (TextView) view.findViewById(R.id.zhuanchang_market_price);
			viewHolder.sales_volume = (TextView) view.findViewById(R.id.zhuanchang_sales_volume);
			viewHolder.expire_datetime = (TextView) view.findViewById(R.id.zhuanchang_expire_datetime);
			// 市场价划线
			viewHolder.market_price.setPaintFlags(viewHolder.market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The map for this position feeds every field below, and each field is rewritten so that
		// no value from an earlier row remains.
		Map<String, Object> map = data.get(position);
		imageLoader.displayImage((String) map.get("cover"), viewHolder.cover);
		viewHolder.name.setText((String) map.get("goods_name"));
		// discount_price already carries its sign, as in "￥59.00", so it is set as is.
		// market_price "99.00" gets the sign added below to show "￥99.00".
		viewHolder.discount_price.setText((String) map.get("discount_price"));
		viewHolder.market_price.setText("￥" + map.get("market_price"));
		// A sales_volume of "12" shows "已售12".
		viewHolder.sales_volume.setText("已售" + map.get("sales_volume"));
		// expire_datetime must be a String because of the cast. JinRiAdapter.shengyu turns it into
		// the text shown.
		viewHolder.expire_datetime.setText(JinRiAdapter.shengyu((String) map.get("expire_datetime")));
		return view;
	}

	class ViewHolder {
		private ImageView cover;
		private TextView name, discount_price, market_price, sales_volume, expire_datetime;
	}
}
