/*
 * Binds each CosmetologyStoreListDetailsBean to a store row. The image goes through an
 * AsyncImageLoader made once in the constructor; the text, rating, price and distance come from
 * the bean; and two tag areas are filled. The three coloured tags reuse fixed TextViews found when
 * the row is inflated, while the appraisal tags are built as new TextViews on each bind after the
 * old ones are removed. A null list counts as empty.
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
import com.evrilix.app.core.bean.CosmetologyStoreListDetailsBean;
import com.evrilix.app.core.bean.CosmetologyStoreListDetailsStoreTagsBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 美容门店列表:门店图、名称、地址、评分、价格、距离,最多三个彩色标签和三个评价标签。
 * getItemId即位置,列表点击用它取数据。
 */
public class CosmetologyStoreListAdapter extends BaseAdapter {

	private Context context;
	private List<CosmetologyStoreListDetailsBean> data;
	private AsyncImageLoader loader;
	/**
	 * Formats to two fixed decimals with half-even rounding, so 12.5 becomes 12.50 and 0.004
	 * becomes 0.00.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public CosmetologyStoreListAdapter(Context context, List<CosmetologyStoreListDetailsBean> data) {
		this.context = context;
		this.data = data;
		loader = new AsyncImageLoader(context);
		loader.setImageLocationType(1);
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

	/**
	 * NewApi is suppressed for View.setBackground, which was added in API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_cosmetologystorelist_listview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
			viewHolder.textview_storename = (TextView) convertView.findViewById(R.id.textview_storename);
			viewHolder.textview_storeaddress = (TextView) convertView.findViewById(R.id.textview_storeaddress);
			viewHolder.textview_orderconnt = (TextView) convertView.findViewById(R.id.textview_orderconnt);
			viewHolder.ratingbar_star = (RatingBar) convertView.findViewById(R.id.ratingbar_star);
			viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_price);
			viewHolder.textview_distance = (TextView) convertView.findViewById(R.id.textview_distance);
			viewHolder.tags = new TextView[] {
					(TextView) convertView.findViewById(R.id.textview_activity_cosmetologystorelist_firsttag),
					(TextView) convertView.findViewById(R.id.textview_activity_cosmetologystorelist_secondtag),
					(TextView) convertView.findViewById(R.id.textview_activity_cosmetologystorelist_thirdtag) };
			viewHolder.linearlayout_characteristic_second = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_characteristic_second);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CosmetologyStoreListDetailsBean bean = data.get(position);
		loader.loadBitmap(context, false, bean.getStore_image_url(), viewHolder.imageview_logo);
		viewHolder.textview_storename.setText(bean.getStore_name());
		viewHolder.textview_storeaddress.setText(bean.getStore_address());
		// The score feeds both the number text and the star bar, so the two agree. Appending ""
		// turns it into text, for example 4.5 into 4.5.
		viewHolder.textview_orderconnt.setText(bean.getStore_score() + "");
		viewHolder.ratingbar_star.setRating(bean.getStore_score());
		String price = decimalFormat.format(bean.getStore_price());
		// A price that formats as 0.00, including one such as 0.004, is shown as 0; any other
		// price keeps both decimals.
		viewHolder.textview_price.setText(price.equals("0.00") ? "0" : price);
		// The distance is appended to Km as it stands, so 3.2 shows as 3.2Km with no rounding.
		viewHolder.textview_distance.setText(bean.getStore_distance() + "Km");

		// 门店标签,最多三个,背景为标签颜色
		List<CosmetologyStoreListDetailsStoreTagsBean> store_tags = bean.getStore_tags();
		for (int i = 0; i < viewHolder.tags.length; i++) {
			// Fills the three fixed slots in order. With two tags the third slot is hidden, tags
			// past the third are dropped, and a null list hides all three slots.
			if (store_tags != null && i < store_tags.size()) {
				viewHolder.tags[i].setVisibility(View.VISIBLE);
				viewHolder.tags[i].setText(store_tags.get(i).getTags_name());
				// Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
				// IllegalArgumentException on any other text.
				viewHolder.tags[i].setBackgroundColor(Color.parseColor(store_tags.get(i).getTags_color()));
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the tag row has the
				// same layout whatever the tag count.
				viewHolder.tags[i].setVisibility(View.INVISIBLE);
			}
		}

		// 评价标签,最多三个
		viewHolder.linearlayout_characteristic_second.removeAllViews();
		List<String> appraisal_tags = bean.getStore_appraisal_tags();
		for (int i = 0; appraisal_tags != null && i < appraisal_tags.size() && i < 3; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin and padding are raw pixels, not dp, while setTextSize(10) is in sp.
			params.setMargins(0, 0, 20, 0);
			TextView textview = new TextView(context);
			textview.setText(appraisal_tags.get(i));
			textview.setPadding(30, 10, 30, 10);
			textview.setTextSize(10);
			textview.setTextColor(context.getResources().getColor(R.color.color_text_gray));
			textview.setBackground(context.getResources().getDrawable(R.drawable.corner_bg_lightgray_line_darkgray));
			viewHolder.linearlayout_characteristic_second.addView(textview, params);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView imageview_logo;
		private TextView textview_storename;
		private TextView textview_storeaddress;
		private TextView textview_orderconnt;
		private RatingBar ratingbar_star;
		private TextView textview_price;
		private TextView textview_distance;
		private TextView[] tags;
		private LinearLayout linearlayout_characteristic_second;
	}
}
