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
 * 保养/美容/轮胎的商品分类: 每格一个分类名, 取自行的 "category_name".
 */
public class BaoYangAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;

	public BaoYangAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.baoyang_item, null);
			viewHolder = new ViewHolder();
			viewHolder.category_name = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.category_name.setText((String) data.get(position).get("category_name"));
		return convertView;
	}

	class ViewHolder {
		// 分类名
		private TextView category_name;
	}
}
