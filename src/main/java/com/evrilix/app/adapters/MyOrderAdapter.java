/*
 * Shows a user's orders as list rows in Me_orderformActivity and turns row buttons into screen
 * launches or delete requests. Each getView call hides all five status panels and then shows at
 * most one. It picks the panel by refund state first, then payment state, then order state. It
 * also works out the row's item count and paid total from the goods list. A delete records the
 * order in isDelOrder and posts to the server. OnMessageResponse later removes that same order
 * from data and refreshes the list.
 */
package com.evrilix.app.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.Order;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.home.PingLunActivity;
import com.evrilix.app.pages.store.ShoppingSubmitActivity;
import com.evrilix.app.pages.user.order.Me_order_detailed4Activity;
import com.evrilix.app.pages.user.order.Me_orderformActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.MipcaActivityCapture;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that PushData can call OnMessageResponse back when a delete
 * request finishes.
 */
public class MyOrderAdapter extends BaseAdapter implements BusinessResponse {
	/**
	 * The field is typed as the concrete activity because rows call startActivityForResult and
	 * finish on it.
	 */
	private Me_orderformActivity context;
	/**
	 * The adapter holds this list reference directly, and a successful delete removes elements
	 * from it in place.
	 */
	private List<Order> data;
	protected PushData pushData;
	/**
	 * Holds the order from the latest delete call so that OnMessageResponse knows which row to
	 * drop. Only one is held at a time, so a second delete sent before the first reply arrives
	 * replaces it.
	 */
	private Order isDelOrder = null;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public MyOrderAdapter(Me_orderformActivity context, List<Order> data) {
		this.context = context;
		this.data = data;

		initImageLoader();
	}

