/*
 * Binds maps of store data to rows: name, address and distance as text, the image through an
 * afinal FinalBitmap, and an optional star level and tag. Rows are recycled through a ViewHolder,
 * so both optional parts have their visibility set on every bind.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.util.FinalLoad;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 附近商户列表: each row is a map of String values (store_image, store_name, store_address,
 * distance, and when the store has them starLevel and store_tag). A tap is left to the list's
 * own item listener.
 */
public class MenDianAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Built once in the constructor and used for every row's image.
	 */
	private FinalBitmap fb;

	public MenDianAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		fb = new FinalLoad().initFinalBitmap(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; there is no guard here.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent, so the row root uses the list's default layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.mendian_item, null);
			viewHolder = new ViewHolder();
			viewHolder.store_image = (ImageView) convertView.findViewById(R.id.store_image);
			viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			viewHolder.store_address = (TextView) convertView.findViewById(R.id.store_address);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewHolder.score = (TextView) convertView.findViewById(R.id.score);
			viewHolder.rating_bar = (RatingBar) convertView.findViewById(R.id.rating_bar);
			viewHolder.storeTitle = (TextView) convertView.findViewById(R.id.storeTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every value is cast to String, so the maps must hold Strings for these keys.
		Map<String, Object> map = data.get(position);
		viewHolder.store_name.setText((String) map.get("store_name"));
		viewHolder.store_address.setText((String) map.get("store_address"));
		viewHolder.distance.setText((String) map.get("distance"));
		// The image URL is passed on every bind, so a recycled row is given the new store's image.
		fb.display(viewHolder.store_image, (String) map.get("store_image"));
		// 星级和标签不是每个门店都有; 复用的行要重设
		String starLevel = (String) map.get("starLevel");
		// A missing star level hides both the score text and the rating bar.
		if (starLevel != null) {
			viewHolder.score.setText(starLevel);
			// Float.valueOf parses the text, for example "4.5" sets a rating of 4.5; non-numeric
			// text throws NumberFormatException.
			viewHolder.rating_bar.setRating(Float.valueOf(starLevel));
			viewHolder.score.setVisibility(View.VISIBLE);
			viewHolder.rating_bar.setVisibility(View.VISIBLE);
		} else {
			viewHolder.score.setVisibility(View.GONE);
			viewHolder.rating_bar.setVisibility(View.GONE);
		}
		String store_tag = (String) map.get("store_tag");
		if (store_tag == null || store_tag.equals("")) {
			// INVISIBLE keeps the tag's space, so the row does not shift the way GONE does for the
			// rating.
			viewHolder.storeTitle.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.storeTitle.setVisibility(View.VISIBLE);
			viewHolder.storeTitle.setText(store_tag);
		}
		return convertView;
	}

	/**
	 * The fields have package access and are cached per inflated row.
	 */
	class ViewHolder {
		ImageView store_image; // 店铺图片
		TextView store_name; // 店铺名称
		TextView store_address; // 店铺地址
		TextView distance; // 距离
		TextView score; // 评分
		RatingBar rating_bar; // 星级
		TextView storeTitle; // 标签
	}
}
