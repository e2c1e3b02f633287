/*
 * Lists the goods of one order as rows showing picture, name, count and a price equal to goods
 * price plus service price, and opens an order page when a row is tapped. The constructor takes
 * the goods list from the order and turns the given total price and count into strings. It also
 * configures the shared image loader before any row is drawn. Every row's click does the same
 * thing for the whole order. For order type "1" it rebuilds the order as a single-store list of
 * goods models for Me_orderform_cardActivity; otherwise it sends order fields to
 * Me_order_detailed1Activity.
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
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.beans.Goods;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.Order;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.user.order.Me_order_detailed1Activity;
import com.evrilix.app.pages.user.order.Me_orderform_cardActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyOrderGoodsAdapter extends BaseAdapter {
	/**
	 * The list object the order returns; rows read from it, while clicks read the goods again
	 * through the order.
	 */
	private ArrayList<Goods> data;
	private Order order;
	private Context context;
	private ImageLoader imageLoader;
	private String priceDouble;
	private String counts;

	public MyOrderGoodsAdapter(Context context, Order order,
			Double priceDouble, int counts) {
		this.context = context;
		// The order and its goods list must be non-null, since getCount reads the list's size.
		this.data = order.getGoods_list();
		this.order = order;
		// Kept as text for the intent extras: a value of 12.5 becomes "12.5", and a null Double
		// becomes "null" through string concatenation.
		this.priceDouble = "" + priceDouble;
		this.counts = "" + counts;
		initImageLoader();
	}

	/**
	 * Builds display options that cache images on disc, stretch them exactly to the view and
	 * decode as RGB_565, with a weak-reference memory cache. It then initialises the process-wide
	 * ImageLoader singleton with them, on each construction, before getView can call displayImage.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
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
		// Row ids are positions, so they identify a place in the list, not a particular goods
		// item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Goods good = data.get(position);
		ViewHolder viewHolder = null;
		// Only a new row is inflated and bound to a holder; a recycled row reuses the holder in
		// its tag, so all four views are reset below on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_goods_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.order_goods_pic = (ImageView) convertView
					.findViewById(R.id.order_goods_pic);
			viewHolder.order_goods_price = (TextView) convertView
					.findViewById(R.id.order_goods_price);
			viewHolder.order_goods_name = (TextView) convertView
					.findViewById(R.id.order_goods_name);
			viewHolder.order_goods_count = (TextView) convertView
					.findViewById(R.id.order_goods_count);
			convertView.setTag(viewHolder);
		} else {
			// convertView has been created, viewholder has also been bnound
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Loads the picture by the goods' picture address into this row's image view, replacing
		// whatever a recycled row showed.
		imageLoader.displayImage(data.get(position).getGoods_pic(),
				viewHolder.order_goods_pic);

		viewHolder.order_goods_name.setText(data.get(position).getGoods_name());
		// Both strings are parsed as doubles, so each must be numeric; for example, price "30" and
		// service price "5" show "35.0".
		viewHolder.order_goods_price.setText(""
				+ (Double.valueOf(data.get(position).getPrice()) + Double
						.valueOf(data.get(position).getService_price())));
		viewHolder.order_goods_count.setText(data.get(position).getCount());

		// A new listener replaces the old one on each bind; it uses only the order, not the
		// position, so every row opens the same page.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "1" takes the card branch; order.getType() must be non-null here.
				if (order.getType().equals("1")) {// 卡会员
					Intent intent = new Intent(context,
							Me_orderform_cardActivity.class);
					// The order's store fields go into one StoreModel, which the card page
					// receives inside a one-element list under "list_all".
					StoreModel storeModel = new StoreModel();
					storeModel.setStore_id(order.getStore_id());
					storeModel.setStore_name(order.getStore_name());
					storeModel.setStore_address(order.getStore_address());
					storeModel.setTime(order.getDatetime());
					List<GoodsModel> list = new ArrayList<GoodsModel>();
					// Each goods item is copied into a GoodsModel with picture, id, name and
					// count.
					for (int i = 0; i < order.getGoods_list().size(); i++) {
						GoodsModel goodsModel = new GoodsModel();
						goodsModel.setLogo(order.getGoods_list().get(i)
								.getGoods_pic());
						goodsModel.setId(order.getGoods_list().get(i)
								.getGoods_id());
						goodsModel.setName(order.getGoods_list().get(i)
								.getGoods_name());
						goodsModel.setCount(order.getGoods_list().get(i)
								.getCount());
						goodsModel.setDiscount_price(order.getGoods_list()
								.get(i).getPrice());
						// The discount price sent on is price plus service price, the same sum
						// shown in the row text.
						goodsModel.setDiscount_price(""
								+ (Double.valueOf(order.getGoods_list().get(i)
										.getPrice()) + Double
										.valueOf(order.getGoods_list().get(i)
												.getService_price())));
						list.add(goodsModel);
					}
					storeModel.setGoods_list(list);

					ArrayList<StoreModel> list_store = new ArrayList<StoreModel>();

					list_store.add(storeModel);

					intent.putExtra("list_all", list_store);
					// order_id is also sent as order_sn for the card page.
					intent.putExtra("order_id", order.getOrder_id());
					intent.putExtra("counts", "" + counts);
					intent.putExtra("priceDouble", "" + priceDouble);
					if (order.getType().equals("1")) {
						intent.putExtra("card_id", order.getCard_id());
						intent.putExtra("batch", order.getBatch());
						intent.putExtra("order_sn", order.getOrder_id());
					}
					context.startActivity(intent);
				} else {
					// Any type other than "1" gets the detail page with store and refund fields
					// plus the type itself.
					Intent intent = new Intent(context,
							Me_order_detailed1Activity.class);
					intent.putExtra("order_id", order.getOrder_id());
					intent.putExtra("counts", "" + counts);
					intent.putExtra("priceDouble", "" + priceDouble);
					intent.putExtra("store_id", order.getStore_id());
					intent.putExtra("store_name", order.getStore_name());
					intent.putExtra("type_refund", order.getRefund_state());
					intent.putExtra("order_type", order.getType());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds a row's views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public ImageView order_goods_pic;
		public TextView order_goods_price;
		public TextView order_goods_name;
		public TextView order_goods_count;
	}
}
