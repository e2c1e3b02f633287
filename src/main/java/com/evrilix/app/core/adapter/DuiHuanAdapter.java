/*
 * Fills me_coupon_free2 rows from a list of maps, one per coupon, reading String values under
 * "amount", "points", "type", "condition", "start_datetime", "end_datetime" and "isReceived". Each
 * bind sets the amount, points and type text, a usage condition line, a validity range and the
 * background of the duihuan block, so a recycled row takes on the new coupon's values in every one
 * of these views.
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

//兑换代金券
public class DuiHuanAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String,Object>> data;
	/**
	 * Scratch values for the row being bound; each getView call overwrites both, so between calls
	 * they hold only the last bound row's dates.
	 */
	private String startTime;
	private String endTime;
	
	public DuiHuanAdapter(Context context, List<Map<String, Object>> data) {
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.me_coupon_free2, null);
			viewHolder = new ViewHolder();
			viewHolder.jiner = (TextView)convertView.findViewById(R.id.jiner);
			viewHolder.manjian = (TextView)convertView.findViewById(R.id.manjian);
			viewHolder.qishi = (TextView)convertView.findViewById(R.id.qishi);
			viewHolder.points = (TextView)convertView.findViewById(R.id.points);
			viewHolder.mendianming = (TextView)convertView.findViewById(R.id.mendianming);
			viewHolder.duihuan = (LinearLayout)convertView.findViewById(R.id.duihuan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.jiner.setText((String)data.get(position).get("amount"));
		viewHolder.points.setText((String)data.get(position).get("points"));
		viewHolder.mendianming.setText((String)data.get(position).get("type"));
		
		String condition = (String)data.get(position).get("condition");
		// A condition such as "100" shows as "满100使用"; a null or empty condition shows "抵扣"
		// instead.
		if(condition != null && !condition.equals("")){
			viewHolder.manjian.setText("满"+condition+"使用");
		} else {
			viewHolder.manjian.setText("抵扣");
		}
		
		startTime = (String)data.get(position).get("start_datetime");
		endTime = (String)data.get(position).get("end_datetime");
		// Only the end value decides the branch: with an end present the text is start~end, and a
		// null or empty end shows "无期限" whatever the start holds.
		if(endTime != null && !endTime.equals("")){
			viewHolder.qishi.setText(startTime+"~"+endTime);
		} else {
			viewHolder.qishi.setText("无期限");
		}
		
		// "1" gives the gray background and any other value the normal one; the key must be
		// present, since equals is called on its value directly.
		if(((String)data.get(position).get("isReceived")).equals("1")){
			viewHolder.duihuan.setBackgroundResource(R.drawable.corners_bg20_gray);
		} else {
			viewHolder.duihuan.setBackgroundResource(R.drawable.corners_bg20);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView jiner;
		private TextView manjian;
		private TextView qishi;
		private TextView points;
		private TextView mendianming;
		private LinearLayout duihuan;
	}
	
}
