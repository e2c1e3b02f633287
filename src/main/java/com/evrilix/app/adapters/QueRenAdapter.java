/*
 * Shows one row per item with its name, a remaining count and a tick box, and feeds tick changes
 * back to the owning QueRenDingDanActivity. The constructor keeps the activity, also used as the
 * inflation context, along with the rows and the coupon and e-money strings. After each tap, the
 * row's tick is stored on its item as "true" or "false". The activity's total_pricexx then
 * recomputes totals from the whole list.
 */
package com.evrilix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.beans.QueRenDingdan;
import com.evrilix.app.pages.home.vehicle.QueRenDingDanActivity;
import com.evrilix.app.widget.CheckImageViewCardList;
import com.evrilix.app.widget.CheckImageViewOnClickListener;

import java.math.BigDecimal;
import java.util.List;

public class QueRenAdapter extends BaseAdapter {

	private Context context;

	private List<QueRenDingdan> data;

	public QueRenAdapter(QueRenDingDanActivity activity,
			List<QueRenDingdan> data, String coupon_money, String e_money, List<QueRenDingdan> cardModels) {
		this.qActivity = activity;
		this.context = qActivity;
		this.data = data;
		this.coupon_money = coupon_money;
		this.e_money = e_money;
		this.cardModels = cardModels;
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

	private QueRenDingDanActivity qActivity;
	private String coupon_money;
	private String e_money;
	private List<QueRenDingdan> cardModels;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.querendingdan_list, null);
			viewHolder = new ViewHolder();
			// 加载组件
			viewHolder.goods_namexvx = (TextView) convertView
					.findViewById(R.id.goods_namexvx);
			viewHolder.pricexvf = (TextView) convertView
					.findViewById(R.id.pricexvf);
			viewHolder.is_check = (CheckImageViewCardList) convertView
					.findViewById(R.id.is_check);
			convertView.setTag(viewHolder);
		} else {
			// convertView has been created, viewholder has also been bnound
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 填充数据
		viewHolder.goods_namexvx.setText(data.get(position).getName());
		// The remaining value is available minus used, rounded half-up to two places: "10" and "3"
		// give 7.0, shown as "7.00". Both strings must parse as doubles.
		String xx = data.get(position).getAvailable_times();
		String ss = data.get(position).getUsed_times();
		Double gg = Double.valueOf(xx) - Double.valueOf(ss);
		String s = gg.toString();
		String sc = new BigDecimal(s).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
		viewHolder.pricexvf.setText(sc);
		// Boolean.valueOf(String) is true only for "true" in any case, so a null or other value
		// shows the row unticked.
		viewHolder.is_check.setIsCheck(Boolean.valueOf(data.get(position).getIs_check()));
		
		
		// A final copy so the listener can reach this row's views.
		final ViewHolder holder = viewHolder;
		viewHolder.is_check.setOnCheckImageClickListener(new CheckImageViewOnClickListener() {
			@Override
			public void onClick(Boolean isCheck) {
				holder.is_check.setIsCheck(isCheck);
				// Stored as "true" or "false", the form read back above when the row is redrawn.
				data.get(position).setIs_check(isCheck + "");
				try {
					// Errors from the total calculation are printed and swallowed, so the tick
					// stays changed even if totals fail.
					qActivity.total_pricexx(coupon_money,e_money,data);// 计算总价，服务价和红包
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView goods_namexvx;
		private TextView pricexvf;
		private CheckImageViewCardList is_check;
	}

}
