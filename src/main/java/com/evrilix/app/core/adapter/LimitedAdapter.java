/*
 * Lists Limited store beans with name, address and a check image. The chosen flag is read again on
 * every getView, so after a bean's flag changes, refreshing the adapter moves the check mark.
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
import com.evrilix.app.core.bean.Limited;

import java.util.List;

/**
 * 类功能描述:代办年审门店列表
 * One row per store: name, address and a check mark on the store picked (Limited.isChose()).
 */
public class LimitedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list must not be null, because getCount reads its size without a guard.
	 */
	private List<Limited> data;

	public LimitedAdapter(Context context, List<Limited> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated with no parent, so the row root uses the list's default layout params.
			view = LayoutInflater.from(context).inflate(R.layout.limited_item, null);
			viewHolder = new ViewHolder();
			viewHolder.store_name = (TextView) view.findViewById(R.id.limited_store_name);
			viewHolder.store_address = (TextView) view.findViewById(R.id.limited_store_address);
			viewHolder.chose = (ImageView) view.findViewById(R.id.limited_chose);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The bean is fetched from the list for each field, so every value comes from the current
		// position.
		viewHolder.store_name.setText(data.get(position).getStore_name());
		viewHolder.store_address.setText(data.get(position).getStore_address());
		// 选中的门店打勾
		if (data.get(position).isChose()) {
			// Both branches set the drawable, because a recycled row still holds the last item's
			// check image.
			viewHolder.chose.setImageResource(R.drawable.check_image_on);
		} else {
			viewHolder.chose.setImageResource(R.drawable.check_image_off);
		}
		return view;
	}

	/**
	 * Caches the two texts and the check image of one row.
	 */
	class ViewHolder {
		private TextView store_name, store_address;
		private ImageView chose;
	}
}
