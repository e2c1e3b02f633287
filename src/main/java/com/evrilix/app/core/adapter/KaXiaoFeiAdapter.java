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
 * 类功能描述:卡消费记录
 * The usage records of a card. Each map holds "amount" and "datetime" as Strings: the amount
 * spent (a stored-value card) or the store the wash was done in (a counted card), and when.
 */
public class KaXiaoFeiAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;

	public KaXiaoFeiAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.kaxiaofei_item, null);
			viewHolder = new ViewHolder();
			viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
			viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.amount.setText((String) data.get(position).get("amount"));
		viewHolder.datetime.setText((String) data.get(position).get("datetime"));
		return convertView;
	}

	class ViewHolder {
		private TextView amount;
		private TextView datetime;
	}
}
