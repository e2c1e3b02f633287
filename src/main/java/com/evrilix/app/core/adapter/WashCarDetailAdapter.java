/*
 * Supplies rows for a wash-car detail list backed by a list of WashCarDetailBean entries. getView
 * inflates the row layout only when no recycled view is offered. It looks up the child views once
 * into a ViewHolder kept as the row's tag, then returns that row. getCount and getItem both use
 * the list directly, so it must not be null.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.WashCarDetailBean;

import java.util.List;

public class WashCarDetailAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Kept by reference, so later changes the caller makes to the list show through this adapter.
	 */
	private List<WashCarDetailBean> data;

	public WashCarDetailAdapter(Context context,
			List<WashCarDetailBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		
		// Throws if the list is null, because nothing here guards against it.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is only the position, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null root, so the layout root's own LayoutParams are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_washcardetail_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_storename = (TextView) convertView.findViewById(R.id.textview_storename);
			viewHolder.textview_storeaddress = (TextView) convertView.findViewById(R.id.textview_storeaddress);
			viewHolder.textview_orderconnt = (TextView) convertView.findViewById(R.id.textview_orderconnt);
			viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_price);
			viewHolder.textview_distance = (TextView) convertView.findViewById(R.id.textview_distance);
			viewHolder.ratingbar_star = (RatingBar) convertView.findViewById(R.id.ratingbar_star);
			viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
			viewHolder.linearlayout_characteristic = (LinearLayout) convertView.findViewById(R.id.linearlayout_characteristic);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder stored when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation.
	 */
	class ViewHolder {
		private ImageView imageview_logo;
		private TextView textview_storename;
		private TextView textview_storeaddress;
		private RatingBar ratingbar_star;
		private TextView textview_orderconnt;
		private TextView textview_price;
		private TextView textview_distance;
		private LinearLayout linearlayout_characteristic;
	}

}
