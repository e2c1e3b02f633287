/*
 * Shows each Coupon's coupon_name in a coupon_popwin_item row, keeping the TextView in a
 * ViewHolder on the row's tag so a recycled row skips the lookup.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Coupon;

import java.util.List;

/**
 * 优惠券弹窗的列表: 每行一张券的名称. The row id is the list index, which the caller reads back.
 */
public class CouponPopwinAdapter extends BaseAdapter {

	private Context context;
	private List<Coupon> data;

	public CouponPopwinAdapter(Context context, List<Coupon> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws here as soon as the ListView asks for the
		// count.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_popwin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null coupon_name shows as empty text.
		viewHolder.coupon_name.setText(data.get(position).getCoupon_name());
		return convertView;
	}

	class ViewHolder {
		private TextView coupon_name;
	}
}
