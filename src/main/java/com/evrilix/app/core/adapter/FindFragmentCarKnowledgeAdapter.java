/*
 * Shows car-knowledge entries as car_knowledge rows with an image, title, begin date and praise
 * count, recycling rows through a ViewHolder held in the view's tag. The constructor sets up the
 * shared Universal Image Loader instance, which getView then uses to load each entry's image path
 * asynchronously into its row. Tapping the image opens WebViewCarKnowledgeActivity with the
 * entry's URL and the fixed title "汽车知识".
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
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.CarKnowledge;
import com.evrilix.app.core.ui.find.WebViewCarKnowledgeActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FindFragmentCarKnowledgeAdapter extends BaseAdapter {

	private Context context;
	private List<CarKnowledge> dataCarKnowledge;
	private ImageLoader imageLoader;

	public FindFragmentCarKnowledgeAdapter(Context context, List<CarKnowledge> data) {
		this.context = context;
		this.dataCarKnowledge = data;

		initImageLoader();
	}

	/**
	 * Builds display defaults that cache on disk, stretch images to the exact view size and decode
	 * them as RGB_565, which takes two bytes per pixel instead of four, plus a weak-reference
	 * memory cache. ImageLoader.getInstance() is a process-wide singleton, so this configuration
	 * is shared with every other user of it, and the library keeps the first configuration it was
	 * given and ignores later init calls.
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
		return dataCarKnowledge.size();
	}

	@Override
	public Object getItem(int position) {
		return dataCarKnowledge.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_knowledge, null);
			viewHolder = new ViewHolder();
			viewHolder.cars_path = (ImageView) convertView.findViewById(R.id.cars_path);
			viewHolder.cars_title = (TextView) convertView.findViewById(R.id.cars_title);
			viewHolder.cars_beginDate = (TextView) convertView.findViewById(R.id.cars_beginDate);
			viewHolder.cars_praise = (TextView) convertView.findViewById(R.id.cars_praise);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// When the path is null, the ImageView is cleared so a recycled row shows no earlier image.
		if (dataCarKnowledge.get(position).getCars_path() != null) {
			// The loader tracks which URL each ImageView last asked for, so a recycled row ends up
			// with the image for its new entry rather than a late result for the old one.
			imageLoader.displayImage(dataCarKnowledge.get(position).getCars_path().toString(), viewHolder.cars_path);
		} else {
			imageLoader.cancelDisplayTask(viewHolder.cars_path);
			viewHolder.cars_path.setImageDrawable(null);
		}
		viewHolder.cars_title.setText(dataCarKnowledge.get(position).getCars_title());
		viewHolder.cars_beginDate.setText(dataCarKnowledge.get(position).getCars_beginDate());
		viewHolder.cars_praise.setText(dataCarKnowledge.get(position).getCars_praise());
		
		// Bound per row so the tap reads the URL for the position being shown; the title extra is
		// a fixed string, not the entry's own title.
		viewHolder.cars_path.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewCarKnowledgeActivity.class);
				intent.putExtra("ad_url", dataCarKnowledge.get(position).getCars_url());
				intent.putExtra("ad_name", "汽车知识");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		private ImageView cars_path;
		private TextView cars_title;
		private TextView cars_beginDate;
		private TextView cars_praise;
		private String cars_url;
		private String cars_id;
	}
}
