/*
 * Binds product rows from one map per product: name, lowest and highest price, sales count and a
 * cover image. The constructor gets a FinalBitmap from FinalLoad once, and getView uses it to put
 * each cover URL into the row's image view. The other four fields are copied from the map as text.
 * Rows are recycled through a holder kept in the view's tag.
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
import com.evrilix.app.core.util.FinalLoad;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 商品列表 (小保养、商品搜索): the same rows as BaoYangShangPinAdapter, but a tap is left to the
 * list's own item listener. Each row map holds String values under "goods_name", "price_min",
 * "price_max", "sales_volume" and "cover_url", shown as given.
 */
public class XiaoBaoYangShangPinAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as passed in and read with size() without a null check, so the caller must pass a
	 * non-null list.
	 */
	private List<Map<String, Object>> data;
	private FinalBitmap fb;

	public XiaoBaoYangShangPinAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		// One FinalBitmap is made per adapter and reused for every row, instead of being built
		// again in each getView.
		fb = new FinalLoad().initFinalBitmap(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chexing4, null);
			viewHolder = new ViewHolder();
			// 商品图片
			viewHolder.cover_url_tu = (ImageView) convertView.findViewById(R.id.cover_url_tu);
			// 商品最低价
			viewHolder.price_min = (TextView) convertView.findViewById(R.id.price_min);
			// 商品最高价
			viewHolder.price_max = (TextView) convertView.findViewById(R.id.price_max);
			// 商品已售
			viewHolder.sales_volume_yishou = (TextView) convertView.findViewById(R.id.sales_volume_yishou);
			viewHolder.goods_name_pinpai = (TextView) convertView.findViewById(R.id.goods_name_pinpai);
			// Storing the holder as the tag is what lets the else branch skip the five lookups
			// when a row is reused.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All five fields are written on every call, so a recycled row never keeps the previous
		// product's name, prices or image. Each value is cast to String, so any other type throws
		// ClassCastException.
		viewHolder.goods_name_pinpai.setText((String) data.get(position).get("goods_name"));
		viewHolder.price_min.setText((String) data.get(position).get("price_min"));
		viewHolder.price_max.setText((String) data.get(position).get("price_max"));
		viewHolder.sales_volume_yishou.setText((String) data.get(position).get("sales_volume"));
		// FinalBitmap.display puts the image at the cover URL into the row's ImageView.
		fb.display(viewHolder.cover_url_tu, (String) data.get(position).get("cover_url"));
		return convertView;
	}

	class ViewHolder {
		// 商品图片
		private ImageView cover_url_tu;
		// 商品最低价
		private TextView price_min;
		// 商品最高价
		private TextView price_max;
		// 商品已售
		private TextView sales_volume_yishou;
		// 商品名称
		private TextView goods_name_pinpai;
	}
}
