/*
 * Lists sale activities from Wonderful beans as wonderful_item rows, each with a picture, a status
 * cue, a countdown split into six single-digit text views, the activity name and units sold. Rows
 * are recycled through a ViewHolder in the view's tag, and the picture goes through the Universal
 * Image Loader singleton configured in the constructor. The countdown is derived from
 * getActivityTime(), a count of seconds, while getIsStarted() picks both the cue text and what a
 * tap does: open BigActivity or SmallActivity by activity type, or show a toast once the activity
 * has ended.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Wonderful;
import com.evrilix.app.core.ui.find.BigActivity;
import com.evrilix.app.core.ui.find.SmallActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FindFragmentWonderfulAdapter extends BaseAdapter {

	private Context context;
	private List<Wonderful> dataWonderful;
	private ImageLoader imageLoader;

	public FindFragmentWonderfulAdapter(Context context, List<Wonderful> data) {
		this.context = context;
		this.dataWonderful = data;

		initImageLoader();
	}

	/**
	 * Same setup as the car-knowledge adapter: disk caching, exact stretch scaling, RGB_565
	 * bitmaps and a weak memory cache on the shared ImageLoader singleton, which keeps whichever
	 * configuration was applied to it first.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration m_config = config.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(m_config);
	}

	@Override
	public int getCount() {
		return dataWonderful.size();
	}

	@Override
	public Object getItem(int position) {
		return dataWonderful.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wonderful_item, null);
			viewHolder = new ViewHolder();
			viewHolder.wonderfulItemLinearyLayout = (LinearLayout) convertView.findViewById(R.id.wonderfulItemLinearyLayout);
			viewHolder.activityImg = (ImageView) convertView.findViewById(R.id.activityImg);
			viewHolder.hour_left = (TextView) convertView.findViewById(R.id.hour_left);//小时 左一
			viewHolder.hour_right = (TextView) convertView.findViewById(R.id.hour_right);
			viewHolder.min_left = (TextView) convertView.findViewById(R.id.min_left);//分
			viewHolder.min_right = (TextView) convertView.findViewById(R.id.min_right);
			viewHolder.seconds_left = (TextView) convertView.findViewById(R.id.seconds_left);//秒
			viewHolder.seconds_right = (TextView) convertView.findViewById(R.id.seconds_right);
			viewHolder.activityNameTextView = (TextView) convertView.findViewById(R.id.activityNameTextView);
			viewHolder.salesVolumeTextView = (TextView) convertView.findViewById(R.id.salesVolumeTextView);
			viewHolder.Cue = (TextView) convertView.findViewById(R.id.Cue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null picture cancels any pending load for this ImageView and clears it, so a recycled
		// row does not show the previous activity's image.
		if (dataWonderful.get(position).getActivityListPic() != null) {
			imageLoader.displayImage(dataWonderful.get(position).getActivityListPic().toString(), viewHolder.activityImg);
		} else {
			imageLoader.cancelDisplayTask(viewHolder.activityImg);
			viewHolder.activityImg.setImageDrawable(null);
		}
		
		// getIsStarted() must not be null here, since equals is called on it directly.
		if(dataWonderful.get(position).getIsStarted().equals("0")){ //0表示活动没开始
			viewHolder.Cue.setText("距离活动开始");
		} else if(dataWonderful.get(position).getIsStarted().equals("1")){ //1表示活动进行中
			viewHolder.Cue.setText("距离本场结束");
		} else if(dataWonderful.get(position).getIsStarted().equals("2")){ //2表示活动结束
			viewHolder.Cue.setText("活动已结束!");
		}
		
		if(dataWonderful.get(position).getActivityTime()!=null && !dataWonderful.get(position).getActivityTime().equals("")){
			// Long.parseLong throws on non-numeric text, so the value must be a plain whole number
			// of seconds. For 3725 the steps give hour 3725 / 3600 = 1, minute (3725 - 3600) / 60
			// = 2 and second 3725 % 60 = 5, shown as 01:02:05.
			long global_times = Long.parseLong(dataWonderful.get(position).getActivityTime());  
	        long hour = global_times/3600;  
	        long minute = (global_times -60*60*hour)/60;  
	        long second = global_times%60;
	        if (second >= 60) {	  
	           second = second %60; 
	           minute = minute + second /60; 
	        }
	        if (minute >= 60) {	  
	           minute = minute%60;  
	           hour += minute/60;  
	        }  
	        // Each unit fills a left and a right digit view: below 10 the left is "0" and the
	        // right is the number, so 7 shows as 0 and 7.
	        if(hour<10){
	        	String hourString = "0" + String.valueOf(hour);
	        	viewHolder.hour_left.setText("0");
	        	viewHolder.hour_right.setText(String.valueOf(hour));
	        } else {
	        	String hourString = String.valueOf(hour);
	        	// Two views hold at most two digits, so 99 hours or more is clamped to 99; for
	        	// example 400000 seconds gives hour 111 and shows 99, while 10 to 98 is split into
	        	// its two characters, so 45 shows 4 and 5.
	        	if(hour>=99){
	        		viewHolder.hour_left.setText("9");
	        		viewHolder.hour_right.setText("9");
	        	} else {
	        		viewHolder.hour_left.setText(hourString.substring(0, 1));
		        	viewHolder.hour_right.setText(hourString.substring(1, 2));
	        	}
	        }
	        // minute comes from the remainder after whole hours, so for a non-negative time it
	        // stays below 60 and fits in two digit views.
	        if(minute<10){
	        	String minString =  "0" + String.valueOf(minute);
	        	viewHolder.min_left.setText("0");
	        	viewHolder.min_right.setText(String.valueOf(minute));
	        } else {
	        	String minString =  String.valueOf(minute);
	        	viewHolder.min_left.setText(minString.substring(0, 1));
	        	viewHolder.min_right.setText(minString.substring(1, 2));
	        }
	        // second is global_times % 60, which lies from 0 to 59 for a non-negative time, so it
	        // splits into one or two digits just as minutes do.
	        if(second<10){
	        	String secString = "0" + String.valueOf(second);
	        	viewHolder.seconds_left.setText("0");
	        	viewHolder.seconds_right.setText(String.valueOf(second));
	        } else {
	        	String secString = String.valueOf(second);
	        	viewHolder.seconds_left.setText(secString.substring(0, 1));
	        	viewHolder.seconds_right.setText(secString.substring(1, 2));
	        }
		} else if(dataWonderful.get(position).getActivityTime()!=null 
				&& dataWonderful.get(position).getActivityTime().equals("")) {
			viewHolder.hour_left.setText("0");
        	viewHolder.hour_right.setText("0");
        	viewHolder.min_left.setText("0");
        	viewHolder.min_right.setText("0");
        	viewHolder.seconds_left.setText("0");
        	viewHolder.seconds_right.setText("0");
		}
		
		viewHolder.activityNameTextView.setText(dataWonderful.get(position).getActivityName());
		// A sales volume of 12 shows as 已售12件.
		viewHolder.salesVolumeTextView.setText("已售" + dataWonderful.get(position).getSalesVolume() + "件");
		
		// The whole row is clickable; the listener reads isStarted and activityType from the list
		// again at tap time.
		viewHolder.wonderfulItemLinearyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//0表示活动没开始1表示活动进行中2表示活动结束
				if(dataWonderful.get(position).getIsStarted().equals("0") || dataWonderful.get(position).getIsStarted().equals("1")){
					// Activity type "0" opens BigActivity and "1" opens SmallActivity, each given
					// the activityId and the current isStarted value; any other type does nothing
					// on tap.
					if(dataWonderful.get(position).getActivityType().equals("0")){
						if(!dataWonderful.get(position).getIsStarted().equals("2")){
							Intent intent = new Intent(context, BigActivity.class);
							intent.putExtra("activityId", dataWonderful.get(position).getActivityId());
							intent.putExtra("isStarted", dataWonderful.get(position).getIsStarted());
							context.startActivity(intent);
						}
					} else if(dataWonderful.get(position).getActivityType().equals("1")) {
						if(!dataWonderful.get(position).getIsStarted().equals("2")){
							Intent intent = new Intent(context, SmallActivity.class);
							intent.putExtra("activityId", dataWonderful.get(position).getActivityId());
							intent.putExtra("isStarted", dataWonderful.get(position).getIsStarted());
							context.startActivity(intent);
						}
					}
				} else if(dataWonderful.get(position).getIsStarted().equals("2")){
					Toast.makeText(context, "活动已结束", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		private LinearLayout wonderfulItemLinearyLayout;
		private TextView Cue;
		private ImageView activityImg;
		private TextView activityNameTextView;
		private TextView salesVolumeTextView;
		private TextView hour_left;
		private TextView hour_right;
		private TextView min_left;
		private TextView min_right;
		private TextView seconds_left;
		private TextView seconds_right;
	}
}
