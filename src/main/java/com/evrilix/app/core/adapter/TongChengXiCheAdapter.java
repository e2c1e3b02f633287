/*
 * Fills the rows of a car-wash store list from one map per store: a cover image loaded from its
 * URL, several text fields, an optional tag and a read-only star rating. The constructor sets up
 * the image loader before the list draws any row. getView then reuses the holder stored on a
 * recycled row and rewrites every field, because a recycled row still shows the previous store's
 * values.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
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
 * 类功能描述:同城洗车门店列表
 * Each row map holds "store_image", "store_name", "store_address", "distance", "wash_price" and
 * "price" as display text, and "starLevel" / "store_tag" when the store list sent them.
 */
public class TongChengXiCheAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held as passed in, so rows follow changes the caller makes to it once
	 * notifyDataSetChanged is called.
	 */
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;

	public TongChengXiCheAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
	}

	private void initImageLoader() {
		// cacheOnDisc keeps downloaded images on disk. EXACTLY_STRETCHED scales each image to the
		// exact size of its view, stretching it up when it is smaller. RGB_565 uses two bytes per
		// pixel instead of four and keeps no alpha.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());//弱引用
		ImageLoaderConfiguration config = builder.build();
		// getInstance returns one loader shared by the whole app, so this configuration goes to
		// the same loader the other adapters configure with the same calls.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		// size() is called without a null check, so the list must be non-null when the adapter is
		// created.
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
			// The findViewById lookups run only for a newly inflated row. The holder stored as the
			// tag lets the else branch skip them when a row is reused.
			view = LayoutInflater.from(context).inflate(R.layout.tongchengxiche_item, null);
			viewHolder = new ViewHolder();
			viewHolder.store_image = (ImageView) view.findViewById(R.id.xiche_store_image);
			viewHolder.store_name = (TextView) view.findViewById(R.id.xiche_store_name);
			viewHolder.store_tag = (TextView) view.findViewById(R.id.xiche_store_tag);
			viewHolder.rating_bar = (RatingBar) view.findViewById(R.id.xiche_rating_bar);
			viewHolder.store_address = (TextView) view.findViewById(R.id.xiche_store_address);
			viewHolder.distance = (TextView) view.findViewById(R.id.xiche_distance);
			viewHolder.wash_price = (TextView) view.findViewById(R.id.xiche_wash_price);
			viewHolder.price = (TextView) view.findViewById(R.id.xiche_price);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Map<String, Object> map = data.get(position);
		// Each value is cast to String, so every value present in the map must be a String. A
		// missing key gives null.
		imageLoader.displayImage((String) map.get("store_image"), viewHolder.store_image);
		viewHolder.store_name.setText((String) map.get("store_name"));
		viewHolder.store_address.setText((String) map.get("store_address"));
		viewHolder.distance.setText((String) map.get("distance"));
		viewHolder.wash_price.setText((String) map.get("wash_price"));
		viewHolder.price.setText((String) map.get("price"));
		// starLevel and store_tag are left out of the map when the store list lacks them.
		String store_tag = (String) map.get("store_tag");
		// Both branches set the visibility, because a recycled row may have been hidden or shown
		// for an earlier store. A null or "" tag hides the label, so no empty box takes up space.
		if (store_tag == null || store_tag.equals("")) {
			viewHolder.store_tag.setVisibility(View.GONE);
		} else {
			viewHolder.store_tag.setVisibility(View.VISIBLE);
			viewHolder.store_tag.setText(store_tag);
		}
		String starLevel = (String) map.get("starLevel");
		viewHolder.rating_bar.setIsIndicator(true);
		// setIsIndicator(true) keeps the bar from taking touches. A starLevel of "4.5" shows four
		// and a half stars, and a missing one shows 0. The value must parse as a float, or
		// Float.valueOf throws NumberFormatException.
		viewHolder.rating_bar.setRating(starLevel == null ? 0 : Float.valueOf(starLevel));
		return view;
	}

	class ViewHolder {
		private ImageView store_image;
		private TextView store_name, store_tag, store_address, distance, wash_price, price;
		private RatingBar rating_bar;
	}
}
