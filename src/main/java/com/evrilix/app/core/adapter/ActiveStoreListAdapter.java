/*
 * Binds store beans to ListView rows showing a name, address, order count, price, distance,
 * rating, image and two grids of tags. getView inflates a new row and caches its views in a holder
 * stored as the view's tag. A recycled row reuses that holder, and every field is then rebound
 * from the bean at that position. Each tag grid gets a new adapter built from at most the first
 * three tags, or a null adapter when the bean has no tag list.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.ActiveStoreListBean;
import com.evrilix.app.core.bean.StoreTagsBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActiveStoreListAdapter extends BaseAdapter {

	// 数据源
	private List<ActiveStoreListBean> mList;
	// 上下文
	private Context mContext;
	// 异步图片加载器
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Leaves the list, context and loader null, and getCount reports zero. Since the fields are
	 * private and set only by the constructors, rows can be bound only by an instance made with
	 * the two-argument constructor.
	 */
	public ActiveStoreListAdapter() {
		super();
	}
	public ActiveStoreListAdapter(List<ActiveStoreListBean> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
		// 初始化异步图片加载器
		asyncImageLoader = new AsyncImageLoader(mContext);
	}
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
		// Inflated with no parent, so the row root's layout_ attributes are not applied and the
		// ListView gives the row default layout params.
		convertView = LayoutInflater
					.from(mContext)
					.inflate(					
		R.layout.item_activity_activestorelist_listview_activestore,		null);

		viewHolder.textview_item_activity_activestorelist_store_name = (TextView) convertView
				.findViewById(R.id.textview_item_activity_activestorelist_store_name);
		viewHolder.textview_item_activity_activestorelist_store_address = (TextView) convertView
				.findViewById(R.id.textview_item_activity_activestorelist_store_address);
		viewHolder.textview_item_activity_activestorelist_store_orders = (TextView) convertView
				.findViewById(R.id.textview_item_activity_activestorelist_store_orders);
		viewHolder.textview_item_activity_activestorelist_store_price = (TextView) convertView
				.findViewById(R.id.textview_item_activity_activestorelist_store_price);
		viewHolder.textview_item_activity_activestorelist_store_distance = (TextView) convertView
				.findViewById(R.id.textview_item_activity_activestorelist_store_distance);
		
		viewHolder.imageview_item_activity_activestorelist_store_image= (ImageView) convertView
				.findViewById(R.id.imageview_item_activity_activestorelist_store_image);
		
		viewHolder.ratingbar_item_activity_activestorelist_store_score = (RatingBar) convertView
				.findViewById(R.id.ratingbar_item_activity_activestorelist_store_score);
		
		viewHolder.gridview_item_activity_activestorelist_store_tags = (GridView) convertView
				.findViewById(R.id.gridview_item_activity_activestorelist_store_tags);
		viewHolder.gridview_item_activity_activestorelist_store_appraisals_tags= (GridView) convertView
				.findViewById(R.id.gridview_item_activity_activestorelist_store_appraisals_tags);
		
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActiveStoreListBean activeStoreListBean = mList.get(position);

		String store_name = activeStoreListBean.getStore_name();
		String store_address = activeStoreListBean.getStore_address();
		String  store_orders= activeStoreListBean.getStore_orders();
		String store_price = activeStoreListBean
				.getStore_price();
		String store_distance = activeStoreListBean
				.getStore_distance();		
		String  store_image= activeStoreListBean.getStore_image();
		String  store_score= activeStoreListBean.getStore_score();
		List<StoreTagsBean>  store_tags= activeStoreListBean.getStore_tags();
		List<String>  store_appraisals_tags= activeStoreListBean.getStore_appraisals_tags();
		
		
		// Fields are written as text with fixed units. For example, an order count of 12 shows as
		// "12 单" and a distance of 3.5 as "3.5 km". A null field is concatenated as the word null.
		viewHolder.textview_item_activity_activestorelist_store_name.setText(store_name);
		viewHolder.textview_item_activity_activestorelist_store_address
				.setText(store_address);
		viewHolder.textview_item_activity_activestorelist_store_orders
				.setText(store_orders+" 单");
		viewHolder.textview_item_activity_activestorelist_store_price
				.setText("￥ " + store_price);
		viewHolder.textview_item_activity_activestorelist_store_distance.setText(store_distance + " km");
		
		// The score must parse as a float. A null or non-numeric value throws here, before the
		// image and both tag grids of this row are bound.
		viewHolder.ratingbar_item_activity_activestorelist_store_score.setRating(Float.parseFloat(store_score));
		

		// Loaded on every bind so a recycled row gets the current store's image request.
		asyncImageLoader
				.loadBitmap(
						mContext,
						true,
						store_image,
						viewHolder.imageview_item_activity_activestorelist_store_image);
		
		// 评价标签，最多显示3个
		if(store_appraisals_tags!=null){
			// The loop visits every tag but copies only indices 0 to 2. With five tags, tags 0, 1
			// and 2 go into the new list and 3 and 4 are skipped; a list of two copies both.
			List<String> appraisal_tags=new ArrayList<String>();
			for(int i=0;i<store_appraisals_tags.size();i++){
				if(i<3){
					appraisal_tags.add(store_appraisals_tags.get(i));
				}
			}
			
			// A fresh grid adapter is set on each bind. When the tag list is null the grid's
			// adapter is cleared, so a recycled row shows no tags from the item before.
			StoreCollectionGridViewAdapter gAdapter=new StoreCollectionGridViewAdapter(appraisal_tags,mContext);
			viewHolder.gridview_item_activity_activestorelist_store_appraisals_tags.setAdapter(gAdapter);
		}else{
			viewHolder.gridview_item_activity_activestorelist_store_appraisals_tags.setAdapter(null);
		}
		// 服务标签，最多显示3个
		if(store_tags!=null){
			// Same first-three rule as the appraisal tags, copied into a new list so the bean's
			// own list is left unchanged.
			List<StoreTagsBean> g_tags=new ArrayList<StoreTagsBean>();
			for(int i=0;i<store_tags.size();i++){
				if(i<3){
					g_tags.add(store_tags.get(i));
				}
			}
			
			// These items are StoreTagsBean objects rather than strings, so they go to
			// StoreListTagsAdapter instead of the grid adapter used for appraisal tags.
			StoreListTagsAdapter  gAdapter=new StoreListTagsAdapter(g_tags,mContext);
			viewHolder.gridview_item_activity_activestorelist_store_tags.setAdapter(gAdapter);
		}else{
			// Clearing the adapter when the bean has no service tags keeps a recycled row from
			// showing the previous store's service tags.
			viewHolder.gridview_item_activity_activestorelist_store_tags.setAdapter(null);
		}
		
		return convertView;
	}
	/**
	 * 当前页面的视图缓存类
	 */
	class ViewHolder {
		TextView textview_item_activity_activestorelist_store_name, // 名称
		textview_item_activity_activestorelist_store_address, // 地址
		textview_item_activity_activestorelist_store_orders, // 订单数
		textview_item_activity_activestorelist_store_price, // 价格
		textview_item_activity_activestorelist_store_distance; // 距离
		
		RatingBar ratingbar_item_activity_activestorelist_store_score;// 评分
		
		GridView gridview_item_activity_activestorelist_store_tags,//服务标签gridview
		gridview_item_activity_activestorelist_store_appraisals_tags;//评价标签GridView

		ImageView imageview_item_activity_activestorelist_store_image; // 商家图标
		
	}

}
