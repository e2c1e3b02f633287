/*
 * Feeds an ExpandableListView with services as groups and their products as child rows. The
 * constructor keeps the given list of service beans and builds one AsyncImageLoader. getGroupCount
 * and getChildrenCount size the list from that data. getGroupView binds a service name.
 * getChildView binds a product's name, quantity, image and a grid of tags. Both row kinds reuse
 * inflated views through a holder object stored in the view's tag, so every bound field must be
 * set again on each call, or a recycled row would keep the previous row's values.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.ActiveMatchingProductListBean;
import com.evrilix.app.core.bean.ActiveMatchingServiceItemListBean;
import com.evrilix.app.core.bean.ProductListTagBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

/***
 * 我的主动服务
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Kept by reference as passed in. Only getGroupCount tolerates a null list; every other
	 * accessor calls get on it directly.
	 */
	private List<ActiveMatchingServiceItemListBean> activeMatchingServiceItemListBeans;
	private Context context;
	/**
	 * Built once in the constructor and shared by every child row. Image requests for all products
	 * go through this one loader.
	 */
	private AsyncImageLoader asyncImageLoader;
	public MyExpandableListViewAdapter(List<ActiveMatchingServiceItemListBean> activeMatchingServiceItemListBeans,Context context){
		this.activeMatchingServiceItemListBeans = activeMatchingServiceItemListBeans;
		this.context = context;
		asyncImageLoader = new AsyncImageLoader(context);
	}
	
	@Override
	public int getGroupCount() {
		// A null list reports zero groups, so the list view asks for no rows at all.
		return activeMatchingServiceItemListBeans!=null? activeMatchingServiceItemListBeans.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose product_list is null reports zero children and expands to nothing. The
		// group at groupPosition must itself exist.
		return (activeMatchingServiceItemListBeans.get(groupPosition).getProduct_list() != null ) ? activeMatchingServiceItemListBeans.get(groupPosition).getProduct_list().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object handed out is the service name string, not the service bean.
		return activeMatchingServiceItemListBeans.get(groupPosition).getService_name();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activeMatchingServiceItemListBeans.get(groupPosition).getProduct_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. With hasStableIds returning true, the list view treats the same
		// position as the same item across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group. For example, the first product of group 0 and the
		// first product of group 1 both get id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		 GroupHolder groupHolder;
		// First use inflates the group layout and caches its TextView in a GroupHolder. A recycled
		// view returns that holder from its tag instead of repeating findViewById.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_activematching_expandablelistview_parentlayout, null);
			groupHolder = new GroupHolder();
			groupHolder.textview_item_activity_activematching_expandablelistview_parentlayout = (TextView) convertView.findViewById(R.id.textview_item_activity_activematching_expandablelistview_parentlayout);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		 // Read on every bind, because a reused view may still show another group's name.
		 String service_name = activeMatchingServiceItemListBeans.get(groupPosition).getService_name();
		 
		 groupHolder.textview_item_activity_activematching_expandablelistview_parentlayout.setText(service_name);
		 
		 return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		ItemHolder itemHolder;
		if (convertView == null) {
			// The holder caches seven views. Only the name, count, logo and tag grid are bound
			// below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_activematching_expandablelistview_childlayout, null);
			itemHolder = new ItemHolder();
			
			itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_goodsname = (TextView) convertView.findViewById(R.id.textview_item_activity_activematching_expandablelistview_childlayout_goodsname);
			itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_count = (TextView) convertView.findViewById(R.id.textview_item_activity_activematching_expandablelistview_childlayout_count);
			itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_reduce = (TextView) convertView.findViewById(R.id.textview_item_activity_activematching_expandablelistview_childlayout_reduce);
			itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_number = (TextView) convertView.findViewById(R.id.textview_item_activity_activematching_expandablelistview_childlayout_number);
			itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_add = (TextView) convertView.findViewById(R.id.textview_item_activity_activematching_expandablelistview_childlayout_add);
			itemHolder.imageview_item_activity_activematching_expandablelistview_childlayout_logo = (ImageView) convertView.findViewById(R.id.imageview_item_activity_activematching_expandablelistview_childlayout_logo);
			itemHolder.gridview_item_activity_activematching_expandablelistview_childlayout_tags = (GridView) convertView.findViewById(R.id.gridview_item_activity_activematching_expandablelistview_childlayout_tags);

			convertView.setTag(itemHolder);
		
		}else{
			
			itemHolder = (ItemHolder) convertView.getTag();
			
		}
		
		// Looks up the product by both positions, the same path getChild uses. Both indexes must
		// be in range and product_list must be non-null here.
		ActiveMatchingProductListBean activeMatchingProductListBean = activeMatchingServiceItemListBeans.get(groupPosition).getProduct_list().get(childPosition);
		
		String product_name = activeMatchingProductListBean.getProduct_name();
		String product_quantity = activeMatchingProductListBean.getProduct_quantity();
		String product_image = activeMatchingProductListBean.getProduct_image();
		List<ProductListTagBean> commodity_tags = activeMatchingProductListBean.getCommodity_tags();
		itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_goodsname.setText(product_name);
		itemHolder.textview_item_activity_activematching_expandablelistview_childlayout_count.setText(product_quantity);
		// Loads into the holder's ImageView each time, so a recycled row is given the current
		// product's image.
		asyncImageLoader.loadBitmap(context, true, product_image,itemHolder.imageview_item_activity_activematching_expandablelistview_childlayout_logo);
		
		// A fresh tag adapter is made on every bind. The grid therefore shows the current
		// product's tags even when the row view is reused.
		ProductListTagAdapter adapter = new ProductListTagAdapter(commodity_tags,context);
		itemHolder.gridview_item_activity_activematching_expandablelistview_childlayout_tags.setAdapter(adapter);
	
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	/**
	 * Cached view for a group row, stored in the row's tag.
	 */
	class GroupHolder{//父项
		
		TextView textview_item_activity_activematching_expandablelistview_parentlayout;
		
	}
	
	
	/**
	 * Cached views for a product row, stored in the row's tag.
	 */
	class ItemHolder{//子项
		
		TextView textview_item_activity_activematching_expandablelistview_childlayout_goodsname;//商品名
		TextView textview_item_activity_activematching_expandablelistview_childlayout_count;//数量
		TextView textview_item_activity_activematching_expandablelistview_childlayout_reduce;//减少数量
		TextView textview_item_activity_activematching_expandablelistview_childlayout_number;//当前数量
		TextView textview_item_activity_activematching_expandablelistview_childlayout_add;//增加数量
		ImageView imageview_item_activity_activematching_expandablelistview_childlayout_logo;//logo
		
		GridView gridview_item_activity_activematching_expandablelistview_childlayout_tags;//标签展示
	}

}
