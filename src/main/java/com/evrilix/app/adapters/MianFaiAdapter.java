/*
 * Shows coupon entries in a ListView, each held as a map of string values under the keys amount,
 * type, start_datetime, end_datetime, required_amount and isReceived. getView binds one map into a
 * recycled row, builds the usage-condition and validity texts from the optional fields, and greys
 * the row's button for coupons already received.
 */
package com.evrilix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.List;
import java.util.Map;

public class MianFaiAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Scratch values for the row being bound; getView overwrites all three on every call, so they
	 * never describe any other row.
	 */
	private String startDatetime;
	private String endDatetime;
	private String requiredAmount;

	public MianFaiAdapter(Context context, List<Map<String, Object>> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.me_coupon_free1, null);
			viewHolder = new ViewHolder();
			viewHolder.qian = (TextView) convertView.findViewById(R.id.qian);
			viewHolder.jianman = (TextView) convertView
					.findViewById(R.id.jianman);
			viewHolder.mendian = (TextView) convertView
					.findViewById(R.id.mendian);
			viewHolder.qishishijian = (TextView) convertView
					.findViewById(R.id.qishishijian);
			viewHolder.mianfa_button = (LinearLayout) convertView
					.findViewById(R.id.mianfa_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so a map holding another type under these keys throws
		// ClassCastException.
		viewHolder.qian.setText((String) data.get(position).get("amount"));
		viewHolder.mendian.setText((String) data.get(position).get("type"));
		startDatetime = (String) data.get(position).get("start_datetime");
		endDatetime = (String) data.get(position).get("end_datetime");
		requiredAmount = (String) data.get(position).get("required_amount");
		// A null or empty required_amount gives the plain deduction label; otherwise the threshold
		// is embedded, so "100" shows 满100使用.
		if (requiredAmount == null || requiredAmount.equals("")) {
			viewHolder.jianman.setText("抵扣");
		} else {
			viewHolder.jianman.setText("满" + requiredAmount + "使用");
		}
		// Only end_datetime decides this: when it is missing the row reads 无期限 even if a start is
		// given; otherwise both are joined as start~end.
		if (endDatetime == null || endDatetime.equals("")) {
			viewHolder.qishishijian.setText("无期限");
		} else {
			viewHolder.qishishijian.setText(startDatetime + "~" + endDatetime);
		}
		// isReceived must be present, since a null value throws here; "1" selects the grey
		// background and any other value the normal one.
		if (((String) data.get(position).get("isReceived")).equals("1")) {
			viewHolder.mianfa_button
					.setBackgroundResource(R.drawable.corners_bg19_gray);
		} else {
			viewHolder.mianfa_button
					.setBackgroundResource(R.drawable.corners_bg19);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView mianfai, qian, jianman, mendian, qishishijian;
		private LinearLayout mianfa_button;
	}
}
