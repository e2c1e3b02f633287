/*
 * Lists the name of each PopupWindowCommonBean in a popupwindow_item_common row. A recycled row is
 * refilled in place rather than inflated again.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.PopupWindowCommonBean;

import java.util.List;

/**
 * 筛选弹出框(区域、排序)的列表,每行一个名称
 */
public class PopupWindowCommonAdapter extends BaseAdapter {
	private Context context;
	private List<PopupWindowCommonBean> data;

	public PopupWindowCommonAdapter(Context context, List<PopupWindowCommonBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return data != null ? data.size() : 0;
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
		// A layout is inflated only when no recycled row is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_item_common, parent, false);
		}
		// No holder is kept, so the text view is found again on every bind.
		TextView textview_popupwindow_item_common = (TextView) convertView.findViewById(R.id.textview_popupwindow_item_common);
		textview_popupwindow_item_common.setText(data.get(position).getName());
		return convertView;
	}
}
