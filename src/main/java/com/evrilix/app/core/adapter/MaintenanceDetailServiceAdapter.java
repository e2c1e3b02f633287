/*
 * Each row is a service category: its icon, loaded through AsyncImageLoader, its name, and a
 * nested GridView listing the names of the category's services. The grid's adapter is built again
 * from the bean on every bind, so recycled rows always show the current category's services. A
 * single loader instance is created in the constructor and shared by all rows.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceDetailservice_listBean;
import com.evrilix.app.core.bean.MaintenanceDetailstore_service_itemBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情(预约)页的服务项目:每行一类服务(图标、名称)和它下面的服务名称格子
 */
public class MaintenanceDetailServiceAdapter extends BaseAdapter {
	private Context context;
	private List<MaintenanceDetailstore_service_itemBean> data;
	/**
	 * Created once and reused for every row's icon.
	 */
	private AsyncImageLoader loader;

	public MaintenanceDetailServiceAdapter(Context context, List<MaintenanceDetailstore_service_itemBean> data) {
		this.context = context;
		this.data = data;
		loader = new AsyncImageLoader(context);
		// The location type is set once here and applies to every later loadBitmap call.
		loader.setImageLocationType(2);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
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
			// The parent is passed with attachToRoot false, so XML layout params apply while the
			// list attaches the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_maintenancedetail_service_listview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageview_service_item_pic = (ImageView) convertView.findViewById(R.id.imageview_service_item_pic);
			viewHolder.textview_service_item_name = (TextView) convertView.findViewById(R.id.textview_service_item_name);
			viewHolder.gridview_item_activity_maintenancedetail_service_item = (GridView) convertView
					.findViewById(R.id.gridview_item_activity_maintenancedetail_service_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MaintenanceDetailstore_service_itemBean bean = data.get(position);
		// The icon URL is handed to the loader on every bind, new or recycled, for the holder's
		// ImageView.
		loader.loadBitmap(context, false, bean.getService_parent_url(), viewHolder.imageview_service_item_pic);
		viewHolder.textview_service_item_name.setText(bean.getService_parent_name());
		// A fresh list is built on every bind; it stays empty when the bean has no service list,
		// so the grid shows no cells instead of throwing.
		List<String> names = new ArrayList<String>();
		if (bean.getService_list() != null) {
			for (MaintenanceDetailservice_listBean service : bean.getService_list()) {
				names.add(service.getService_name());
			}
		}
		// The new ArrayAdapter replaces the grid's earlier adapter and puts each name into the
		// TextView with that id inside the cell layout, for example two services give two cells.
		viewHolder.gridview_item_activity_maintenancedetail_service_item.setAdapter(new ArrayAdapter<String>(context,
				R.layout.item_activity_maintenancedetail_service_gridview, R.id.textview_service_item_child_name, names));
		return convertView;
	}

	/**
	 * Caches the icon, name and nested grid of one row.
	 */
	class ViewHolder {
		private ImageView imageview_service_item_pic;
		private TextView textview_service_item_name;
		private GridView gridview_item_activity_maintenancedetail_service_item;
	}
}
