/*
 * Lists the brands held by a MaintenanceGoodsChooseChangebrandsBean and colors the row at its
 * current position orange, the rest black. The bean is read on every call, so after the caller
 * changes its current position, a notifyDataSetChanged moves the highlight.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangebrandsBean;

/**
 * 更换商品页的品牌弹出框:全部品牌,data.getCurrentPosition()那一行为选中状态。getItemId即位置。
 */
public class PopupwindowAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds both the brand list and the selected index; only the reference is kept.
	 */
	private MaintenanceGoodsChooseChangebrandsBean data;

	public PopupwindowAdapter(Context context, MaintenanceGoodsChooseChangebrandsBean data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null brand list counts as zero rows.
		return data.getBrands() != null ? data.getBrands().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.getBrands().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow, parent, false);
		}
		TextView textview_item_popupwindow = (TextView) convertView.findViewById(R.id.textview_item_popupwindow);
		textview_item_popupwindow.setText(data.getBrands().get(position).getBrand_name());
		// Both colors are set on each bind because a recycled row may still carry the highlight.
		// For example, with current position 2 only row 2 is orange.
		if (data.getCurrentPosition() == position) {
			textview_item_popupwindow.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			textview_item_popupwindow.setTextColor(context.getResources().getColor(R.color.color_text_black));
		}
		return convertView;
	}
}
