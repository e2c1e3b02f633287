/*
 * Binds each Card to a card_item row that shows the card's name with its balance in brackets, and
 * an on or off check image. A recycled row carries its ViewHolder in its tag, so the two child
 * views are looked up only when a row is first inflated.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Card;

import java.math.BigDecimal;
import java.util.List;

/**
 * 确认订单的可用储值卡: 每行卡名和余额, 勾选标记跟着 is_checked ("true"/"false"). The row id is
 * the list index, which the caller reads back to toggle the card.
 */
public class CardAdapter extends BaseAdapter {

	private Context context;
	private List<Card> data;

	public CardAdapter(Context context, List<Card> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.card_item, null);
			viewHolder = new ViewHolder();
			viewHolder.is_checked = (ImageView) convertView.findViewById(R.id.is_checked);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Card card = data.get(position);
		// 余额 = available_times - used_times, as the order screen counts it, to two places.
		BigDecimal bd = new BigDecimal(Double.valueOf(card.getAvailable_times()) - Double.valueOf(card.getUsed_times()));
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		viewHolder.name.setText(card.getName() + " (余额：" + bd + ")");
		// Only the exact string "true" shows the on image. Any other value shows the off image,
		// and a null is_checked throws here.
		if (card.getIs_checked().equals("true")) {
			viewHolder.is_checked.setImageResource(R.drawable.check_image_on);
		} else {
			viewHolder.is_checked.setImageResource(R.drawable.check_image_off);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView is_checked;
		private TextView name;
	}
}