	/**
	 * Configures the process-wide ImageLoader singleton again each time an adapter is built.
	 * RGB_565 uses 2 bytes per pixel instead of 4. WeakMemoryCache lets the garbage collector
	 * reclaim cached bitmaps under memory pressure.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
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

	/**
	 * The position doubles as the id, so ids are not stable when an order is removed and later
	 * rows shift up.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		// Finds each child view once per inflated row and caches it in the tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.me_order_item, null);
			vh = new ViewHolder();
			vh.order_store_name = (TextView) convertView
					.findViewById(R.id.order_store_name);
			vh.order_count_sum = (TextView) convertView
					.findViewById(R.id.order_count_sum);
			vh.order_price_sum = (TextView) convertView
					.findViewById(R.id.order_price_sum);
			vh.datetime = (TextView) convertView.findViewById(R.id.datetime);
			vh.datetime_comment = (TextView) convertView
					.findViewById(R.id.datetime_comment);
			vh.verify_code = (TextView) convertView
					.findViewById(R.id.verify_code);
			vh.scan_verification = (TextView) convertView
					.findViewById(R.id.scan_verification);
			vh.order_goods_list = (DynamicListView) convertView
					.findViewById(R.id.order_goods_list);
			vh.cancelOrder = (TextView) convertView
					.findViewById(R.id.cancelOrder);
			vh.toPay = (TextView) convertView.findViewById(R.id.toPay);
			vh.delete = (ImageView) convertView.findViewById(R.id.delete);
			vh.comment = (TextView) convertView.findViewById(R.id.comment);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.refund = (TextView) convertView.findViewById(R.id.refund);
			vh.delete_refund = (ImageView) convertView
					.findViewById(R.id.delete_refund);
			vh.telphone = (TextView) convertView.findViewById(R.id.telphone);
			vh.change_button = (TextView) convertView
					.findViewById(R.id.change_button);

			vh.order_status_pay = (LinearLayout) convertView
					.findViewById(R.id.order_status_pay);
			vh.order_status_serve = (LinearLayout) convertView
					.findViewById(R.id.order_status_serve);
			vh.order_status_comment = (LinearLayout) convertView
					.findViewById(R.id.order_status_comment);
			vh.order_status_havedown = (LinearLayout) convertView
					.findViewById(R.id.order_status_havedown);
			vh.order_status_refund = (LinearLayout) convertView
					.findViewById(R.id.order_status_refund);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep the visibility from their previous order, so every panel is hidden
		// before the chosen one is shown.
		vh.order_status_pay.setVisibility(View.GONE);
		vh.order_status_serve.setVisibility(View.GONE);
		vh.order_status_comment.setVisibility(View.GONE);
		vh.order_status_havedown.setVisibility(View.GONE);
		vh.order_status_refund.setVisibility(View.GONE);
		// getRefund_state must not return null, because equals is called on it. Any refund state
		// is checked before payment and order state, so an unpaid order with state "refunding"
		// shows only the refund label.
		String refundState = data.get(position).getRefund_state();
		// The "refunding" case changes only the label and colour and shows no panel, so that row
		// gets no buttons.
		if (refundState.equals("refunding")) {
			vh.change_button.setText("退款中");
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.gray));
		} else if (refundState.equals("refundfail")) {
			vh.change_button.setText("退款失败");
			vh.order_status_refund.setVisibility(View.VISIBLE);
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.gray));
			vh.delete_refund.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					delete(data.get(position));

				}
			});

			vh.telphone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses ACTION_CALL, which dials straight away and needs the CALL_PHONE
					// permission on the app.
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:4000000000")); // 启动
					context.startActivity(phoneIntent);

				}
			});
		} else if (refundState.equals("refunded")) {
			vh.change_button.setText("退款完成");
			vh.order_status_refund.setVisibility(View.VISIBLE);
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.gray));

			vh.delete_refund.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					delete(data.get(position));

				}
			});

			vh.telphone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:4000000000")); // 启动
					context.startActivity(phoneIntent);

				}
			});
		} else if (data.get(position).getPayment_state().equals("unpaid")) {
			vh.change_button.setText("待付款");
			vh.order_status_pay.setVisibility(View.VISIBLE);
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.orange));

			vh.toPay.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Log.e("444", "444");
					Intent intent = new Intent(context,
							ShoppingSubmitActivity.class);
					// Nothing happens on tap when the order type is null. Type "1" adds the card,
					// batch and order id extras to the checkout intent.
					if (data.get(position).getType()!=null) {
						StoreModel storeModel = new StoreModel();
						storeModel.setStore_id(data.get(position).getStore_id());
						storeModel.setStore_name(data.get(position)
								.getStore_name());
						storeModel.setStore_address(data.get(position)
								.getStore_address());
						storeModel.setTime(data.get(position).getDatetime());
						List<GoodsModel> list = new ArrayList<GoodsModel>();
						for (int i = 0; i < data.get(position).getGoods_list()
								.size(); i++) {

							GoodsModel goodsModel = new GoodsModel();
							goodsModel.setLogo(data.get(position)
									.getGoods_list().get(i).getGoods_pic());
							goodsModel
									.setId(data.get(position).getGoods_list()
											.get(i).getGoods_id());

							goodsModel.setName(data.get(position)
									.getGoods_list().get(i).getGoods_name());

							goodsModel
									.setCount(data.get(position).getGoods_list()
											.get(i).getCount());
							goodsModel.setDiscount_price(data.get(position)
									.getGoods_list().get(i).getPrice());

							// Overwrites the plain unit price set just above with unit price plus
							// service price. For example, price "10.0" and service "2.5" give
							// "12.5". The price strings must parse as doubles, or
							// NumberFormatException is thrown.
							Double price = Double.valueOf(data.get(position)
									.getGoods_list().get(i).getPrice())
									+ Double.valueOf(data.get(position)
											.getGoods_list().get(i).getService_price());
							goodsModel.setDiscount_price(price.toString());

							list.add(goodsModel);
						}
						storeModel.setGoods_list(list);

						ArrayList<StoreModel> list_store = new ArrayList<StoreModel>();
						list_store.add(storeModel);
						// Passes a one-store list because the checkout screen takes a list of
						// stores.
						intent.putExtra("list_all", list_store);

						if (data.get(position).getType().equals("1")) {
							intent.putExtra("card_id", data.get(position)
									.getCard_id());
							intent.putExtra("batch", data.get(position)
									.getBatch());
							intent.putExtra("order_sn", data.get(position)
									.getOrder_id());
						}

						
						// Request code 0 sends the checkout result back to the hosting order
						// activity.
						context.startActivityForResult(intent, 0);
					}

				}
			});

			// The cancel button uses the same server delete as the refund and completed rows.
			vh.cancelOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					delete(data.get(position));

				}
			});
		} else if (data.get(position).getOrder_state().equals("unconsumed")) {
			// Only the first goods item is used, so the goods list must not be empty for an
			// unconsumed order.
			double goods_sum = 0.0;
			String goods_id = data.get(position).getGoods_list().get(0)
					.getGoods_id();
			String goods_pic = data.get(position).getGoods_list().get(0)
					.getGoods_pic();
			String goods_name = data.get(position).getGoods_list().get(0)
					.getGoods_name();

			goods_sum = Double.valueOf(data.get(position).getGoods_list()
					.get(0).getCount());
			Double price = Double.valueOf(data.get(position).getGoods_list()
					.get(0).getPrice())
					* goods_sum;
			// new BigDecimal(double) takes the exact binary value, and setScale(2, HALF_UP) then
			// rounds it. For example, 9.99 × 3 is 29.970000000000002 as a double and becomes
			// 29.97.
			BigDecimal bd = new BigDecimal(price.doubleValue()).setScale(2,
					BigDecimal.ROUND_HALF_UP); // 要改动就改这个值,2表示保留两位小数
			String priceString = bd + "";

			vh.change_button.setText("待服务");
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.green));
			vh.datetime.setText(data.get(position).getDatetime());
			vh.order_status_serve.setVisibility(View.VISIBLE);

			vh.refund.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							Me_order_detailed4Activity.class);

					intent.putExtra("order_id", data.get(position)
							.getOrder_id());
					context.startActivity(intent);

				}
			});

			// Starts the QR scanning screen with the order, store and first-goods details, so the
			// scan can be matched to this order.
			vh.scan_verification.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MipcaActivityCapture.class);
					intent.putExtra("order_id", data.get(position)
							.getOrder_id());
					intent.putExtra("store_id", data.get(position)
							.getStore_id());
					intent.putExtra("goods_id", goods_id);
					intent.putExtra("store_name", data.get(position)
							.getStore_name());
					Log.e("store_name", data.get(position).getStore_name());
					intent.putExtra("goods_name", goods_name);
					intent.putExtra("goods_pic", goods_pic);
					intent.putExtra("price", priceString);
					context.startActivity(intent);
				}

			});
		} else if (data.get(position).getOrder_state().equals("consumed")) {// 待评论
			vh.change_button.setText("待评论");
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.blue));
			vh.datetime_comment.setText(data.get(position).getDatetime());
			vh.order_status_comment.setVisibility(View.VISIBLE);

			final String goods_id = data.get(position).getGoods_list().get(0)
					.getGoods_id();
			final String goods_pic = data.get(position).getGoods_list().get(0)
					.getGoods_pic();
			final String goods_name = data.get(position).getGoods_list().get(0)
					.getGoods_name();
			double goods_sum = 0.0;

			// The count string must parse as a number, so "2" becomes 2.0.
			goods_sum = Double.valueOf(data.get(position).getGoods_list()
					.get(0).getCount());
			Double price = Double.valueOf(data.get(position).getGoods_list()
					.get(0).getPrice())
					* goods_sum;
			final Double Service_price = Double.valueOf(data.get(position)
					.getGoods_list().get(0).getService_price());
			// Here the service price is added once and is not multiplied by count. For example,
			// price 10, count 2 and service 3 give 23.00.
			Double Service_priceString = price + Service_price;

			BigDecimal bd = new BigDecimal(Service_priceString.doubleValue())
					.setScale(2, BigDecimal.ROUND_HALF_UP); // 要改动就改这个值,2表示保留两位小数
			String priceString = bd + "";
			vh.comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, PingLunActivity.class);
					intent.putExtra("store_id", data.get(position)
							.getStore_id());
					intent.putExtra("goods_id", goods_id);
					intent.putExtra("store_name", data.get(position)
							.getStore_name());
					Log.e("store_name", data.get(position).getStore_name());
					intent.putExtra("goods_name", goods_name);
					intent.putExtra("goods_pic", goods_pic);
					intent.putExtra("order_id", data.get(position)
							.getOrder_id());
					intent.putExtra("price", priceString);
					context.startActivity(intent);
					// Finishes the order list when the comment screen opens, so the list is
					// rebuilt when the user returns.
					context.finish();
				}
			});
		} else if (data.get(position).getOrder_state().equals("completed")) {// 已完成
			vh.change_button.setText("已完成");
			vh.change_button.setTextColor(convertView.getResources().getColor(
					R.color.gray));
			vh.order_status_havedown.setVisibility(View.VISIBLE);
			vh.time.setText(data.get(position).getDatetime());
			// The delete listener is wired only for completed orders. The unconsumed and consumed
			// rows have no delete.
			vh.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					delete(data.get(position));

				}
			});

		}

		// In this total the service price is multiplied by each item's count. For example, items
		// (10, service 2, ×3) and (5, service 0, ×1) give count 4 and price 36 + 5 = 41.0.
		// getCount must be an integer string for parseInt.
		int count = 0;
		Double price = 0.0;
		for (int i = 0; i < data.get(position).getGoods_list().size(); i++) {
			int count2 = Integer.parseInt(data.get(position).getGoods_list()
					.get(i).getCount());
			count += count2;
			price += (Double.valueOf(data.get(position).getGoods_list().get(i)
					.getPrice()) + Double.valueOf(data.get(position)
					.getGoods_list().get(i).getService_price()))
					* count2;
		}
		vh.order_count_sum.setText("共" + count + "件，实付：");
		// Shows the unrounded Double string, so 41 appears as "￥41.0".
		vh.order_price_sum.setText("￥" + price);
		// Builds a new goods adapter on every bind. It is given the totals just computed, so the
		// nested list always matches this row's order.
		MyOrderGoodsAdapter myAdapter = new MyOrderGoodsAdapter(context,
				data.get(position), price, count);
		vh.order_goods_list.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
		vh.order_store_name.setText(data.get(position).getStore_name());

		vh.verify_code.setText(data.get(position).getVerify_code());

		return convertView;
	}

	/**
	 * Caches the views for one row. It is an inner class, so each holder keeps a reference to its
	 * adapter.
	 */
	class ViewHolder {
		public TextView verify_code;
		public ImageView delete;
		public TextView toPay;
		public TextView cancelOrder;
		public TextView scan_verification;
		public TextView datetime;
		public TextView change_button;
		public TextView datetime_comment;
		public TextView comment;
		public TextView time;
		public TextView refund;
		public ImageView delete_refund;
		private TextView telphone;

