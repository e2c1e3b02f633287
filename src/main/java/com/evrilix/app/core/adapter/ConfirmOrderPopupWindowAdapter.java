/*
 * Supplies rows for the coupon list in the order-confirmation popup, each showing a coupon's name,
 * end time and a hint. getView reuses a recycled row through the ViewHolder stored as its tag, or
 * inflates a new one. It then rebinds every field from the coupon at that position.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.UseableCouponDetailBean;

import java.util.List;

/**
 * 确认订单页面中优惠券弹窗ListView的适配器
 */
public class ConfirmOrderPopupWindowAdapter extends BaseAdapter {

	// 上下文
	private Context context;

	// 数据的data
	private List<UseableCouponDetailBean> data;

	public ConfirmOrderPopupWindowAdapter(Context context,
			List<UseableCouponDetailBean> data) {
		this.context = context;

		this.data = data;

	}

	@Override
	public int getCount() {

		// Requires a non-null coupon list; getItem and getView index it directly as well.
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

			// Inflated without a parent, so the ListView applies default layout params to the row.
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.item_popupwindow_activity_confirmorder_listview_coupon,
							null);

			viewHolder = new ViewHolder();

			viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_name = (TextView) convertView
					.findViewById(R.id.item_textview_activity_confirmorder_popupwindow_lisview_name);
			viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_time = (TextView) convertView
					.findViewById(R.id.item_textview_activity_confirmorder_popupwindow_lisview_time);
			viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_hint = (TextView) convertView
					.findViewById(R.id.item_textview_activity_confirmorder_popupwindow_lisview_hint);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_name
				.setText(data.get(position).getCoupon_name());
		viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_time.setText(data
				.get(position).getCoupon_endTime());

		// 优惠券id为"0"时隐藏提示
		if (data.get(position).getCoupon_id().equals("0")) {
			viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_hint
					.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.item_textview_activity_confirmorder_popupwindow_lisview_hint
					.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView item_textview_activity_confirmorder_popupwindow_lisview_name,
				item_textview_activity_confirmorder_popupwindow_lisview_time,
				item_textview_activity_confirmorder_popupwindow_lisview_hint;

	}
}
