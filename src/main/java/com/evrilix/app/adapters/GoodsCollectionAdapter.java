/*
 * Lists a user's saved goods in a ListView for ShoppingTrolleyCollectionActivity and handles the
 * network replies for actions taken on them. getView binds each GoodsCollection into a recycled
 * row and wires its more-detail icon to open a GoodsCollectionPopupWindow. The popup's buttons
 * either post a cancel-collection request through the shared PushData client or open a product
 * detail screen. Replies reach OnMessageResponse because this adapter passes itself as the
 * BusinessResponse callback, and a successful cancel makes the activity reload its list.
 */
package com.evrilix.app.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsCollection;
import com.evrilix.app.pages.home.vehicle.XiangQing_xinbanActivity;
import com.evrilix.app.pages.store.SPXQActivity;
import com.evrilix.app.pages.store.XiangQing1Activity;
import com.evrilix.app.pages.trolley.ShoppingTrolleyCollectionActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.GoodsCollectionPopupWindow;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCollectionAdapter extends BaseAdapter implements BusinessResponse {

	/**
	 * Typed as the concrete activity rather than a plain Context because the adapter calls its
	 * findViewById for the popup anchor, and its all() and getList() after a cancel.
	 */
	public ShoppingTrolleyCollectionActivity context;
	private List<GoodsCollection> data;
	private ImageLoader imageLoader;
	protected PushData pushData;
	/**
	 * Holds only the most recently opened popup; each click on a row's icon replaces it, and the
	 * popup's own listener dismisses whatever this field refers to at click time.
	 */
	GoodsCollectionPopupWindow menuWindow;

	public GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity context,
			List<GoodsCollection> data) {
		this.context = context;
		this.data = data;
		initImageLoader();
		pushData = PushData.getInstance();
	}

	/**
	 * Configures disc caching, stretching to the exact view size, RGB_565 bitmaps (two bytes per
	 * pixel instead of four for ARGB_8888) and a weak-reference memory cache, then initialises the
	 * process-wide ImageLoader singleton with it.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());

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
		// Child views are inflated and looked up only for a new row; recycled rows reuse the
		// ViewHolder stored in the tag, so every field below is set again on each call and nothing
		// from a previous item survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goodscollection, null);
			viewHolder = new ViewHolder();
			viewHolder.product_image = (ImageView) convertView
					.findViewById(R.id.product_image);
			viewHolder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			viewHolder.brand = (TextView) convertView.findViewById(R.id.brand);
			viewHolder.series = (TextView) convertView
					.findViewById(R.id.series);
			viewHolder.model = (TextView) convertView.findViewById(R.id.model);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);
			viewHolder.moreDetail = (ImageView) convertView
					.findViewById(R.id.moreDetail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(data.get(position).getProduct_image(),
				viewHolder.product_image);
		viewHolder.product_name.setText(data.get(position).getProduct_name());
		viewHolder.price.setText("￥" + data.get(position).getPrice());
		viewHolder.original_price.setText("￥"
				+ data.get(position).getOriginal_price());
		viewHolder.brand.setText(data.get(position).getBrand());
		viewHolder.series.setText(data.get(position).getSeries());
		viewHolder.model.setText(data.get(position).getModel());
		viewHolder.type.setText(data.get(position).getType());
		viewHolder.store_name.setText(data.get(position).getStore_name());
		// setOnClickListener replaces any listener left from the row's earlier item, so the final
		// position captured here always matches the item now bound.
		viewHolder.moreDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow = new GoodsCollectionPopupWindow(context,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The popup closes before acting, whichever button was pressed;
								// ids other than the two handled just close it.
								menuWindow.dismiss();
								switch (v.getId()) {
								case R.id.delete_collection:
									delete(
											data.get(position).getProduct_id(),
											data.get(position).getStore_id(),
											data.get(position).getType_id());
									break;
								case R.id.check_detail:
									goods_info(data.get(position)
											.getProduct_id(), data
											.get(position).getStore_id(), data
											.get(position).getIs_wash(), data
											.get(position).getIs_preference());
									break;
								default:
									break;
								}
							}
						});
				menuWindow.showAtLocation(context.findViewById(R.id.full),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		return convertView;
	}

	/**
	 * Posts a cancel-collection request naming the item by product, store and type id with empty
	 * set to "0"; the reply arrives in OnMessageResponse under the GOODSCOLLECTION_CANCEL url.
	 */
	private void delete(String product_id, String store_id, String type_id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("product_id", product_id);
			jo.put("store_id", store_id);
			jo.put("type_id", type_id);
			jo.put("empty", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(jo, Constant.GOODSCOLLECTION_CANCEL,
				this);
	}

	/**
	 * is_wash "1" opens XiangQing_xinbanActivity with the id under product_id; is_wash "0" opens
	 * SPXQActivity when is_preference is "0" or XiangQing1Activity when it is "1", both with the
	 * id under id_. Any other flag value opens nothing, and a null is_wash throws.
	 */
	private void goods_info(String product_id, String store_id,
			String is_wash, String is_preference) {
		if (is_wash.equals("1")) {
			Intent intent = new Intent(context, XiangQing_xinbanActivity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("product_id", product_id);
			context.startActivity(intent);
		} else if (is_wash.equals("0")) {
			if (is_preference.equals("0")) {
				Intent intent = new Intent(context, SPXQActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("id_", product_id);
				context.startActivity(intent);
			} else if (is_preference.equals("1")) {
				Intent intent = new Intent(context, XiangQing1Activity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("id_", product_id);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Builds an add-to-trolley request for one unit of the product with the given car_type; a
	 * successful reply is recognised in OnMessageResponse by the SHOPPINGADD url.
	 */
	private void trolley(String product_id, String store_id, String car_type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("store_id", store_id);
			jo.put("goods_id", product_id);
			jo.put("car_type", car_type);
			jo.put("count", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(jo, Constant.SHOPPINGADD, this);
	}

	class ViewHolder {
		private ImageView product_image, moreDetail;
		private TextView product_name, price, original_price, brand, series,
				model, type, store_name;
	}

	/**
	 * A null reply is treated as a network failure. Success needs the code value to equal the
	 * string "200"; a "403" shows the server's message, and any other code is only logged. On
	 * success the url tells which request is answered: a cancel calls all() then getList() on the
	 * activity, an add only shows a toast.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo收藏删除", jo.toString());
			if (!jo.get("code").equals("200")) {
				if (jo.get("code").equals("403")) {
					Toast.makeText(context, jo.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (url.equals(Constant.GOODSCOLLECTION_CANCEL)) {
					Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
					context.all();
					context.getList();
				} else if (url.equals(Constant.SHOPPINGADD)) {
					Toast.makeText(context, "添加购物车成功！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
