/*
 * Binds coupon records, each a map of string keys, to rows. The amount, the usage rule taken from
 * required_amount, the name, the validity period and the state label are each read from the map,
 * and voucherState chooses the color scheme. Values are cast to String or compared with string
 * literals, so each map needs String values under "amount", "required_amount", "type",
 * "start_datetime", "end_datetime" and "voucherState".
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 我的优惠券adapter
 */
public class YouHuiQuanAdapter extends BaseAdapter {

	/**
	 * One map per coupon, keyed by the strings that getView reads.
	 */
	private List<Map<String, Object>> data;

	private Context context;

	private ImageLoader imageLoader;


	public YouHuiQuanAdapter(Context context,
			List<Map<String, Object>> data) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.me_coupon1, null);
			viewHolder = new ViewHolder();
			viewHolder.dollarTv = (TextView) convertView
					.findViewById(R.id.dollarTv);
			viewHolder.couponAmountTv = (TextView) convertView
					.findViewById(R.id.couponAmountTv);
			viewHolder.couponTypeTv = (TextView) convertView
					.findViewById(R.id.couponTypeTv);
			viewHolder.couponNameTv = (TextView) convertView
					.findViewById(R.id.couponNameTv);
			viewHolder.couponTimeTv = (TextView) convertView
					.findViewById(R.id.couponTimeTv);
			viewHolder.couponStateTv = (TextView) convertView
					.findViewById(R.id.couponStateTv);
			// Saves the layout's default state-label color once, when the row is inflated, so
			// state "2" can restore it after the recycled row was drawn as expired.
			viewHolder.couponStateColor = viewHolder.couponStateTv.getCurrentTextColor();
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast means a non-String "amount" throws ClassCastException.
		viewHolder.couponAmountTv.setText((String)data.get(position).get("amount"));
		
		//拆扣的时候
		if (data.get(position).get("required_amount") != null && data.get(position).get("required_amount").equals("0")) {
			// A required_amount of "0" means no spending threshold. Any other value, for example
			// "100", is shown as a spend-100 rule. When the value is null, neither branch runs and
			// the recycled row keeps its old type text.
			viewHolder.couponTypeTv.setText("抵扣");
		}else if(data.get(position).get("required_amount") != null && !data.get(position).get("required_amount").equals("0")){
			viewHolder.couponTypeTv.setText("满"+ 
			(String)data.get(position).get("required_amount")+
			"使用");
		}
		
		// The "type" entry is shown as the coupon name.
		viewHolder.couponNameTv.setText((String)data.get(position).get("type"));
		
		// An empty end_datetime shows a no-limit label; otherwise the text is start~end followed
		// by a validity suffix. A null end_datetime throws NullPointerException.
		if (data.get(position).get("end_datetime").equals("") || data.get(position).get("end_datetime").equals("")) {
			viewHolder.couponTimeTv.setText("无期限");
		}else {
			viewHolder.couponTimeTv.setText(
					(String)data.get(position).get("start_datetime")
					+"~"
					+(String)data.get(position).get("end_datetime")
					+"有效");
		}
		
		// State "1" clears the state label but keeps its current color. States "2" and "3" set
		// every color. Any other value leaves the recycled row's colors and label as they were.
		if (data.get(position).get("voucherState").equals("1")) {
			//进行中
			viewHolder.dollarTv.setTextColor(Color.parseColor("#fe8b43"));
			viewHolder.couponAmountTv.setTextColor(Color.parseColor("#fe8b43"));
			viewHolder.couponTypeTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponNameTv.setTextColor(Color.parseColor("#3c4859"));
			viewHolder.couponTimeTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponStateTv.setText("");
		}else if (data.get(position).get("voucherState").equals("2")) {
			//未开始
			viewHolder.dollarTv.setTextColor(Color.parseColor("#fe8b43"));
			viewHolder.couponAmountTv.setTextColor(Color.parseColor("#fe8b43"));
			viewHolder.couponTypeTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponNameTv.setTextColor(Color.parseColor("#3c4859"));
			viewHolder.couponTimeTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponStateTv.setTextColor(viewHolder.couponStateColor);
			viewHolder.couponStateTv.setText("未开始");
		}else if (data.get(position).get("voucherState").equals("3")) {
			//已过期
			viewHolder.dollarTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponAmountTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponTypeTv.setTextColor(Color.parseColor("#a0a0a0"));
			viewHolder.couponNameTv.setTextColor(Color.parseColor("#a0a0a0"));
			viewHolder.couponTimeTv.setTextColor(Color.parseColor("#a0a0a0"));
			viewHolder.couponStateTv.setTextColor(Color.parseColor("#7d7d7d"));
			viewHolder.couponStateTv.setText("已过期");
		}
		

		return convertView;
	}

	/**
	 * Holds the row's views plus the state label's default color, which is captured at inflation.
	 */
	class ViewHolder {
		private TextView dollarTv;
		private TextView couponAmountTv;
		private TextView couponTypeTv;
		private TextView couponNameTv;
		private TextView couponTimeTv;
		private TextView couponStateTv;
		private int couponStateColor;
	}
}
