/*
 * Builds one text row per suggestion map, inflating a row only when the list has none to reuse and
 * keeping that row's TextView in a holder stored as the tag.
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
 * 类功能描述:搜索自动补全
 * The suggestions under the search box. Each map holds the suggested keyword under "name".
 */
public class ZiDongBuQuanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * size() is called on this list without a null check, so the caller must pass a list, which
	 * may be empty.
	 */
	private List<Map<String, Object>> data;

	public ZiDongBuQuanAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zidongbuquan_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			// The lookup runs only when a row is first inflated.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The keyword is set on each call, so a reused row shows the current suggestion. The value
		// must be a String, and a missing one shows empty.
		viewHolder.name.setText((String) data.get(position).get("name"));
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}
}
