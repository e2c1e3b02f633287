/*
 * Shows maintenance service items as grid cells, each with the item's name and a selected look
 * when the item's check flag is set. Cells are recycled: a ViewHolder stored in the view's tag
 * keeps the child lookups, so getView only rebinds text and selection state. The bean list is held
 * by reference, not copied, so its contents when a cell is drawn decide what appears.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceServiceDetailBean;

import java.util.List;

public class MaintenanceServiceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by getCount and getView on every call, so whoever owns this list controls the grid's
	 * size and checked flags.
	 */
	private List<MaintenanceServiceDetailBean> data;

	public MaintenanceServiceAdapter(Context context, List<MaintenanceServiceDetailBean> data) {
		super();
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

		// The position doubles as the id, so ids follow list order rather than identifying a bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a fresh cell; a recycled cell gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_maintenance_gridview, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_maintenance_name = (TextView) convertView.findViewById(R.id.textview_maintenance_name);
			viewHolder.iamgeview_maintenance_pic = (ImageView) convertView
					.findViewById(R.id.iamgeview_maintenance_pic);
			viewHolder.relativelayout_service = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout_service);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textview_maintenance_name.setText(data.get(position).getItem_name());
		// Both branches set all three views because a recycled cell may still carry the selected
		// state of the item it showed before.
		if (data.get(position).isIs_check()) {
			viewHolder.iamgeview_maintenance_pic.setSelected(true);
			viewHolder.relativelayout_service.setSelected(true);
			viewHolder.textview_maintenance_name.setSelected(true);
		} else {
			viewHolder.iamgeview_maintenance_pic.setSelected(false);
			viewHolder.relativelayout_service.setSelected(false);
			viewHolder.textview_maintenance_name.setSelected(false);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView textview_maintenance_name;
		private ImageView iamgeview_maintenance_pic;
		private RelativeLayout relativelayout_service;
	}

	private void requestData(String item_id) {

	}

}
