/*
 * Lists area names as item_fragment_store_city_area rows and colours the selected row orange, the
 * rest black. The selected row is the index held in flag, which starts at 0, so the first area is
 * highlighted until setFlag is called.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.List;

/**
 * 区域弹窗的列表:每行一个区域名,setFlag指定的那一行高亮
 */
public class CityAreaAdapter extends BaseAdapter {
	private List<String> data;
	private Context context;
	private int flag = 0;

	public CityAreaAdapter(List<String> data, Context context) {
		this.data = data;
		this.context = context;
	}

	/**
	 * 设置选中的行
	 */
	public void setFlag(int flag) {
		// This only stores the index; the list must be refreshed, for example with
		// notifyDataSetChanged, before the new colour shows. An index outside the list, such as
		// -1, highlights no row.
		this.flag = flag;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_store_city_area, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview_item_fragment_store_area_areaname = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_store_area_areaname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textview_item_fragment_store_area_areaname.setText(data.get(position));
		// Both branches set a colour because a recycled row keeps the colour of the area it last
		// showed.
		if (position == flag) {
			viewHolder.textview_item_fragment_store_area_areaname.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			viewHolder.textview_item_fragment_store_area_areaname.setTextColor(context.getResources().getColor(R.color.color_text_black));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView textview_item_fragment_store_area_areaname;
	}
}
