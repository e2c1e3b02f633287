/*
 * Lists the stores where a coupon can be used, inflating one two-line row per store map and
 * reusing rows through a holder kept as the view's tag.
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
 * 类功能描述:优惠券详情-适用门店
 * The stores a coupon can be used in. Each map holds "store_id", "store_name" and
 * "store_address" as Strings; the name and address are shown.
 */
public class YouHuiQuan_xiangQingAdapter extends BaseAdapter {

	private Context context;
	/**
	 * size() is called on this list without a null check, so the caller must pass a non-null list.
	 */
	private List<Map<String, Object>> data;

	public YouHuiQuan_xiangQingAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.youhuiquan_xiangqing_item, null);
			viewHolder = new ViewHolder();
			viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			viewHolder.store_address = (TextView) convertView.findViewById(R.id.store_address);
			// The two lookups run only when a row is first inflated. Reused rows get their views
			// back from the tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are rewritten on each call, so a recycled row drops the previous store. A
		// missing key gives null, and setText(null) leaves the TextView empty.
		viewHolder.store_name.setText((String) data.get(position).get("store_name"));
		viewHolder.store_address.setText((String) data.get(position).get("store_address"));
		return convertView;
	}

	class ViewHolder {
		private TextView store_name;
		private TextView store_address;
	}
}
