/*
 * Shows one item_activity_cardmanagementdetail_listview row per CardManagementDetailBean and binds
 * no data to it, so every row looks the same.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.CardManagementDetailBean;

import java.util.List;

/**
 * 卡详情列表(CardManagementDetailBean没有字段,每行只是条目布局)
 */
public class CardManagementDetailAdapter extends BaseAdapter {
	private Context context;
	private List<CardManagementDetailBean> data;

	public CardManagementDetailAdapter(Context context, List<CardManagementDetailBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing, but getItem still needs a real list.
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
		if (convertView == null) {
			// The row is inflated against the parent without attaching, so the item root's layout_
			// sizes apply. A recycled row is returned untouched.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_cardmanagementdetail_listview, parent, false);
		}
		return convertView;
	}
}
