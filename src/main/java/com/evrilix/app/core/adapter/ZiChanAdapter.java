/*
 * Lists the account's spending records, one row per map, showing each record's amount and time as
 * text and reusing rows through a holder kept in the view's tag.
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
 * 类功能描述:我的资产-消费记录
 * The spending records of the account balance. Each map holds "amount" and "datetime" as
 * Strings: what was spent and when.
 */
public class ZiChanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read with size() and no null check, so the list must be non-null when the adapter is built.
	 */
	private List<Map<String, Object>> data;

	public ZiChanAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zichan_item, null);
			viewHolder = new ViewHolder();
			viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
			viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);
			// The two lookups run only for a newly inflated row. Reused rows take their views from
			// the tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are rewritten every call, so recycled rows drop the previous record. The
		// values must be Strings, and a missing key leaves the field empty.
		viewHolder.amount.setText((String) data.get(position).get("amount"));
		viewHolder.datetime.setText((String) data.get(position).get("datetime"));
		return convertView;
	}

	class ViewHolder {
		private TextView amount;
		private TextView datetime;
	}
}
