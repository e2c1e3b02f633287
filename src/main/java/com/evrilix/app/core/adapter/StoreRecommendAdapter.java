/*
 * Adapts a list of RecommendStoreBean entries into grid cells. Each cell shows a store's name, a
 * one-decimal score, a star rating, appraisal and collect counts and an image in a
 * CustomRadianImageView. Cells reuse a ViewHolder stored in the view's tag, so only newly inflated
 * cells look up their child views. On each bind the image view first gets a placeholder
 * background, then the URL goes to an AsyncImageLoader that was configured once in the
 * constructor.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.RecommendStoreBean;
import com.evrilix.app.core.view.CustomRadianImageView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class StoreRecommendAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Kept by reference. getCount treats null as empty, but getItem and getView index it directly.
	 */
	private List<RecommendStoreBean> data;
	private AsyncImageLoader asyncImageLoader;

	public StoreRecommendAdapter(Context context, List<RecommendStoreBean> data)
	{
		this.context = context;
		this.data = data;
		asyncImageLoader = new AsyncImageLoader(context);
        // Set once here, so it applies to every load made through this adapter's loader.
        asyncImageLoader.setImageLocationType(1);
	}

	@Override
	public int getCount()
	{
		return (data != null ? data.size() : 0);
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated against the parent without attaching, so the cell's root LayoutParams are
			// resolved for the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_home_gridview_store_recommend, parent, false);
			viewHolder.textview_item_fragment_home_store_name = (TextView) convertView.findViewById(R.id.textview_item_fragment_home_store_name);
			viewHolder.textview_item_fragment_home_store_score = (TextView) convertView.findViewById(R.id.textview_item_fragment_home_store_score);
			viewHolder.textview_item_fragment_home_store_appraise_num = (TextView) convertView.findViewById(R.id.textview_item_fragment_home_store_appraise_num);
			viewHolder.textview_item_fragment_home_store_collect_num = (TextView) convertView.findViewById(R.id.textview_item_fragment_home_store_collect_num);
			viewHolder.ratingbar_item_fragment_home_store_score = (RatingBar) convertView.findViewById(R.id.ratingbar_item_fragment_home_store_score);
			viewHolder.customradianimageview_item_fragment_home_store_images = (CustomRadianImageView) convertView.findViewById(R.id.customradianimageview_item_fragment_home_store_images);
			convertView.setTag(viewHolder);
		} else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// store_score must be a numeric string, because it is parsed both for the text and for the
		// stars.
		RecommendStoreBean recommendStoreBean = data.get(position);
		String store_name = recommendStoreBean.getStore_name();
		String store_score = recommendStoreBean.getStore_score();
		String store_appraise_num = recommendStoreBean.getStore_appraise_num();
		String store_collect_num = recommendStoreBean.getStore_collect_num();
		String store_images = recommendStoreBean.getStore_images();
		viewHolder.textview_item_fragment_home_store_name.setText(store_name);
		
		// Same rule as the store list: "4.26" shows as "4.3", and any value that formats to "0.0"
		// shows as "0".
		DecimalFormat df1 = new DecimalFormat("0.0");
		String str1 = df1.format(Double.parseDouble(store_score));
		if(str1.equals("0.0")){
			viewHolder.textview_item_fragment_home_store_score.setText("0");
		}else {
			viewHolder.textview_item_fragment_home_store_score.setText(str1);
		}
		
		viewHolder.textview_item_fragment_home_store_appraise_num.setText(store_appraise_num);
		viewHolder.textview_item_fragment_home_store_collect_num.setText(store_collect_num);
		// The placeholder is set as the background on every bind, before the load starts. Every
		// URL reaches the loader, empty or not, because nothing checks it here.
		viewHolder.customradianimageview_item_fragment_home_store_images.setBackgroundResource(R.drawable.app_loading_pic);
        asyncImageLoader.loadBitmap(context, false, store_images, viewHolder.customradianimageview_item_fragment_home_store_images);
        
		// The stars take the parsed value, not the one-decimal text.
		viewHolder.ratingbar_item_fragment_home_store_score.setRating(Float.parseFloat(store_score));
		return convertView;
	}

	/**
	 * Holds the cell's child views so recycled cells skip the lookups.
	 */
	class ViewHolder
	{
		private TextView textview_item_fragment_home_store_name;
		private TextView textview_item_fragment_home_store_score;
		private TextView textview_item_fragment_home_store_appraise_num;
		private TextView textview_item_fragment_home_store_collect_num;
		private RatingBar ratingbar_item_fragment_home_store_score;
		private CustomRadianImageView customradianimageview_item_fragment_home_store_images;
	}

}
