/*
 * Shows Area objects as rows in the area popup. Each row shows the area's name in one color when
 * its chosen flag is set and another when it is not. Rows are reused through a holder stored as
 * the view's tag.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Area;

import java.util.List;

/**
 * 区域弹窗的列表: 每行一个区域名, 选中的区域(Area.isChose)高亮. The list stays null until the
 * area reply has come, so it then shows no rows.
 */
public class popupwindowListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The chosen flag is read from these same Area objects each time a row is bound, so changing
	 * isChose on them and calling notifyDataSetChanged recolors the rows.
	 */
	private List<Area> data;

	public popupwindowListAdapter(Context context, List<Area> data) {
		this.context = context;
		this.data = data;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_list_item, null);
			viewHolder = new ViewHolder();
			// The lookup runs only for a newly inflated row. Reused rows take the TextView from
			// the tag.
			viewHolder.areaName = (TextView) convertView.findViewById(R.id.areaName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Area area = data.get(position);
		// The name is rewritten on each call, so a recycled row shows the current area.
		viewHolder.areaName.setText(area.getName());
		// 复用的行要重设颜色
		if (area.isChose()) {
			// The colors are looked up from resources on each bind. One branch always sets a
			// color, so no row keeps an older one.
			viewHolder.areaName.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			viewHolder.areaName.setTextColor(context.getResources().getColor(R.color.color_text_black));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView areaName;
	}
}
