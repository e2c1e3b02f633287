/*
 * Binds WashCarStoreBean entries to wash-car shop rows. Each row shows a logo, name, address,
 * stars, order count, price, distance, wash-card and activity badges, and up to three tags in a
 * grid. Rows reuse a ViewHolder stored in the view's tag. The list must be non-null, because
 * getCount calls size on it directly. Every field is read through a fresh data.get(position) call.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.WashCarStoreBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WashCarAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created once with location type 2, and shared by every row this adapter binds.
	 */
	private AsyncImageLoader imageLoader;
	private List<WashCarStoreBean> data;

	public WashCarAdapter(Context context, List<WashCarStoreBean> data) {
		this.context = context;
		this.data = data;

		imageLoader = new AsyncImageLoader(context);
		imageLoader.setImageLocationType(2);
	}

	@Override
	public int getCount() {

		// Requires a non-null list, because nothing here guards against null.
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
			// Inflated with a null root, so the layout root's own LayoutParams are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_washcar_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview_logo = (ImageView) convertView
					.findViewById(R.id.imageview_logo);
			viewHolder.imageview_usewashcard = (ImageView) convertView
					.findViewById(R.id.imageview_usewashcard);
			viewHolder.textview_storename = (TextView) convertView
					.findViewById(R.id.textview_storename);
			viewHolder.textview_storeaddress = (TextView) convertView
					.findViewById(R.id.textview_storeaddress);
			viewHolder.ratingbar_star = (RatingBar) convertView
					.findViewById(R.id.ratingbar_star);
			viewHolder.textview_orderconnt = (TextView) convertView
					.findViewById(R.id.textview_orderconnt);
			viewHolder.textview_price = (TextView) convertView
					.findViewById(R.id.textview_price);
			viewHolder.textview_distance = (TextView) convertView
					.findViewById(R.id.textview_distance);
			viewHolder.textview_tag1 = (TextView) convertView
					.findViewById(R.id.textview_tag1);
			viewHolder.textview_tag2 = (TextView) convertView
					.findViewById(R.id.textview_tag2);
			viewHolder.textview_tag3 = (TextView) convertView
					.findViewById(R.id.textview_tag3);
			viewHolder.imageview_isactivity = (ImageView) convertView
					.findViewById(R.id.imageview_isactivity);
			viewHolder.gridview_item_fragment_store_storecollect_store_tags = (GridView) convertView
					.findViewById(R.id.gridview_item_fragment_store_storecollect_store_tags);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both badges are set on every bind, either VISIBLE or GONE, so a recycled row never keeps
		// the previous shop's badges. GONE also frees their space.
		if (data.get(position).isUse_washcard()) {
			viewHolder.imageview_usewashcard.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageview_usewashcard.setVisibility(View.GONE);
		}

		if (data.get(position).isStore_inActivity()) {
			viewHolder.imageview_isactivity.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageview_isactivity.setVisibility(View.GONE);
		}

		// Every URL, empty or not, is passed straight to the loader.
		imageLoader.loadBitmap(context, true, data.get(position)
						.getStore_image_url(), viewHolder.imageview_logo);

		viewHolder.textview_storename.setText(data.get(position)
				.getStore_name());
		viewHolder.textview_storeaddress.setText(data.get(position)
				.getStore_address());
		// The score must be a numeric string. Here it appears only as stars, with no text beside
		// them.
		viewHolder.ratingbar_star.setRating(Float.parseFloat(data.get(position)
				.getStore_score()));
		// The order count gets the suffix "单" and the price gets the prefix "￥". Both are joined
		// by string concatenation, so a null value appears as the text "null".
		viewHolder.textview_orderconnt.setText(data.get(position)
				.getStore_orders() + "单");
		viewHolder.textview_price.setText("￥"
				+ data.get(position).getCarwash_price());
		// The distance is shown as returned plus "km", so "1.2" shows as "1.2km".
		viewHolder.textview_distance.setText(data.get(position)
				.getStore_distance() + "km");

		// Only the first three tags reach the grid. A null list clears the grid.
		List<String> store_appraisal_tags = data.get(position).getStore_tags();
		if (store_appraisal_tags != null) {
			List<String> appraisal_tags = new ArrayList<String>();
			for (int i = 0; i < store_appraisal_tags.size(); i++) {
				if (i < 3) {
					appraisal_tags.add(store_appraisal_tags.get(i));
				}
			}
			// A new grid adapter is built per bind from at most three tags, so a recycled row's
			// grid shows only this shop's tags.
			StoreCollectionGridViewAdapter adapter = new StoreCollectionGridViewAdapter(
					appraisal_tags, context);
			viewHolder.gridview_item_fragment_store_storecollect_store_tags
					.setAdapter(adapter);
		} else {
			viewHolder.gridview_item_fragment_store_storecollect_store_tags
					.setAdapter(null);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views, filled once at inflation, so recycled rows skip the lookups.
	 */
	class ViewHolder {
		private ImageView imageview_logo;
		private ImageView imageview_usewashcard;
		private TextView textview_storename;
		private TextView textview_storeaddress;
		private RatingBar ratingbar_star;
		private TextView textview_orderconnt;
		private TextView textview_price;
		private TextView textview_distance;
		private TextView textview_tag1;
		private TextView textview_tag2;
		private TextView textview_tag3;
		private ImageView imageview_isactivity;
		private GridView gridview_item_fragment_store_storecollect_store_tags;
	}

}
