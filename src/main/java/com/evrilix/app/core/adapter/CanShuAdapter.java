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
 * 商品参数列表: 每行一个参数, 左边参数名(param_key), 右边参数值(param_value).
 */
public class CanShuAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;

	public CanShuAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.canshu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.param_key = (TextView) convertView.findViewById(R.id.param_key);
			viewHolder.param_value = (TextView) convertView.findViewById(R.id.param_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.param_key.setText((String) data.get(position).get("param_key"));
		viewHolder.param_value.setText((String) data.get(position).get("param_value"));
		return convertView;
	}

	class ViewHolder {
		// 参数名
		private TextView param_key;
		// 参数值
		private TextView param_value;
	}
}