		public TextView order_store_name;
		public TextView order_count_sum;
		public TextView order_price_sum;
		private ListView order_goods_list;

		public LinearLayout order_status_pay;
		public LinearLayout order_status_serve;
		public LinearLayout order_status_comment;
		public LinearLayout order_status_havedown;
		public LinearLayout order_status_refund;

	}

	/**
	 * Sends the delete but does not touch data itself. The row is removed only once the server
	 * replies with success.
	 */
	private void delete(Order dataorder) {
		this.isDelOrder = dataorder;
		String deleteOrder = dataorder.getOrder_id();
		Log.e("data.get(position).getOrder_id()", deleteOrder);
		pushData = PushData.getInstance();
		JSONObject params_delete1 = new JSONObject();
		try {
			params_delete1.put("order_id", deleteOrder);

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		// Token-authenticated post to ORDER_DELETE, with this adapter as the callback that
		// receives the reply.
		pushData.httpClientSendWithToken1(params_delete1,
				Constant.ORDER_DELETE, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		// A null reply means the request failed, so only a network-error toast is shown and
		// nothing is removed.
		if (jo == null) {
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();

		} else {
			Log.e("jo", jo.toString());

			// JSONObject.get returns the stored type, so this matches only when "code" is the
			// string "200". A numeric 200 is an Integer and never equals the string.
			if (jo.get("code").equals("200")) {
				if (url.equals(Constant.ORDER_DELETE)) {
					Toast.makeText(context, "删除订单成功！", Toast.LENGTH_SHORT)
							.show();
					// The row is removed by object equality with the pending order, and the list
					// is redrawn.
					if (this.isDelOrder != null) {
						data.remove(isDelOrder);
						notifyDataSetChanged();
					}
				}

			} else if (jo.get("code").equals("403")) {
				Toast.makeText(context, jo.getString("message"),
						Toast.LENGTH_SHORT).show();
			}

		}

	}
}
