/*
 * Shows each StoreCollectionTagBean as a cell with the tag name on a background of the parsed tag
 * color. It uses the store-details tag cell layout.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.StoreCollectionTagBean;

import java.util.List;

/**
 * 收藏门店的门店标签格子:标签名,背景为标签颜色
 */
public class StoreCollectionTagsAdapter extends BaseAdapter {
	private List<StoreCollectionTagBean> data;
	private Context context;

	public StoreCollectionTagsAdapter(List<StoreCollectionTagBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return data != null ? data.size() : 0;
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
		// A layout is inflated only when no recycled cell is offered. No holder is kept, so the
		// text view is found on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_storedetails_gradview_store_tags, parent, false);
		}
		TextView textview_item_activity_storedetails_gradview_store_tags = (TextView) convertView
				.findViewById(R.id.textview_item_activity_storedetails_gradview_store_tags);
		StoreCollectionTagBean bean = data.get(position);
		textview_item_activity_storedetails_gradview_store_tags.setText(bean.getTag_name());
		// parseColor needs a readable color string such as #RRGGBB or #AARRGGBB, or it throws
		// IllegalArgumentException. setBackgroundColor replaces the cell's background with the
		// plain color.
		textview_item_activity_storedetails_gradview_store_tags.setBackgroundColor(Color.parseColor(bean.getTag_color()));
		return convertView;
	}
}
