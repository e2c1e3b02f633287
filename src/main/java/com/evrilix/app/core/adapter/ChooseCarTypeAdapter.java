/*
 * Lists one item_activity_choosecartype_listview_body row per ChooseCarTypeBean, showing its
 * brand_name, with the TextView cached in a ViewHolder on the row's tag. The constructor takes the
 * list before the Context.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.ChooseCarTypeBean;

import java.util.List;

/**
 * 选择车款页面的列表,每行一个车款名称
 */
public class ChooseCarTypeAdapter extends BaseAdapter {
	private List<ChooseCarTypeBean> data;
	private Context context;

	public ChooseCarTypeAdapter(List<ChooseCarTypeBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, but getItem still needs a non-null list.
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
			// The row is inflated with the parent but not attached, so the item root's layout_
			// sizes are kept.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_choosecartype_listview_body, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview_item_activity_choosecartype_sellname = (TextView) convertView
					.findViewById(R.id.textview_item_activity_choosecartype_sellname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// brand_name is the only bean field read here; a null name shows as empty text.
		viewHolder.textview_item_activity_choosecartype_sellname.setText(data.get(position).getBrand_name());
		return convertView;
	}

	class ViewHolder {
		private TextView textview_item_activity_choosecartype_sellname;
	}
}
