package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述:卡管理-我的卡列表
 * Each map holds a card's "name", "buy_datetime", "available_times", "used_times",
 * "start_datetime", "end_datetime", "id", "category_id" and "type_id" as Strings. A row shows the
 * name, the purchase time, what is left and the term. Item ids are positions in the list, which
 * CardManageActivity uses as indexes into its data.
 */
public class kaAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * type_id "1" is a stored-value card, whose rest is money (元); "0" a card of counted washes
	 * (次), as on Me_member1Activity and Me_member2Activity.
	 */
	private String s2 = "1";

	public kaAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.ka_item, null);
			viewHolder = new ViewHolder();
			viewHolder.kaming = (TextView) convertView.findViewById(R.id.kaming);
			viewHolder.buy_datetime = (TextView) convertView.findViewById(R.id.buy_datetime);
			viewHolder.shengyu = (TextView) convertView.findViewById(R.id.shengyu);
			viewHolder.youxiaoqi = (TextView) convertView.findViewById(R.id.youxiaoqi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		viewHolder.kaming.setText((String) map.get("name"));
		viewHolder.buy_datetime.setText((String) map.get("buy_datetime"));

		// 剩余 = available_times - used_times, rounded half up to whole units as on the card
		// detail screens.
		Double s = Double.valueOf((String) map.get("available_times"))
				- Double.valueOf((String) map.get("used_times"));
		String xv = new BigDecimal(s.toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
		if (s2.equals(map.get("type_id"))) {
			viewHolder.shengyu.setText("剩余" + xv + "元");
		} else {
			viewHolder.shengyu.setText("剩余" + xv + "次");
		}

		// A card without both dates never expires.
		String start_datetime = (String) map.get("start_datetime");
		String end_datetime = (String) map.get("end_datetime");
		if (start_datetime == null || end_datetime == null || start_datetime.equals("") || end_datetime.equals("")) {
			viewHolder.youxiaoqi.setText("无期限");
		} else {
			viewHolder.youxiaoqi.setText(start_datetime + "至" + end_datetime);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView kaming;
		private TextView buy_datetime;
		private TextView shengyu;
		private TextView youxiaoqi;
	}
}
