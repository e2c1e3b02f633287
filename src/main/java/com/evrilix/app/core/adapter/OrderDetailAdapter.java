/*
 * Shows order items whose rows may be either Map entries or OrderGoodsDetailBean objects. getView
 * first reduces either form to name, price, count and image strings, plus tags for beans only,
 * then binds them. The tag strip shows up to three colored tags. It is hidden for Map rows and for
 * beans without tags.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.OrderGoodsDetailBean;
import com.evrilix.app.core.bean.OrderTagBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 订单商品列表:图片、名称、最多三个标签、单价和数量。
 * 行数据是OrderGoodsDetailBean(确认订单),或键为product_name、product_price、product_count、
 * product_pic的Map(user/order/OrderDetailActivity)。
 */
public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Left untyped so both row forms fit. Each element must be a Map or an OrderGoodsDetailBean;
	 * any other type fails the cast in getView.
	 */
	private List<?> data;
	/**
	 * Created once per adapter; setImageLocationType is applied before any load.
	 */
	private AsyncImageLoader imageLoader;

	public OrderDetailAdapter(Context context, List<?> data) {
		this.context = context;
		this.data = data;
		imageLoader = new AsyncImageLoader(context);
		imageLoader.setImageLocationType(2);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_orderdetail_listview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.linearlayout_characteristic = (LinearLayout) convertView.findViewById(R.id.linearlayout_characteristic);
			// The three tag views are kept in an array so the binding loop can show or hide them
			// by index.
			viewHolder.tags = new TextView[] {
					(TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_tag1),
					(TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_tag2),
					(TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_tag3) };
			viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
			viewHolder.item_textview_activity_confirmorder_price = (TextView) convertView
					.findViewById(R.id.item_textview_activity_confirmorder_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Object item = data.get(position);
		String name, price, count, image;
		List<OrderTagBean> tags = null;
		// Map rows are read by key, and each value must be a String or the cast throws; a missing
		// key gives null. Map rows never carry tags, so tags stays null and the strip is hidden.
		if (item instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) item;
			name = (String) map.get("product_name");
			price = (String) map.get("product_price");
			count = (String) map.get("product_count");
			image = (String) map.get("product_pic");
		} else {
			// Every element that is not a Map is treated as a bean.
			OrderGoodsDetailBean bean = (OrderGoodsDetailBean) item;
			name = bean.getGoodsname();
			price = bean.getGoodsprice();
			count = bean.getGoodsnum();
			image = bean.getImageurl();
			tags = bean.getTags();
		}
		imageLoader.loadBitmap(context, true, image, viewHolder.imageview_logo);
		viewHolder.textview_name.setText(name);
		// Price and count are joined as given: price "25.00" and count "2" give ￥25.00 x2.
		viewHolder.item_textview_activity_confirmorder_price.setText("￥" + price + " x" + count);

		// The strip is shown only when at least one tag exists. Both branches set visibility
		// because the row may be recycled.
		if (tags != null && tags.size() != 0) {
			viewHolder.linearlayout_characteristic.setVisibility(View.VISIBLE);
			// Only the first three tags fit. With two tags the third view is hidden; with five the
			// last two are dropped.
			for (int i = 0; i < viewHolder.tags.length; i++) {
				if (i < tags.size()) {
					viewHolder.tags[i].setVisibility(View.VISIBLE);
					viewHolder.tags[i].setText(tags.get(i).getTag());
					// parseColor expects a form such as #RRGGBB or #AARRGGBB; a string it cannot
					// read throws IllegalArgumentException.
					viewHolder.tags[i].setBackgroundColor(Color.parseColor(tags.get(i).getTag_color()));
				} else {
					viewHolder.tags[i].setVisibility(View.GONE);
				}
			}
		} else {
			viewHolder.linearlayout_characteristic.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView textview_name;
		private LinearLayout linearlayout_characteristic;
		private TextView[] tags;
		private ImageView imageview_logo;
		private TextView item_textview_activity_confirmorder_price;
	}
}
