/*
 * Lists stores from maps keyed by the server's field names. Each row shows distance, name,
 * address, price, sales count and a picture loaded through Universal Image Loader. Tapping a row
 * opens SPXQActivity with that store's id and phone number plus the id_ given to the constructor.
 */
package com.evrilix.app.adapters;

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

import com.evrilix.app.R;
import com.evrilix.app.pages.store.SPXQActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

public class BaoYangMenDianAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;
	/**
	 * Set once per adapter and sent unchanged with every store tap.
	 */
	private String id_;

	
	public BaoYangMenDianAdapter(Context context,List<Map<String, Object>> data,String id_) {
		this.context = context;
		this.data = data;
		this.id_ = id_;
		initImageLoader();
	}
	
    /**
     * Configures the process-wide ImageLoader singleton. The options use a disk cache, stretch
     * images to the view size, use RGB_565 at 2 bytes per pixel instead of 4, and use a
     * weak-reference memory cache.
     */
    private void initImageLoader() {
    	
    	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheOnDisc()
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	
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

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xxx3, null);
			viewHolder = new ViewHolder();
			// Views are looked up once per inflated row and reused through the tag.
			viewHolder.itemly = (LinearLayout)convertView.findViewById(R.id.itemly);
			viewHolder.store_image = (ImageView) convertView.findViewById(R.id.store_imagexx);
			viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			viewHolder.store_address =(TextView) convertView.findViewById(R.id.store_address);
			viewHolder.price =(TextView) convertView.findViewById(R.id.price);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewHolder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		// Re-set on every bind so that a recycled row opens the store it currently shows.
		viewHolder.itemly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				Intent intent = new Intent(context, SPXQActivity.class);
				// The map values are cast to String, so a non-String value throws
				// ClassCastException, and a missing key puts a null extra.
				intent.putExtra("store_id", (String) data.get(position).get("store_id"));
				intent.putExtra("id_", id_);
				intent.putExtra("store_tel", (String) data.get(position).get("store_tel"));
				context.startActivity(intent);
				
			}
		});

		
		viewHolder.distance.setText((String) data.get(position).get("distance"));
		viewHolder.store_name.setText((String) data.get(position).get("store_name"));
		viewHolder.store_address.setText((String) data.get(position).get("store_address"));
		viewHolder.price.setText((String) data.get(position).get("price"));
		viewHolder.sales_volume.setText((String) data.get(position).get("sales_volume"));
		// "store_image" must be present, because toString is called on it directly.
		imageLoader.displayImage(data.get(position).get("store_image").toString(), viewHolder.store_image);
		return convertView;
	}

	class ViewHolder {

		private LinearLayout itemly;
		private ImageView store_image;
		private TextView store_name;
		private TextView store_address;
		private TextView price;
		private TextView distance;
		private TextView sales_volume;

	}
}
