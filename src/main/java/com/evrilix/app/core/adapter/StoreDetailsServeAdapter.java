/*
 * Binds a list of service-name strings into grid cells, one text cell per name, and reuses any
 * cell the grid passes back instead of inflating a new one.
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
 * 门店详情里一类服务下的服务名称格子
 */
public class StoreDetailsServeAdapter extends BaseAdapter {
	private List<String> data;
	private Context context;

	public StoreDetailsServeAdapter(List<String> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid asks for no cells and neither getItem nor
		// getView touches the list.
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
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the cell the grid's layout params,
			// while the grid still adds the cell itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_storedetails_gradview_serve, parent, false);
		}
		TextView item_activity_storedetails_gradeview_text = (TextView) convertView.findViewById(R.id.item_activity_storedetails_gradeview_text);
		// The text is set on every call, so a recycled cell never keeps the name it showed before.
		item_activity_storedetails_gradeview_text.setText(data.get(position));
		return convertView;
	}
}
