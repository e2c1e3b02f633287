/*
 * Shows each string of the list as the text of one grid cell, refilling recycled cells in place.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.List;

/**
 * 门店的评价标签格子(灰色小标签)
 */
public class StoreCollectionGridViewAdapter extends BaseAdapter {
	private List<String> data;
	private Context context;

	public StoreCollectionGridViewAdapter(List<String> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells instead of throwing.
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
		// No holder is kept, so the text view is found again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_home_grideview_storecollectgridview, parent, false);
		}
		TextView textview_item_fragment_home_grideview_storecollectgridview = (TextView) convertView
				.findViewById(R.id.textview_item_fragment_home_grideview_storecollectgridview);
		// The string is shown exactly as stored in the list.
		textview_item_fragment_home_grideview_storecollectgridview.setText(data.get(position));
		return convertView;
	}
}
