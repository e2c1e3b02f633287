/*
 * Builds a sectioned list from one flat list of ChooseDemioBean. A bean of type 0 is a header row
 * showing its category, and any other type is a row showing its brand_name. The view-type methods
 * keep the two row layouts apart when rows are recycled, and null data counts as empty.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.ChooseDemioBean;

import java.util.List;

/**
 * 选择车系页面的列表:type 0 为分类标题行(不可点击),1 为车系行
 */
public class ChooseDemioAdapter extends BaseAdapter {
	private List<ChooseDemioBean> data;
	private Context context;

	public ChooseDemioAdapter(List<ChooseDemioBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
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

	/**
	 * There are two layouts, and every value getItemViewType returns, 0 or 1 here, must stay below
	 * this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any non-zero type, 1 or 2 alike, maps to the brand-name row layout.
		return data.get(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers report themselves as disabled, so the ListView neither fires item clicks for
		// them nor highlights them.
		return data.get(position).getType() != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseDemioBean bean = data.get(position);
		if (bean.getType() == 0) {
			// The ListView hands back a convertView only from the same view type, so a recycled
			// view in this branch is always a header layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_choosedemio_listview_body_fristtype, parent, false);
			}
			TextView textview_item_activity_choosedemio_factoryname = (TextView) convertView.findViewById(R.id.textview_item_activity_choosedemio_factoryname);
			textview_item_activity_choosedemio_factoryname.setText(bean.getCategory());
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_choosedemio_listview_body_secondtype, parent, false);
			}
			TextView textview_item_activity_choosedemio_demioname = (TextView) convertView.findViewById(R.id.textview_item_activity_choosedemio_demioname);
			textview_item_activity_choosedemio_demioname.setText(bean.getBrand_name());
		}
		return convertView;
	}
}
