/*
 * Fills list rows with store details: an asynchronously loaded logo, name, address, score,
 * formatted price, up to three coloured tag labels, a star rating, distance and up to three
 * appraisal chips built at runtime. Rows are recycled through a ViewHolder kept in the view tag,
 * so every bind must overwrite or reset whatever the previous row left behind. One image loader
 * and one price formatter are created per adapter and shared by all rows.
 */
package com.evrilix.app.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceStoreDetailBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MaintenanceStoreAdapter extends BaseAdapter {

	private Context context;
	private List<MaintenanceStoreDetailBean> data;
	/**
	 * Built in the constructor with location type 1 set before any row asks it for a bitmap.
	 */
	private AsyncImageLoader loader;
	/**
	 * Two-decimal price pattern, e.g. "12.5" formats to "12.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public MaintenanceStoreAdapter(Context context, List<MaintenanceStoreDetailBean> data) {
		super();
		this.context = context;
		this.data = data;
		loader = new AsyncImageLoader(context);
		loader.setImageLocationType(1);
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

	/**
	 * The NewApi suppression covers View.setBackground used for the appraisal chips, which needs
	 * API 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_maintenance_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_maintenance_name = (TextView) convertView.findViewById(R.id.textview_storename);
			viewHolder.textview_storeaddress = (TextView) convertView.findViewById(R.id.textview_storeaddress);
			viewHolder.textview_orderconnt = (TextView) convertView.findViewById(R.id.textview_orderconnt);
			viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_price);
			viewHolder.textview_first = (TextView) convertView.findViewById(R.id.textview_first);
			viewHolder.textview_second = (TextView) convertView.findViewById(R.id.textview_second);
			viewHolder.textview_third = (TextView) convertView.findViewById(R.id.textview_third);
			viewHolder.textview_distance = (TextView) convertView.findViewById(R.id.textview_distance);
			viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
			viewHolder.ratingbar_star = (RatingBar) convertView.findViewById(R.id.ratingbar_star);
			viewHolder.linearlayout_characteristic_second = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_characteristic_second);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, recycled rows included, so the logo view is always handed the
		// current store's URL.
		loader.loadBitmap(context, false, data.get(position).getStore_image_url(), viewHolder.imageview_logo);
		// A null name becomes an empty string so a recycled row does not keep the old store's
		// name.
		viewHolder.textview_maintenance_name.setText(data.get(position).getStore_name() != null ? data.get(position)
				.getStore_name() : "");
		viewHolder.textview_storeaddress.setText(data.get(position).getStore_address());
		// This view receives the store score, the same string later parsed for the rating bar.
		viewHolder.textview_orderconnt.setText(data.get(position).getStore_score());
		// A null price is treated as "0"; e.g. "8" becomes "8.00", while "0" or "0.001" round to
		// "0.00" and are shown as plain "0". Text Float.parseFloat cannot read throws
		// NumberFormatException.
		String price = decimalFormat.format(Float.parseFloat(data.get(position).getStore_price() != null ? data.get(
				position).getStore_price() : "0"));
		viewHolder.textview_price.setText(price.equals("0.00") ? "0" : price);
		// Recycled rows may have hidden tag views, so each branch shows the ones it fills
		if (data.get(position).getStore_tags().size() == 1) {
			viewHolder.textview_first.setVisibility(View.VISIBLE);
			viewHolder.textview_first.setText(data.get(position).getStore_tags().get(0).getTags_name());
			// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
			// for other text.
			viewHolder.textview_first.setBackgroundColor(Color.parseColor(data.get(position).getStore_tags().get(0)
					.getTags_color()));
			// Unused tag slots are INVISIBLE rather than GONE, so they keep their space in the
			// row.
			viewHolder.textview_second.setVisibility(View.INVISIBLE);
			viewHolder.textview_third.setVisibility(View.INVISIBLE);
		} else if (data.get(position).getStore_tags().size() == 2) {
			viewHolder.textview_first.setVisibility(View.VISIBLE);
			viewHolder.textview_second.setVisibility(View.VISIBLE);
			viewHolder.textview_first.setText(data.get(position).getStore_tags().get(0).getTags_name());
			viewHolder.textview_second.setText(data.get(position).getStore_tags().get(1).getTags_name());
			viewHolder.textview_first.setBackgroundColor(Color.parseColor(data.get(position).getStore_tags().get(0)
					.getTags_color()));
			viewHolder.textview_second.setBackgroundColor(Color.parseColor(data.get(position).getStore_tags().get(1)
					.getTags_color()));
			viewHolder.textview_third.setVisibility(View.INVISIBLE);
		} else if (data.get(position).getStore_tags().size() >= 3) {
			viewHolder.textview_first.setVisibility(View.VISIBLE);
			viewHolder.textview_second.setVisibility(View.VISIBLE);
			viewHolder.textview_third.setVisibility(View.VISIBLE);
			viewHolder.textview_first.setText(data.get(position).getStore_tags().get(0).getTags_name());
			viewHolder.textview_second.setText(data.get(position).getStore_tags().get(1).getTags_name());
			viewHolder.textview_third.setText(data.get(position).getStore_tags().get(2).getTags_name());
			viewHolder.textview_first.setBackgroundColor(Color.parseColor(data.get(position).getStore_tags().get(0)
					.getTags_color()));
			viewHolder.textview_second.setBackgroundColor(Color.parseColor(data.get(position).getStore_tags().get(1)
					.getTags_color()));
			viewHolder.textview_third.setBackgroundColor(Color.parseColor(data.get(position).getStore_tags().get(2)
					.getTags_color()));
		} else if (data.get(position).getStore_tags().size() == 0) {
			viewHolder.textview_first.setVisibility(View.INVISIBLE);
			viewHolder.textview_second.setVisibility(View.INVISIBLE);
			viewHolder.textview_third.setVisibility(View.INVISIBLE);
		}
		// The score string is parsed as a float for the stars, e.g. "4.5" sets a rating of 4.5.
		viewHolder.ratingbar_star.setRating(Float.parseFloat(data.get(position).getStore_score()));
		// The distance is appended to "Km" as text with no rounding or unit conversion.
		viewHolder.textview_distance.setText(data.get(position).getStore_distance() + "Km");
		// Chips are added at runtime, so they are cleared first; otherwise a recycled row would
		// pile up chips from earlier rows.
		viewHolder.linearlayout_characteristic_second.removeAllViews();
		for (int i = 0; i < data.get(position).getStore_appraisal_tags().size(); i++) {
			// Every appraisal tag is visited but only the first three become chips; five tags give
			// three chips.
			if (i < 3) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins and padding here are raw pixels, while setTextSize(10) is read as 10sp.
				params.setMargins(0, 0, 20, 0);
				TextView textview = new TextView(context);
				textview.setText(data.get(position).getStore_appraisal_tags().get(i));
				textview.setPadding(30, 10, 30, 10);
				textview.setTextSize(10);
				textview.setTextColor(context.getResources().getColor(R.color.color_text_gray));
				textview.setBackground(context.getResources()
						.getDrawable(R.drawable.corner_bg_lightgray_line_darkgray));
				// Each chip gets its own params object with a 20px right margin that spaces the
				// chips apart.
				viewHolder.linearlayout_characteristic_second.addView(textview, params);
			}

		}
		return convertView;
	}

	class ViewHolder {
		private TextView textview_maintenance_name;
		private TextView textview_storeaddress;
		private TextView textview_orderconnt;
		private TextView textview_price;
		private TextView textview_first;
		private TextView textview_second;
		private TextView textview_third;
		private TextView textview_distance;
		private ImageView imageview_logo;
		private RatingBar ratingbar_star;
		private LinearLayout linearlayout_characteristic_second;
	}

}
