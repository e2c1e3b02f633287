/*
 * Each row is a service item with a selected check, a name, an optional interval text, and a
 * nested ListView of products. The child list gets a new MaintenanceGoodsChooseDetailAdapter on
 * every bind, built from the item's product list, the store id, this row's position, the goods
 * type and the item's two change flags. The activity is kept as its own type and passed to the
 * child adapters as is.
 */
package com.evrilix.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseservice_item_listBean;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseActivity;

import java.util.List;

/**
 * 选择商品页的服务项目列表:每行一个服务项目(是否选中、名称、间隔里程)和它的商品
 * (MaintenanceGoodsChooseDetailAdapter)。getItemId即位置,点击行时页面用它切换选中。
 */
public class MaintenanceGoodsChooseAdapter extends BaseAdapter {
	/**
	 * Kept as the activity type because it is handed to each MaintenanceGoodsChooseDetailAdapter.
	 */
	private MaintenanceGoodsChooseActivity context;
	private List<MaintenanceGoodsChooseservice_item_listBean> data;
	private String store_id;
	/**
	 * store_id and goodsType are set once and passed unchanged to every child adapter.
	 */
	private String goodsType;

	public MaintenanceGoodsChooseAdapter(MaintenanceGoodsChooseActivity context,
			List<MaintenanceGoodsChooseservice_item_listBean> data, String store_id, String goodsType) {
		this.context = context;
		this.data = data;
		this.store_id = store_id;
		this.goodsType = goodsType;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_parent, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageview_layout_parent_check = (ImageView) convertView.findViewById(R.id.imageview_layout_parent_check);
			viewHolder.textview_activity_maintenancegoodschoose_category_name = (TextView) convertView
					.findViewById(R.id.textview_activity_maintenancegoodschoose_category_name);
			viewHolder.textview_layout_parent_interval = (TextView) convertView.findViewById(R.id.textview_layout_parent_interval);
			viewHolder.listview_activity_maintenancegoodschoose_childdetail = (ListView) convertView
					.findViewById(R.id.listview_activity_maintenancegoodschoose_childdetail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MaintenanceGoodsChooseservice_item_listBean bean = data.get(position);
		// The selected state is set from the bean on every bind, so a recycled row does not keep
		// the last item's state.
		viewHolder.imageview_layout_parent_check.setSelected(bean.isIs_selected());
		viewHolder.textview_activity_maintenancegoodschoose_category_name.setText(bean.getService_name());
		// A null or empty interval hides the text; the else branch shows it again for recycled
		// rows that had hidden it.
		if (bean.getInterval_kilometres() == null || bean.getInterval_kilometres().equals("")) {
			viewHolder.textview_layout_parent_interval.setVisibility(View.GONE);
		} else {
			viewHolder.textview_layout_parent_interval.setVisibility(View.VISIBLE);
			viewHolder.textview_layout_parent_interval.setText(bean.getInterval_kilometres());
		}
		// A new child adapter replaces the previous one on every bind, so the nested list always
		// holds this item's products, together with this row's position.
		viewHolder.listview_activity_maintenancegoodschoose_childdetail.setAdapter(new MaintenanceGoodsChooseDetailAdapter(
				context, bean.getProduct_list(), store_id, position, goodsType, bean.getIs_changed(),
				bean.getIs_change_quantity()));
		return convertView;
	}

	/**
	 * Caches the check, the two texts and the nested list of one row.
	 */
	class ViewHolder {
		private ImageView imageview_layout_parent_check;
		private TextView textview_activity_maintenancegoodschoose_category_name;
		private TextView textview_layout_parent_interval;
		private ListView listview_activity_maintenancegoodschoose_childdetail;
	}
}
