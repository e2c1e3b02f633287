/*
 * Lists the stores that offer an item chosen on an earlier screen. Each row is filled from a
 * string-keyed Map (distance, store_name, store_address, price, sales_volume, starLevel,
 * store_tag, store_image). Tapping a row opens SPXQActivity with store_id, id_ and store_tel as
 * extras. It also records the store id, id_ as the goods id, and a fixed screen label in
 * ParaGetterSetter. The constructor configures the shared ImageLoader singleton, which getView
 * then uses to load each store picture.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.common.ParaGetterSetter;
import com.evrilix.app.core.ui.store.SPXQActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

public class BaoYangMenDianAdapter extends BaseAdapter {

	private Context context;
	// 店铺的集合(从上层父界面传来数据)
	private List<Map<String, Object>> data;
	// ImageLoader 加载图片core
	private ImageLoader imageLoader;
	// 上层父界面传来的商品id
	private String id_;

	// 构造函数接收数据源+id,
	public BaoYangMenDianAdapter(Context context,
			List<Map<String, Object>> data, String id_) {

		// The list and id_ are kept as given; the list is indexed by position in every later call.
		this.context = context;
		this.data = data;
		this.id_ = id_;
		// 初始化图片加载
		initImageLoader();
	}

	// 初始化ImageLoader, 配置 三方jar包
	private void initImageLoader() {

		// 配置别的core框架需要的参数
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// 配置ImageLoader框架需要的参数
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());
		// The options use RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888, so a 200×200
		// image needs 80,000 bytes rather than 160,000. WeakMemoryCache lets the garbage collector
		// reclaim cached bitmaps under memory pressure, and cacheOnDisc keeps downloads on disk.
		ImageLoaderConfiguration configuration = builder.build();
		// getInstance returns one loader for the whole process, the same one
		// BaoYangShangPinAdapter configures in its own constructor.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			// The layout is inflated and all nine child views are looked up only for new rows;
			// recycled rows reuse the cached holder.
			view = LayoutInflater.from(context).inflate(R.layout.xxx3, null);

			viewHolder = new ViewHolder();
			viewHolder.itemly = (LinearLayout) view.findViewById(R.id.itemly);
			viewHolder.store_image = (ImageView) view
					.findViewById(R.id.store_imagexx);
			viewHolder.store_name = (TextView) view
					.findViewById(R.id.store_name);
			viewHolder.store_address = (TextView) view
					.findViewById(R.id.store_address);
			viewHolder.price = (TextView) view.findViewById(R.id.price);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.sales_volume = (TextView) view
					.findViewById(R.id.sales_volume);
			viewHolder.score = (TextView) view.findViewById(R.id.score);
			viewHolder.storeTitle = (TextView) view
					.findViewById(R.id.storeTitle);

			viewHolder.rating_bar = (RatingBar) view
					.findViewById(R.id.rating_bar);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// 根据点击的店铺id跳转到SPXQActivity店铺详情
		viewHolder.itemly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click handler reads data at click time with the captured position, so it
				// always uses the current contents of that row.
				Intent intent = new Intent(context, SPXQActivity.class);
				intent.putExtra("store_id",
						(String) data.get(position).get("store_id"));
				intent.putExtra("id_", id_);
				intent.putExtra("store_tel",
						(String) data.get(position).get("store_tel"));

				// The same store id is put both in the intent and in ParaGetterSetter's static
				// setter, which keeps the value after this activity starts the next one.
				ParaGetterSetter.setStore_id((String) data.get(position).get(
						"store_id"));

				ParaGetterSetter.setGoods_id(id_);

				ParaGetterSetter.setWhich_aty("保养详情页");

				context.startActivity(intent);
			}
		});

		// 设置距离
		viewHolder.distance.setText((String) data.get(position).get("distance"));
		viewHolder.store_name.setText((String) data.get(position).get(
				"store_name"));
		viewHolder.store_address.setText((String) data.get(position).get(
				"store_address"));
		viewHolder.price.setText((String) data.get(position).get("price"));
		viewHolder.sales_volume.setText((String) data.get(position).get(
				"sales_volume"));
		// starLevel must be a String holding a number. It is shown as text here, then cast and
		// parsed with Float.valueOf for the rating bar, so "4.5" shows the text 4.5 and four and a
		// half stars. A non-numeric string throws NumberFormatException during binding.
		viewHolder.score.setText(data.get(position).get("starLevel").toString());

		// store_tag must be present, since equals is called on the value returned by get. An empty
		// tag uses INVISIBLE, which keeps the tag's space so rows with and without a tag line up.
		if (data.get(position).get("store_tag").equals("")) {
			viewHolder.storeTitle.setVisibility(View.INVISIBLE);
		} else {
			// 复用的视图可能之前被隐藏
			viewHolder.storeTitle.setVisibility(View.VISIBLE);
			viewHolder.storeTitle.setText(data.get(position).get("store_tag")
					.toString());
		}
		// 设置它的星级判定是true
		viewHolder.rating_bar.setIsIndicator(true);
		// 设置并显示星级
		viewHolder.rating_bar.setRating(Float.valueOf((String) data
				.get(position).get("starLevel")));
		// 加载图片
		imageLoader.displayImage(data.get(position).get("store_image")
				.toString(), viewHolder.store_image);
		// The image request is started last; the loader fills store_image asynchronously after the
		// view is returned.
		return view;
	}

	// 优化适配器
	class ViewHolder {
		ImageView store_image; // 店铺图片
		TextView store_name; // 店铺名称
		TextView store_address; // 店铺地址
		TextView price; // 价格
		TextView distance; // 距离
		TextView sales_volume; // 已售
		TextView score; // 评分
		/**
		 * The row container whose click opens the store detail screen.
		 */
		private LinearLayout itemly;
		private TextView storeTitle;
		private RatingBar rating_bar;
	}
}
