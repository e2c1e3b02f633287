/*
 * Binds collected-store rows in a list: getView inflates or recycles a row, caches its child views
 * in a ViewHolder kept as the view tag, then fills name, address, rounded score, distance, rating,
 * image and two tag grids from the StoreCollectionBean at that position. Each row's item flag
 * chooses between a shifted layout with a visible cancel control and a normal one. Tapping cancel
 * posts a cancel request for that store through DataRequest, using the handler from setHandler. It
 * then refreshes through the adapter given to setStoreCollectionAdapter, so both setters must run
 * before any tap.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.StoreCollectionBean;
import com.evrilix.app.core.bean.StoreCollectionCancelAttentionBean;
import com.evrilix.app.core.bean.StoreCollectionListBean;
import com.evrilix.app.core.bean.StoreCollectionTagBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreCollectionAdapter extends BaseAdapter {
	/**
	 * Backing list read by every position lookup; a null list gives a count of zero, but getItem
	 * and getView index into it directly.
	 */
	private List<StoreCollectionBean> data;
	private Context context;
	private TextView textview_explain;
	/**
	 * Adapter refreshed after a cancel tap; it stays null until setStoreCollectionAdapter is
	 * called, so that call must come before any tap.
	 */
	private StoreCollectionAdapter storeCollectionAdapter;
	/**
	 * Receives the results of both POST requests; it must be set through setHandler before a
	 * request is sent.
	 */
	private Handler handler;
	private int width;
	/**
	 * Row background selector; it starts empty, and only the value "a" changes anything in
	 * getView.
	 */
	private String bgFlag = "";
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		private TextView textview_item_fragment_home_storecollect_store_name,textview_item_fragment_home_storecollect_store_addr,
		textview_item_fragment_home_storecollect_store_score,textview_item_fragment_home_storecollect_store_distance,
		textview_item_fragment_home_storecollect_cancel_attention;
		private RatingBar ratingbar_item_fragment_home_storecollect_store_score;
		private ImageView imageview_item_fragment_home_storecollect_image_url;
		private GridView gridview_fragment_home_storecollect;
		private LinearLayout linearlayout_item_fragment_home_storecollect_itemlayout,
		linearlayout_item_fragment_home_storecollect_bgcolor;
		private GridView gridview_item_fragment_home_storecollect_store_tags;
	}
	public StoreCollectionAdapter(Context context,
			List<StoreCollectionBean> data) {
		super();
		this.context = context;
		this.data = data;
		// One loader per adapter, shared by every row for its store image.
		asyncImageLoader = new AsyncImageLoader(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and each
		// child is looked up once, with the holder kept as the view's tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_home_listview_store_collection, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_item_fragment_home_storecollect_store_name = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_name);
			viewHolder.textview_item_fragment_home_storecollect_store_addr = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_addr);
			viewHolder.textview_item_fragment_home_storecollect_store_score = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_score);
			viewHolder.textview_item_fragment_home_storecollect_store_distance = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_store_distance);
			viewHolder.ratingbar_item_fragment_home_storecollect_store_score = (RatingBar) convertView
					.findViewById(R.id.ratingbar_item_fragment_home_storecollect_store_score);
			viewHolder.imageview_item_fragment_home_storecollect_image_url = (ImageView) convertView
					.findViewById(R.id.imageview_item_fragment_home_storecollect_image_url);
			viewHolder.gridview_fragment_home_storecollect = (GridView) convertView
					.findViewById(R.id.gridview_fragment_home_storecollect);
			viewHolder.textview_item_fragment_home_storecollect_cancel_attention = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_home_storecollect_cancel_attention);
			viewHolder.linearlayout_item_fragment_home_storecollect_itemlayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_fragment_home_storecollect_itemlayout);
			viewHolder.linearlayout_item_fragment_home_storecollect_bgcolor = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_fragment_home_storecollect_bgcolor);
			viewHolder.gridview_item_fragment_home_storecollect_store_tags = (GridView) convertView.findViewById(R.id.gridview_item_fragment_home_storecollect_store_tags);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every value below comes from the same bean, and all texts are set on each bind, so the
		// values of a recycled row are replaced.
		String image_url = data.get(position).getImage_url();
		String store_name = data.get(position).getStore_name();
		String store_address = data.get(position).getStore_address();
		String store_score = data.get(position).getStore_score();
		List<StoreCollectionTagBean> tag_list = data.get(position).getTag_list();
		String store_type = data.get(position).getStore_type();
		String store_distance = data.get(position).getStore_distance();
		List<String> store_appraisal_tags = data.get(position).getAppraisal_tags();
		final String flag = data.get(position).getItemFlag();
		viewHolder.textview_item_fragment_home_storecollect_store_name
				.setText(store_name);
		viewHolder.textview_item_fragment_home_storecollect_store_addr
				.setText(store_address);
    	// The score is rounded to one decimal place, and a rounded zero is shown as a bare "0":
    	// "4.36" gives "4.4", while "0.04" gives "0.0" and so "0". store_score must be a non-null
    	// numeric string or parseDouble throws.
    	DecimalFormat df = new DecimalFormat("0.0");
    	String storeScore=df.format(Double.parseDouble(store_score));
    	if("0.0".equals(storeScore)){
    		viewHolder.textview_item_fragment_home_storecollect_store_score
			.setText("0");
    	}else{
    		viewHolder.textview_item_fragment_home_storecollect_store_score
			.setText(storeScore);
    	}
		viewHolder.textview_item_fragment_home_storecollect_store_distance
				.setText(store_distance+"km");
		// The rating bar takes the unrounded score string, so it can differ slightly from the
		// rounded text.
		viewHolder.ratingbar_item_fragment_home_storecollect_store_score
				.setRating(Float.parseFloat(store_score));
		asyncImageLoader.loadBitmap(context, true, image_url, viewHolder.imageview_item_fragment_home_storecollect_image_url);
		// store_type must be non-null. For any type but "4", tag_list must be non-null and at most
		// its first three tags are shown. Rows of type "4" get an empty tag grid.
		if(!store_type.equals("4")){
			
			// With five tags the copy holds indexes 0, 1 and 2; the loop still walks the whole
			// list.
			List<StoreCollectionTagBean> tags = new ArrayList<StoreCollectionTagBean>();
	    	for (int i = 0; i < tag_list.size(); i++) {
				if(i<3){
					tags.add(tag_list.get(i));
				}
			}
	    	// A new tags adapter is built on each bind, replacing whatever the recycled row had.
	    	StoreCollectionTagsAdapter adapter = new StoreCollectionTagsAdapter(tags, context);
	    	viewHolder.gridview_item_fragment_home_storecollect_store_tags.setAdapter(adapter);
		}else{
			viewHolder.gridview_item_fragment_home_storecollect_store_tags.setAdapter(null);
		}
		// A null appraisal list empties this grid. Otherwise at most the first three
		// entries are shown.
		if(store_appraisal_tags !=null){
			List<String> appraisal_tags = new ArrayList<String>();
	    	for (int i = 0; i < store_appraisal_tags.size(); i++) {
				if(i<3){
					appraisal_tags.add(store_appraisal_tags.get(i));
				}
			}
	    	// As with the store tags, a new adapter is built per bind over the trimmed copy.
	    	StoreCollectionGridViewAdapter adapter = new StoreCollectionGridViewAdapter(appraisal_tags,context);
	    	viewHolder.gridview_fragment_home_storecollect.setAdapter(adapter);
		}else{
			viewHolder.gridview_fragment_home_storecollect.setAdapter(null);
		}
		// Flag "1" gives the item layout zero width with weight 1 and a left margin of -120 px,
		// pulling the content left, and shows the cancel control. flag must be non-null.
		if(flag.equals("1")){
			LinearLayout.LayoutParams lp = 
				    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(-120, 0, 0, 0);
			viewHolder.linearlayout_item_fragment_home_storecollect_itemlayout.setLayoutParams(lp);
			viewHolder.textview_item_fragment_home_storecollect_cancel_attention.setVisibility(View.VISIBLE);
		}
		// Flag "0" restores a zero margin and removes the cancel control from the layout. Any
		// other flag value leaves the recycled row's layout and button as they were.
		if(flag.equals("0")){
			LinearLayout.LayoutParams lp = 
				    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(0, 0, 0, 0);
			viewHolder.linearlayout_item_fragment_home_storecollect_itemlayout.setLayoutParams(lp);
			viewHolder.textview_item_fragment_home_storecollect_cancel_attention.setVisibility(View.GONE);
		}
		// Only "a" sets a white background; other values leave the background untouched.
		if(bgFlag.equals("a")){
			viewHolder.linearlayout_item_fragment_home_storecollect_bgcolor.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// The listener is replaced on every bind, so it captures this row's position rather than
		// the one a recycled view had before.
		viewHolder.textview_item_fragment_home_storecollect_cancel_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.textview_item_fragment_home_storecollect_cancel_attention:
					// The request is only sent here. notifyDataSetChanged runs right after it,
					// before any response, and rebinds rows from the unchanged data list.
					cancelStoreCollect(position);
					storeCollectionAdapter.notifyDataSetChanged();
					
					break;
				
				default:
					break;
				}
			}
		});
		return convertView;
	}
	public void setBgFlag(String bgFlag) {
		this.bgFlag = bgFlag;
	}
	
	public void setTextview_explain(TextView textview_explain) {
		this.textview_explain = textview_explain;
	}

	

	/**
	 * Sets the adapter refreshed after a cancel tap; it can be this same instance.
	 */
	public void setStoreCollectionAdapter(
			StoreCollectionAdapter storeCollectionAdapter) {
		this.storeCollectionAdapter = storeCollectionAdapter;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	/**
	 * Builds a first-page request for the collected stores with the stored longitude and latitude
	 * and an empty page size. Gson parses the reply as a list of StoreCollectionListBean.
	 */
	private void requestStoreCollect() {
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(context, "token");
		String longitude = DataRequest.getValueByKey(context, "longitude");
		String latitude = DataRequest.getValueByKey(context, "latitude");
		basicNameValuePairs.add(new OBasicNameValuePair("longitude", longitude));
		basicNameValuePairs.add(new OBasicNameValuePair("latitude", latitude));
		basicNameValuePairs.add(new OBasicNameValuePair("page_num", "1"));
		basicNameValuePairs.add(new OBasicNameValuePair("page_size", ""));
		// The stored token must be non-null; an empty one is left out of the request rather than
		// sent blank.
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}

		Type type = new TypeToken<List<StoreCollectionListBean>>() {
		}.getType();
		// The URL is the stored server address followed by the endpoint path.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(context,"serverIp")+HttpRequestURL.Server1.Home.StoreCollection,
				basicNameValuePairs, handler, 111, type,
				StoreCollectionListBean.class);
	}
	/**
	 * Sends only the store id at this position, plus the token when it is present; the reply type
	 * is a list of StoreCollectionCancelAttentionBean.
	 */
	private void cancelStoreCollect(int position) {
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(context, "token");
		String storeId = data.get(position).getStore_id();
		basicNameValuePairs.add(new OBasicNameValuePair("store_id", storeId));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<StoreCollectionCancelAttentionBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(context,"serverIp")+HttpRequestURL.Server1.Mine.FavoriteStore,
				basicNameValuePairs, handler, 121, type,
				StoreCollectionCancelAttentionBean.class);
	}
}
