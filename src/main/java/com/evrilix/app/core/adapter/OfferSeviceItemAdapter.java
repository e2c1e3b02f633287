/*
 * Binds service categories for a store. Each row loads the category icon through an
 * AsyncImageLoader and shows the category name. It also fills a nested GridView with the names of
 * that category's services through a fresh StoreDetailsServeAdapter. The three setters store
 * store-level values passed in by the caller.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.StoreDetailsBean;
import com.evrilix.app.core.bean.StoreDetailsStoreServiceBean;
import com.evrilix.app.core.bean.StoreDetailsStoreServiceItemBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情"提供服务":每行一类服务(图标、名称)和它下面的服务名称格子。
 * 门店详情、门店图片和距离由门店详情页在数据到达后设置。
 */
public class OfferSeviceItemAdapter extends BaseAdapter {
	/**
	 * Category rows; a null list counts as zero rows.
	 */
	private List<StoreDetailsStoreServiceItemBean> data;
	private Context context;
	/**
	 * One loader per adapter, created in the constructor and shared by every row's icon.
	 */
	private AsyncImageLoader asyncImageLoader;
	private StoreDetailsBean storeDetailsBean;
	private String store_image_url;
	private String storeDistance;

	public OfferSeviceItemAdapter(List<StoreDetailsStoreServiceItemBean> data, Context context) {
		this.data = data;
		this.context = context;
		// The location type is set once here, before any row asks for an image.
		asyncImageLoader = new AsyncImageLoader(context);
		asyncImageLoader.setImageLocationType(2);
	}

	public void setStoreDetailsBean(StoreDetailsBean storeDetailsBean) {
		this.storeDetailsBean = storeDetailsBean;
	}

	public void setStore_image_url(String store_image_url) {
		this.store_image_url = store_image_url;
	}

	public void setStoreDistance(String storeDistance) {
		this.storeDistance = storeDistance;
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
		// A new row is inflated and its three views are cached in a ViewHolder; recycled rows
		// reuse it from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_storedetails_showall_listview_offer_seviceitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageview_item_activivty_storedetails_showall_listview_service_parent_url = (ImageView) convertView
					.findViewById(R.id.imageview_item_activivty_storedetails_showall_listview_service_parent_url);
			viewHolder.textview_item_activivty_storedetails_showall_listview_service_parent_name = (TextView) convertView
					.findViewById(R.id.textview_item_activivty_storedetails_showall_listview_service_parent_name);
			viewHolder.gradview_item_activivty_storedetails_showall_listview_service_list = (GridView) convertView
					.findViewById(R.id.gradview_item_activivty_storedetails_showall_listview_service_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StoreDetailsStoreServiceItemBean bean = data.get(position);
		// Called on each bind with this row's icon URL and image view, so a recycled row is given
		// the new category's image.
		asyncImageLoader.loadBitmap(context, false, bean.getService_parent_url(),
				viewHolder.imageview_item_activivty_storedetails_showall_listview_service_parent_url);
		viewHolder.textview_item_activivty_storedetails_showall_listview_service_parent_name.setText(bean.getService_parent_name());
		// Service names are copied out of the category's beans. For example, services named A and
		// B become the two cells A and B. A null service list gives an empty list and so an empty
		// grid.
		List<String> names = new ArrayList<String>();
		if (bean.getService_list() != null) {
			for (StoreDetailsStoreServiceBean service : bean.getService_list()) {
				names.add(service.getService_name());
			}
		}
		// A new adapter is set on each bind, replacing whatever grid a recycled row showed for
		// another category.
		viewHolder.gradview_item_activivty_storedetails_showall_listview_service_list
				.setAdapter(new StoreDetailsServeAdapter(names, context));
		return convertView;
	}

	/**
	 * Views of one category row, looked up once per inflation.
	 */
	class ViewHolder {
		private ImageView imageview_item_activivty_storedetails_showall_listview_service_parent_url;
		private TextView textview_item_activivty_storedetails_showall_listview_service_parent_name;
		private GridView gradview_item_activivty_storedetails_showall_listview_service_list;
	}
}
