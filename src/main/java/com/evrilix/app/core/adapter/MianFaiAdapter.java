/*
 * Binds coupon rows from a list of string-keyed maps into the me_coupon_free1 layout, reusing rows
 * through a ViewHolder. For the map at the given position, getView reads amount, type, start and
 * end dates, required_amount and isReceived. From these it derives the minimum-spend label, the
 * validity text and the receive button's text and background.
 */
package com.evrilix.app.core.adapter;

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

/**
 * 优惠券列表
 */
public class MianFaiAdapter extends BaseAdapter {

	/**
	 * Values read in getView are cast to String, so each map must hold Strings (or nothing) under
	 * those keys.
	 */
	private List<Map<String, Object>> data;
	/**
	 * st, st1 and ss are overwritten on every getView call and carry nothing from one row to the
	 * next.
	 */
	private String st;
	private String st1;
	private Context context;
	private String ss;

	public MianFaiAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.me_coupon_free1, null);
			viewHolder = new ViewHolder();
			viewHolder.jianman = (TextView) convertView
					.findViewById(R.id.jianman);
			viewHolder.mendian = (TextView) convertView
					.findViewById(R.id.mendian);
			viewHolder.qishishijian = (TextView) convertView
					.findViewById(R.id.qishishijian);
			viewHolder.qian = (TextView) convertView.findViewById(R.id.qian);
			viewHolder.immediatelyReceiveTv = (TextView) convertView
					.findViewById(R.id.immediatelyReceiveTv);
			viewHolder.mianfa_button = (LinearLayout) convertView
					.findViewById(R.id.mianfa_button);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.qian.setText("￥"
				+ (String) data.get(position).get("amount"));
		viewHolder.mendian.setText((String) data.get(position).get("type"));
		st = (String) data.get(position).get("start_datetime");
		st1 = (String) data.get(position).get("end_datetime");
		ss = (String) data.get(position).get("required_amount");
		// A missing or empty minimum shows the deduction label; otherwise, e.g., required_amount
		// "100" gives "满100使用".
		if (ss == null || ss.equals("")) {
			viewHolder.jianman.setText("抵扣");
		} else {
			viewHolder.jianman.setText("满" + ss + "使用");
		}
		// Only the end date is checked: without it the no-expiry text is shown and the start date
		// is ignored; otherwise the text reads "start~end".
		if (st1 == null || st1.equals("")) {
			viewHolder.qishishijian.setText("无期限");
		} else {
			viewHolder.qishishijian.setText(st + "~" + st1);
		}
		// Both branches set the text and the background, so a recycled row never keeps the
		// previous row's received state; only "1" counts as received.
		if(data.get(position).get("isReceived").equals("1")){
			viewHolder.mianfa_button.setBackgroundResource(R.drawable.corners_bg19_gray);
			viewHolder.immediatelyReceiveTv.setText("已领取");
		}else{
			viewHolder.immediatelyReceiveTv.setText("立即领取");
			viewHolder.mianfa_button.setBackgroundResource(R.drawable.corners_bg19);
		}
		return convertView;
	}

	class ViewHolder {
		private LinearLayout mianfa_button;
		private TextView qian;
		private TextView jianman;
		private TextView mendian;
		private TextView qishishijian;
		private TextView mianfai;
		private TextView immediatelyReceiveTv;
	}

}
