/*
 * Lists cards on the order confirmation screen, each with its name, its remaining balance and a
 * tick. Toggling a tick writes the new state into the item and asks the activity to recompute the
 * total from the coupon and e-money amounts given to the constructor.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.QueRenDingdan;
import com.evrilix.app.core.ui.home.vehicle.QueRenDingDanActivity;
import com.evrilix.app.core.widget.CheckImageViewCardList;
import com.evrilix.app.core.widget.CheckImageViewOnClickListener;

import java.math.BigDecimal;
import java.util.List;

public class QueRenAdapter extends BaseAdapter {
	private List<QueRenDingdan> data,cardModels;
	private Context context;
	private String coupon_money,e_money;
	private QueRenDingDanActivity qActivity;
	public QueRenAdapter(QueRenDingDanActivity context, List<QueRenDingdan> data,String ql,String qs,List<QueRenDingdan> cardModels){
		super();
		this.qActivity = context;
		this.context = qActivity;
		this.data = data;
		this.coupon_money = ql;
		this.e_money = qs;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.querendingdan_list, null);
			viewHolder = new ViewHolder();
			viewHolder.goods_namexvx = (TextView) convertView.findViewById(R.id.goods_namexvx);
			viewHolder.pricexvf = (TextView) convertView.findViewById(R.id.pricexvf);
			viewHolder.is_check= (CheckImageViewCardList) convertView.findViewById(R.id.is_check);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.goods_namexvx.setText(data.get(position).getName());
		String availableTimes=data.get(position).getAvailable_times();
		String usedTimes=data.get(position).getUsed_times();
		// Balance is available minus used times, both parsed as Double. Building the BigDecimal
		// from the Double's text keeps its short decimal form before rounding to two places half
		// up, so "10" minus "3.5" shows "6.50".
		Double money=Double.valueOf(availableTimes)-Double.valueOf(usedTimes);
		BigDecimal bd=new BigDecimal(money.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		String moneyxx=bd.toString();
		viewHolder.pricexvf.setText(moneyxx);
		// Boolean.valueOf reads only "true", in any case, as ticked; null or other text gives an
		// unticked box.
		viewHolder.is_check.setIsCheck(Boolean.valueOf(data.get(position).getIs_check()));
		holder = viewHolder;
		holder.is_check.setOnCheckImageClickListener(new CheckImageViewOnClickListener() {
			@Override
			public void onClick(Boolean isCheck) {
				holder.is_check.setIsCheck(isCheck);
				// Stored as "true" or "false" so that the parse above reads it back.
				data.get(position).setIs_check(isCheck + "");
				// A failure while recomputing the total is printed and swallowed, leaving the tick
				// changed.
				try{
					qActivity.total_pricexx(coupon_money,e_money,data);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's name, balance and tick views for reuse.
	 */
	class ViewHolder {
		private TextView goods_namexvx;
		private TextView pricexvf;
		private CheckImageViewCardList is_check;
	}
}
