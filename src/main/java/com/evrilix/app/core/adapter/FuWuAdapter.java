/*
 * Shows the name of each service map in a fuwu_item cell, reusing recycled cells through the
 * ViewHolder kept in their tag.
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
import java.util.Map;

/**
 * 门店服务项目(专精): 每格一个服务名, 取自行的 "name".
 */
public class FuWuAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;

	public FuWuAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives no cells.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.fuwu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The value is cast to String, so a non-String name throws ClassCastException, and a map
		// without "name" shows an empty cell.
		viewHolder.name.setText((String) data.get(position).get("name"));
		return convertView;
	}

	class ViewHolder {
		// 服务名
		private TextView name;
	}
}
