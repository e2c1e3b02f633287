/*
 * Lists the cars in the user's garage for MyGarageActivity and lets rows that are not the default
 * be set as default or deleted. The adapter uses the activity as its Context. Before each request
 * it calls the activity's showLoading, then posts with the activity's handler so the reply is
 * handled there. Set-default and delete both send the token and the row's car_id, and differ only
 * in the URL path. Both use the message code 112. Rows reuse views through a ViewHolder kept in
 * the view's tag.
 */
package com.evrilix.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.GarageListDetailsBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的车库ListView适配器
 *
 */
public class MyGarageListViewAdapter extends BaseAdapter{

	/**
	 * The activity itself, used as the context for inflating, image loading and preference reads,
	 * and as the owner of showLoading and handler.
	 */
	private MyGarageActivity self;
	private List<GarageListDetailsBean> data;
	private AsyncImageLoader imageLoader;
	
	/**
	 * data must be non-null, since getCount and getItem call it without a check.
	 */
	public MyGarageListViewAdapter(MyGarageActivity self,List<GarageListDetailsBean> data) {
		this.self = self;
		this.data = data;
		
		imageLoader = new AsyncImageLoader(self);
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
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			// Runs only for a new row. The holder then caches all nine child views so later binds
			// skip findViewById.
			convertView = LayoutInflater.from(self).inflate(R.layout.item_activity_mygarage_listview, null);
			viewHolder = new ViewHolder();
			
			viewHolder.item_imageview_activity_mygarage_default_car_logo = (ImageView) convertView.findViewById(R.id.item_imageview_activity_mygarage_default_car_logo);
			viewHolder.item_textview_activity_mygarage_car_brand = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_car_brand);
			viewHolder.item_textview_activity_mygarage_car_series = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_car_series);
			viewHolder.item_textview_activity_mygarage_car_model = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_car_model);
			viewHolder.item_textview_activity_mygarage_car_type = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_car_type);
			viewHolder.item_textview_activity_mygarage_car_buy_time = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_car_buy_time);
			viewHolder.item_textview_activity_mygarage_current_mileage = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_current_mileage);
			viewHolder.item_textview_activity_mygarage_setdefault = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_setdefault);
			viewHolder.item_textview_activity_mygarage_delete = (TextView) convertView.findViewById(R.id.item_textview_activity_mygarage_delete);
		
			convertView.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		// Every row is bound; only rows whose car_isdefault is not "1" are given click actions. The flag
		// must be non-null, and any value other than "1" counts as not default.
			imageLoader.loadBitmap(self, true, data.get(position).getCar_icon(), viewHolder.item_imageview_activity_mygarage_default_car_logo);
			viewHolder.item_textview_activity_mygarage_car_brand.setText(data.get(position).getCar_brand());
			viewHolder.item_textview_activity_mygarage_car_series.setText(data.get(position).getCar_series());
			// The year gets a suffix before display. For example, a car_years of "2015" shows as
			// "2015 款".
			viewHolder.item_textview_activity_mygarage_car_model.setText(data.get(position).getCar_years() + " 款");
			viewHolder.item_textview_activity_mygarage_car_type.setText(data.get(position).getCar_name());
			viewHolder.item_textview_activity_mygarage_car_buy_time.setText(data.get(position).getCar_buy_time());
			viewHolder.item_textview_activity_mygarage_current_mileage.setText(data.get(position).getCar_mileage());
		if(!data.get(position).getCar_isdefault().equals("1")){
			//允许设置为默认
			//设置为默认汽车
			viewHolder.item_textview_activity_mygarage_setdefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Type type;
					List<OBasicNameValuePair> basicNameValuePair;
					self.showLoading();
					basicNameValuePair = new ArrayList<OBasicNameValuePair>();
					// The token and server address are read when the button is clicked, not when
					// the row is bound.
					basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
					basicNameValuePair.add(new OBasicNameValuePair("car_id", data.get(position).getCar_id()));
					// Gson type for a list of ResponseTokenBean, passed with the single-item class
					// so DataRequest can parse the reply.
					type = new TypeToken<List<ResponseTokenBean>>() {}.getType();
					// The URL is the stored serverIp value followed by the SetupDefault path. The
					// reply reaches self.handler under code 112.
					DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Garage.SetupDefault, basicNameValuePair, self.handler, 112, type, ResponseTokenBean.class);
				}
			});
			//删除该汽车
			viewHolder.item_textview_activity_mygarage_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Type type;
					List<OBasicNameValuePair> basicNameValuePair;
					
					self.showLoading();
					basicNameValuePair = new ArrayList<OBasicNameValuePair>();
					basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
					basicNameValuePair.add(new OBasicNameValuePair("car_id", data.get(position).getCar_id()));
					type = new TypeToken<List<ResponseTokenBean>>() {}.getType();
					// Same request shape as set-default except for the DelCar path. It reuses code
					// 112, so the handler cannot tell the two replies apart by code alone.
					DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Garage.DelCar, basicNameValuePair, self.handler, 112, type, ResponseTokenBean.class);
				}
			});
		}else{
			// Clearing both listeners matters on a recycled view. Without it, a default car's row
			// could keep buttons that act on the car previously shown there.
			viewHolder.item_textview_activity_mygarage_setdefault.setOnClickListener(null);
			viewHolder.item_textview_activity_mygarage_delete.setOnClickListener(null);
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		private ImageView item_imageview_activity_mygarage_default_car_logo;
		private TextView item_textview_activity_mygarage_car_brand;
		private TextView item_textview_activity_mygarage_car_series;
		private TextView item_textview_activity_mygarage_car_model;
		private TextView item_textview_activity_mygarage_car_type;
		private TextView item_textview_activity_mygarage_car_buy_time;
		private TextView item_textview_activity_mygarage_current_mileage;
		private TextView item_textview_activity_mygarage_setdefault;
		private TextView item_textview_activity_mygarage_delete;
	}
}
