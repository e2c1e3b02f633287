/*
 * Feeds a brand-picking ListView with two kinds of rows from one list. Section letter headers are
 * marked by a brand id of "00", and the remaining rows are brands with a logo and a name. getView
 * inflates a fresh row of the matching layout on every call and never reads convertView or a tag,
 * so no row is reused and the two layouts cannot be mixed up.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.core.bean.CategoryNewBrandDetailDetailBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

/**
 * 品牌选择页面中ListView的适配器
 *
 */
public class ChooseCarBrandAdapter extends BaseAdapter {

	// 上下文
	private Context context;

	// 数据的data
	private List<CategoryNewBrandDetailDetailBean> data;

	// 异步图片加载类
	private AsyncImageLoader loader;

	public ChooseCarBrandAdapter(Context context,
			List<CategoryNewBrandDetailDetailBean> data) {
		this.context = context;

		this.data = data;

		// 初始化异步图片加载器
		loader = new AsyncImageLoader(context);

	}

	@Override
	public int getCount() {

		// Requires a non-null list; a null one throws here.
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

		// The holder is only a local bundle of views for this call and is never stored as a tag.
		ViewHolder viewHolder = new ViewHolder();
		// 如果为字母条目
		if (data.get(position).getBrand_id().equals("00")) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_choosecarbrand_listview_letter,
					null);
			viewHolder.item_textview_activity_choosecarbrand_letter = (TextView) convertView
					.findViewById(R.id.item_textview_activity_choosecarbrand_letter);

			viewHolder.item_textview_activity_choosecarbrand_letter.setText(data
					.get(position).getBrand_name());
		} else {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_choosecarbrand_listview_brand,
					null);

			viewHolder.item_imageview_activity_choosecarbrand_brand_logo = (ImageView) convertView
					.findViewById(R.id.item_imageview_activity_choosecarbrand_brand_logo);
			viewHolder.item_textview_activity_choosecarbrand_brand_text = (TextView) convertView
					.findViewById(R.id.item_textview_activity_choosecarbrand_brand_text);

			// 异步加载LOGO图
			loader.loadBitmap(
					context,
					false,
					data.get(position).getBrand_image(),
					viewHolder.item_imageview_activity_choosecarbrand_brand_logo);
			// Logs the logo URL at error level each time a brand row is bound.
			MLog.e(data.get(position).getBrand_image());
			// 设置车品牌名称
			viewHolder.item_textview_activity_choosecarbrand_brand_text
					.setText(data.get(position).getBrand_name());

		}

		return convertView;
	}

	class ViewHolder {
		private TextView item_textview_activity_choosecarbrand_letter,
				item_textview_activity_choosecarbrand_brand_text;

		private ImageView item_imageview_activity_choosecarbrand_brand_logo;
	}

}
