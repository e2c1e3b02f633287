/*
 * Binds collected stores into the maintenance-list row layout, with three fixed text views for
 * store tags instead of grids. getView recycles rows through a ViewHolder, hides the price and
 * hint views, loads the logo and rounds the score. It colours each shown tag from its own colour
 * string and rebuilds up to three appraisal tag views by hand on each bind. The data list, each
 * tag list and each appraisal list must be non-null.
 */
package com.evrilix.app.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.StoreCollectionBean;
import com.evrilix.app.core.bean.StoreCollectionTagBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收藏门店adapter
 */
public class StoreCollectionPjwAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, because getCount reads its size without a check.
	 */
	private List<StoreCollectionBean> data;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private AsyncImageLoader loader;

	public StoreCollectionPjwAdapter(Context cnt, List<StoreCollectionBean> ls) {
		context = cnt;
		data = ls;
		loader = new AsyncImageLoader(context);
		// The location type is set once, before any bitmap load.
		loader.setImageLocationType(1);
	}

	/**
	 * @说明 获取数量
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * @说明 获取条目
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 说明：ListView资源存储类
	 */
	class ViewHolder {
		private TextView textview_maintenance_name, textview_storeaddress,
				textview_orderconnt, textview_price, textview_first,
				textview_second, textview_third, textview_distance,textview_hint;
		private ImageView imageview_logo;
		private RatingBar ratingbar_star;
		private LinearLayout linearlayout_characteristic_second;

	}

	/**
	 * @说明 设置显示效果
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**
		 * 初始化控件
		 */
		ViewHolder holder = null;
		// All child views are inflated and cached only when there is no row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_maintenance_listview, null);
			holder = new ViewHolder();
			holder.textview_maintenance_name = (TextView) convertView
					.findViewById(R.id.textview_storename);
			holder.textview_storeaddress = (TextView) convertView
					.findViewById(R.id.textview_storeaddress);
			holder.textview_orderconnt = (TextView) convertView
					.findViewById(R.id.textview_orderconnt);
			holder.textview_price = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.textview_first = (TextView) convertView
					.findViewById(R.id.textview_first);
			holder.textview_second = (TextView) convertView
					.findViewById(R.id.textview_second);
			holder.textview_third = (TextView) convertView
					.findViewById(R.id.textview_third);
			holder.textview_distance = (TextView) convertView
					.findViewById(R.id.textview_distance);
			holder.imageview_logo = (ImageView) convertView
					.findViewById(R.id.imageview_logo);
			holder.ratingbar_star = (RatingBar) convertView
					.findViewById(R.id.ratingbar_star);
			holder.linearlayout_characteristic_second=(LinearLayout) convertView
					.findViewById(R.id.linearlayout_characteristic_second);
			holder.textview_hint=(TextView) convertView
					.findViewById(R.id.textview_hint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Price and hint are hidden on every bind; INVISIBLE keeps their space in the layout.
		holder.textview_price.setVisibility(View.INVISIBLE);
		holder.textview_hint.setVisibility(View.INVISIBLE);
		loader.loadBitmap(context, true, data.get(position).getImage_url(),
				holder.imageview_logo);
		holder.textview_maintenance_name.setText(data.get(position)
				.getStore_name());
		holder.textview_storeaddress.setText(data.get(position)
				.getStore_address());
		String store_score = data.get(position).getStore_score();
		// The score is rounded to one decimal place: "3.96" shows "4.0", and a rounded "0.0" shows
		// "0". A null or non-numeric score throws.
		DecimalFormat df = new DecimalFormat("0.0");
	    String storeScore = df.format(Double.parseDouble(store_score));
    	if(storeScore.equals("0.0")){
    		holder.textview_orderconnt.setText("0");
    	}else{
    		holder.textview_orderconnt.setText(storeScore);
    	}

		/**
		 * 门店属性
		 */
		// recycled rows may have hidden tag views; show them again before filling
		holder.textview_first.setVisibility(View.VISIBLE);
		holder.textview_second.setVisibility(View.VISIBLE);
		holder.textview_third.setVisibility(View.VISIBLE);
		// Each branch sets the text and background colour for the tags it shows and hides the
		// rest: two tags fill first and second and hide third, and four or more use only the first
		// three. Color.parseColor throws on a colour string it cannot read.
		if (data.get(position).getTag_list().size() == 1) {
			holder.textview_first.setText(data.get(position).getTag_list()
					.get(0).getTag_name());
			holder.textview_first.setBackgroundColor(Color.parseColor(data
					.get(position).getTag_list().get(0).getTag_color()));
			holder.textview_second.setVisibility(View.INVISIBLE);
			holder.textview_third.setVisibility(View.INVISIBLE);
		} else if (data.get(position).getTag_list().size() == 2) {
			holder.textview_first.setText(data.get(position).getTag_list()
					.get(0).getTag_name());
			holder.textview_second.setText(data.get(position).getTag_list()
					.get(1).getTag_name());
			holder.textview_first.setBackgroundColor(Color.parseColor(data
					.get(position).getTag_list().get(0).getTag_color()));
			holder.textview_second.setBackgroundColor(Color.parseColor(data
					.get(position).getTag_list().get(1).getTag_color()));
			holder.textview_third.setVisibility(View.INVISIBLE);
		} else if (data.get(position).getTag_list().size() >= 3) {
			holder.textview_first.setText(data.get(position).getTag_list()
					.get(0).getTag_name());
			holder.textview_second.setText(data.get(position).getTag_list()
					.get(1).getTag_name());
			holder.textview_third.setText(data.get(position).getTag_list()
					.get(2).getTag_name());
			holder.textview_first.setBackgroundColor(Color.parseColor(data
					.get(position).getTag_list().get(0).getTag_color()));
			holder.textview_second.setBackgroundColor(Color.parseColor(data
					.get(position).getTag_list().get(1).getTag_color()));
			holder.textview_third.setBackgroundColor(Color.parseColor(data
					.get(position).getTag_list().get(2).getTag_color()));
		}else if(data.get(position).getTag_list().size() == 0){
			// An empty tag list hides all three views, overriding the reset above.
			holder.textview_first.setVisibility(View.INVISIBLE);
			holder.textview_second.setVisibility(View.INVISIBLE);
			holder.textview_third.setVisibility(View.INVISIBLE);
		}
		// The rating uses the raw score string, not the rounded text.
		holder.ratingbar_star.setRating((Float.parseFloat(data.get(position)
				.getStore_score())));
		// The suffix here is "Km", so "1.2" shows as "1.2Km".
		holder.textview_distance.setText(data.get(position)
				.getStore_distance() + "Km");
		
		/**
		 * 评价标签
		 */
		holder.linearlayout_characteristic_second.removeAllViews();
		// The container is emptied just before this loop, so a recycled row does not keep the
		// previous store's tags. Up to three TextViews are then added, each with a 20 px right
		// margin.
		for (int i = 0; i < data.get(position).getAppraisal_tags().size(); i++) {
			if(i<3){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  
		                LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 20, 0);
		        TextView tv = new TextView(context);  
		        tv.setText(data.get(position).getAppraisal_tags().get(i));  
		        // Padding and margin are in pixels, while setTextSize(10) is in sp.
		        tv.setPadding(30, 10, 30, 10);
		        tv.setTextSize(10);
		        tv.setTextColor(context.getResources().getColor(R.color.color_text_gray));
		        // setBackground(Drawable) needs API 16; the NewApi lint check is suppressed on
		        // getView.
		        tv.setBackground(context.getResources().getDrawable(R.drawable.corner_bg_lightgray_line_darkgray));
		        holder.linearlayout_characteristic_second.addView(tv,lp);
			}
		}
		return convertView;
	}
}
