/*
 * Shows the details of one order. On creation it reads the order and store identifiers from the
 * launching Intent and wires click handlers to the layout's views. It then posts an order-detail
 * request and, when a store id is present, a separate store-hours request. The order-detail reply
 * arrives in OnMessageResponse, which fills the goods adapter, the card summary, the car and store
 * sections and a ConfirmOrder bean. It then picks one display state from the refund flag passed in
 * the Intent or, if that flag matches no refund state, from payment status and order state.
 * onClick uses the bean and the stored store fields to start the payment, review, refund, scan or
 * location screens. The delete icons lead through a confirmation dialog to a delete request whose
 * reply comes back to the same OnMessageResponse, told apart by URL.
 */
package com.evrilix.app.core.ui.user.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.OrderDetailAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.CaptureActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.PingLunActivity;
import com.evrilix.app.core.ui.store.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.asyncloadimage.ImageLoader;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and as the BusinessResponse callback for the
 * order-detail and delete requests; the store-hours request uses its own anonymous callback
 * instead.
 */
public class OrderDetailActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {

	/**
	 * Used only to load the car logo into the car section once the detail reply is parsed.
	 */
	private ImageLoader loader;
	/**
	 * Most of these are copied from Intent extras in init, but store_name, cardConAmount and
	 * total_paid are set by the detail reply and stay null until it arrives.
	 */
	private String store_id, counts, order_id, store_name, type_refund,
			priceDouble, order_type, goods_type, order_sn, total_sn, batch,
			online_amount, cardConAmount, total_paid;

	// 车辆信息
	private ImageView carImg = null;
	private TextView carName = null;
	private TextView carType = null;
	private View carInfoLayout = null;

	/**
	 * Shown only after a delete is confirmed, and dismissed when the delete reply or any null
	 * reply comes back.
	 */
	private ProgressDialog progressDialog;

	private LinearLayout coupon_card_e;

	private ListView goodss_list;
	private TextView store_name_, coupon, cards, status, server_time,
			changed_server_tv, store_business_hours_tv;
	private LinearLayout appointmentTime;
	/**
	 * Backs the goods adapter; OnMessageResponse appends one map per goods item and then notifies
	 * the adapter.
	 */
	List<Map<String, Object>> list_goods = new ArrayList<Map<String, Object>>();
	/**
	 * Filled from the reply's card_list and then read back in the same call to build the card
	 * summary strings.
	 */
	List<Map<String, Object>> list_cards = new ArrayList<Map<String, Object>>();
	private StoreModel storeModel = new StoreModel();
	private GoodsModel goodsModel = new GoodsModel();
	private OrderDetailAdapter adapter;
	// 第一个
	private TextView store_nametv;// 店铺名称
	private TextView store_teltv;// 上门取车电话
	private TextView store_phonetv;// 店铺电话
	private TextView store_addresstv;// 店铺地址
	private TextView time;
	private TextView card_tv;

	// 第二个
	private TextView navigationtv;// 导航

	private LinearLayout navigationlv;// 导航

	// 第三个

	private TextView tv_count, tv_pay, tv_toPay, tv_refund;
	private TextView tv_scan_verification;

	private TextView tv_comment;

	private LinearLayout telephonelv;

	private LinearLayout serverTime;

	private LinearLayout bottom_head, bottom_body;

	protected PushData pushData;

	/**
	 * Sets the progress dialog's text for deleting because the delete confirmation is the only
	 * place it is shown. init must run after setContentView because it looks up views in that
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_order_waitpay_detailed1);
		loader = new ImageLoader(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在删除...");
		init();
	}

	private TextView tv_verification_code;
	private ImageView pic_delete_1, pic_delete_2;

	/**
	 * Binds views and listeners, copies the Intent extras into fields, and ends by calling doback,
	 * so every field doback and the reply handler read is set first. The refund and comment
	 * listeners are attached later, per order state, in OnMessageResponse.
	 */
	private void init() {
		carImg = (ImageView) findViewById(R.id.imageView1);
		carName = (TextView) findViewById(R.id.textView2);
		carType = (TextView) findViewById(R.id.textView21);
		carInfoLayout = findViewById(R.id.car_info);

		store_nametv = (TextView) findViewById(R.id.store_name);
		store_addresstv = (TextView) findViewById(R.id.store_address);
		navigationtv = (TextView) findViewById(R.id.navigation);
		store_teltv = (TextView) findViewById(R.id.store_tel);
		store_phonetv = (TextView) findViewById(R.id.store_phone);

		telephonelv = (LinearLayout) findViewById(R.id.telephone);

		navigationlv = (LinearLayout) findViewById(R.id.navigationlv);
		navigationlv.setOnClickListener(this);

		store_name_ = (TextView) findViewById(R.id.store_name_);
		status = (TextView) findViewById(R.id.status);
		time = (TextView) findViewById(R.id.time);
		goodss_list = (ListView) findViewById(R.id.goodss_list);

		adapter = new OrderDetailAdapter(this, list_goods);
		goodss_list.setAdapter(adapter);
		coupon = (TextView) findViewById(R.id.e_money);
		cards = (TextView) findViewById(R.id.cards);
		card_tv = (TextView) findViewById(R.id.card_tv);
		serverTime = (LinearLayout) findViewById(R.id.serverTime);
		server_time = (TextView) findViewById(R.id.server_time);
		changed_server_tv = (TextView) findViewById(R.id.changed_server_tv);
		store_business_hours_tv = (TextView) findViewById(R.id.store_business_hours_tv);

		// 菜单按钮
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this); // 设置点击事件
		// 菜单详细信息

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// The menu panel starts hidden, matching flag's initial false; the menu button toggles
		// both together.
		xiaoxixx.setVisibility(View.GONE);
		// 返回键
		fanhuijian = (LinearLayout) findViewById(R.id.fanhuijian);
		fanhuijian.setOnClickListener(this); // 设置点击事件

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this); // 设置点击事件

		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this); // 设置点击事件

		bottom_head = (LinearLayout) findViewById(R.id.bottom_head);
		bottom_body = (LinearLayout) findViewById(R.id.bottom_body);

		coupon_card_e = (LinearLayout) findViewById(R.id.coupon_card_e);

		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_toPay = (TextView) findViewById(R.id.tv_toPay);
		tv_refund = (TextView) findViewById(R.id.tv_refund);
		tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
		tv_scan_verification = (TextView) findViewById(R.id.tv_scan_verification);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		pic_delete_1 = (ImageView) findViewById(R.id.pic_delete_1);
		pic_delete_2 = (ImageView) findViewById(R.id.pic_delete_2);
		pic_delete_1.setOnClickListener(this);
		pic_delete_2.setOnClickListener(this);

		tv_toPay.setOnClickListener(this);
		tv_scan_verification.setOnClickListener(this);
		tv_comment.setOnClickListener(this);

		appointmentTime = (LinearLayout) findViewById(R.id.appointmentTime);

		// order_type and type_refund are later compared with equals without a null check, so the
		// caller must always supply them.
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		store_id = intent.getStringExtra("store_id");
		counts = intent.getStringExtra("counts");
		priceDouble = intent.getStringExtra("priceDouble");
		type_refund = intent.getStringExtra("type_refund");

		order_type = intent.getStringExtra("order_type");
		// Defaults to false when the extra is absent; only the appointment row depends on it here.
		isWash = intent.getBooleanExtra("isWash", false);

		goods_type = intent.getStringExtra("goods_type");
		order_sn = intent.getStringExtra("order_sn");
		total_sn = intent.getStringExtra("total_sn");
		batch = intent.getStringExtra("batch");

		online_amount = intent.getStringExtra("online_amount");

		// Wash orders hide the appointment row before any data loads; some reply branches hide it
		// again regardless.
		if (isWash) {
			appointmentTime.setVisibility(View.GONE);
		}

		doback(order_id);

	}

	private boolean isWash;

	/**
	 * Posts the order-detail request through the shared PushData instance and keeps that instance
	 * in pushData, which delete reuses, so delete relies on this having run first. The store-hours
	 * request is sent only when store_id is neither null nor empty.
	 */
	private void doback(String order_id) {

		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server3.ORDER_DETAIL, this);

		//营业时间
		if(store_id!=null && !store_id.equals("")){
		JSONObject params_worktime = new JSONObject();
		try {
			params_worktime.put("storeId", store_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Gives the hours request its own callback so its reply never reaches OnMessageResponse.
		// The callback only writes into store_business_hours_tv or shows a toast.
		PushData.getInstance().httpClientPostSendWithToken(params_worktime,
				Constant.Server3.STORE_WORKTIME, new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						
						if (jo != null) {
							// getString returns the code as text even when the server sends it as
							// a number, so both 200 and "200" match here.
							if (jo.getString("code").equals("200")) {
								Log.e("营业时间jo", jo.toString());
								String timeAM = jo.getString("timeAM");
								String timePM = jo.getString("timePM");
								// With timeAM "08:00" and timePM "18:00" this shows "营业时间:
								// 08:00--18:00".
								store_business_hours_tv.setText("营业时间: "+timeAM+"--"+timePM);

							} else {
							// Any code other than 200 surfaces the server's message as a toast,
							// and the hours text is left unchanged.
							Toast.makeText(
									OrderDetailActivity.this,
									jo.getString("message"),
									Toast.LENGTH_SHORT)
									.show();
							}
						}

					}
				});
	}

	}

	private LinearLayout xiaoxitiaozhuan, shouyetiaozhuan;

	private LinearLayout xxxy;// 菜单按钮

	private LinearLayout xiaoxixx;// 菜单内容
	private LinearLayout fanhuijian;// 返回

	/**
	 * Mirrors whether xiaoxixx is currently visible.
	 */
	boolean flag = false;

	/**
	 * Filled only by the detail reply. It is passed whole to the payment screen and read field by
	 * field for the comment screen, so both actions depend on the reply having arrived.
	 */
	private ConfirmOrder confirmOrder = new ConfirmOrder();

	/**
	 * Dispatches on the clicked view's id. Views whose listeners are set but which are absent from
	 * the switch do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击事件

		case R.id.linearlayout_cardmanage_more:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;


		case R.id.fanhuijian:// 返回
			finish();
			break;

		// 待付款按钮−−−去付款
		case R.id.tv_toPay:
			// Apart from confirmOrder, every extra here comes from the launching Intent rather
			// than from the detail reply.
			Intent intent_topay = new Intent(this,
					ConfirmPaymentActivity.class);
			intent_topay.putExtra("total_sn", total_sn);
			intent_topay.putExtra("order_sn", order_sn);

			intent_topay.putExtra("online_amount", online_amount);
			String product_type = "";
			// 订单类型0-4对应商品类型1-5
			if (order_type.equals("0")) {
				product_type = "1";
			} else if (order_type.equals("1")) {
				product_type = "2";
			} else if (order_type.equals("2")) {
				product_type = "3";
			} else if (order_type.equals("3")) {
				product_type = "4";
			} else if (order_type.equals("4")) {
				product_type = "5";
			}
			intent_topay.putExtra("batch", batch);
			intent_topay.putExtra("product_type", product_type);
			intent_topay.putExtra("confirmOrder", confirmOrder);

			Log.e("商品类型", product_type);

			startActivity(intent_topay);
			// Finishes after starting payment, so going back from the payment screen does not
			// return to this detail page.
			finish();
			break;

		// 退款按钮
		case R.id.tv_refund:
			// The amounts come from the detail reply. This button only gets its listener in the
			// paid and unconsumed branch, which runs after they are set.
			Intent intent = new Intent(this, Me_order_refundActivity.class);
			intent.putExtra("order_id", order_id);
			intent.putExtra("cardConAmount", cardConAmount);
			intent.putExtra("total_paid", total_paid);
			startActivity(intent);

			break;

		// 删除按钮
		case R.id.pic_delete_1:
			// Both delete icons share this confirmation path with the same order id.
			showdialog(order_id);
			break;

		// 扫描验证按钮
		case R.id.tv_scan_verification:
			Intent intent_scan = new Intent(this, CaptureActivity.class);
			startActivity(intent_scan);
			break;

		case R.id.tv_comment:
			// The goods fields reflect the last item of goods_list, because the parsing loop
			// overwrites confirmOrder for each item.
			Intent intent_comment = new Intent(this, PingLunActivity.class);
			intent_comment.putExtra("store_id", confirmOrder.getStore_id());
			intent_comment.putExtra("store_name", confirmOrder.getStore_name());
			intent_comment.putExtra("goods_id", confirmOrder.getProduct_id());
			intent_comment.putExtra("goods_name",
					confirmOrder.getProduct_name());
			intent_comment.putExtra("goods_pic",
					confirmOrder.getProduct_logo());

			intent_comment.putExtra("order_id", order_id);
			// Sends the line total as count times unit price, where the unit price already
			// includes the service price. For example, count "2" and price "15.5" give 31.0, sent
			// as "31.0". Count must parse as an integer and price as a double, or this throws.
			intent_comment.putExtra(
					"price",
					(Integer.parseInt(confirmOrder.getProduct_count()) * Double
							.valueOf(confirmOrder.getProduct_price()))
							+ "");
			startActivity(intent_comment);
			finish();
			break;

		// 删除按钮
		case R.id.pic_delete_2:
			showdialog(order_id);
			break;

		// 导航按钮
		case R.id.navigationlv:
			// Targets the location screen by package and class name, and passes the store
			// coordinates, phone and name captured from the detail reply; before the reply these
			// extras are null.
			Intent locationIntent = new Intent();
			locationIntent.setClassName("com.evrilix.app",
					"com.evrilix.app.core.widget.LocationActivity");
			locationIntent.putExtra("store_tel", store_tel);
			locationIntent.putExtra("store_lat", store_lat);
			locationIntent.putExtra("store_lng", store_lng);
			locationIntent.putExtra("store_name", store_name);

			startActivity(locationIntent);
			break;

		// 消息跳转
		case R.id.xiaoxitiaozhuan:

			Intent intent_Message = new Intent(this, Me_setting2Activity.class);
			startActivity(intent_Message); // 跳转到消息Activty页面
			break;

		// 返回首页
		case R.id.shouyetiaozhuan:
			// Leaves this page and returns to the main screen through huidaoshouye.
			huidaoshouye();
			break;

		}
	}

	/**
	 * Set from the detail reply and read only by the navigation click.
	 */
	String store_lat;

	String store_lng;
	String store_tel;

	/**
	 * Routes replies by URL. A null reply only dismisses the progress dialog, which covers a
	 * failed delete as well as a failed detail load.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (jo != null) {
			if (url.equals(Constant.Server3.ORDER_DETAIL)) {
				// Compares the raw value with a String, so this branch matches only when the
				// server sends the code as the JSON string "200".
				if (jo.get("code").equals("200")) {

					Log.e("详情jo", jo.toString());
					JSONObject jsonObject = jo.getJSONObject("order_items");

					// 第一个模块
					String store_id = jsonObject.getString("store_id");// 商铺ID
					store_name = jsonObject.getString("store_name");// 商铺名称

					cardConAmount = jsonObject.getString("cardConAmount");
					total_paid = jsonObject.getString("total_paid");

					String store_phone;
					// A JSON null comes back from getString as the text "null", and this check
					// turns it into an empty string for display; the same pattern recurs below.
					if (jsonObject.getString("store_phone").equals("null")) {
						store_phone = "";
					} else {
						store_phone = jsonObject.getString("store_phone");// 店铺联系方式
					}

					String store_address = jsonObject.getString("store_address");// 店铺地址

					store_lat = jsonObject.getString("store_lat");

					store_lng = jsonObject.getString("store_lng");

					store_tel = jsonObject.getString("store_tel");

					String order_state;

					if (jsonObject.getString("order_state").equals("null")) {

						order_state = "";
					} else {
						order_state = jsonObject.getString("order_state");// 订单状态
					}

					String order_paymentStatus;

					if (jsonObject.getString("order_paymentStatus")
							.equals("null")) {
						order_paymentStatus = "";
					} else {
						order_paymentStatus = jsonObject
								.getString("order_paymentStatus");// 支付状态:待付款unpaid、已付款paid

					}

					// 商品列表
					JSONArray jsonArray_goods = jsonObject
							.getJSONArray("goods_list");

					// Builds one adapter row per goods item. The shown price is the product price
					// plus the service price, so "100" and "20" give 120.0, stored as "120.0".
					// Both values must parse as doubles.
					for (int i = 0; i < jsonArray_goods.length(); i++) {

						JSONObject jsonObject_goods = jsonArray_goods
								.getJSONObject(i);
						// json解析
						// 商品id
						String product_id = jsonObject_goods
								.getString("product_id");
						// 分类id
						String category_id = jsonObject_goods
								.getString("category_id");
						// 商品名称
						String product_name = jsonObject_goods
								.getString("product_name");
						// 商品价格
						String product_price = jsonObject_goods
								.getString("product_price");
						// 上门价格
						String service_price = jsonObject_goods
								.getString("service_price");
						// 商品数量
						String product_count = jsonObject_goods
								.getString("product_count");
						// 商品图片
						String product_pic = jsonObject_goods
								.getString("product_pic");
						Map<String, Object> map_goods = new HashMap<String, Object>();
						map_goods.put("product_id", product_id);
						map_goods.put("category_id", category_id);
						map_goods.put("product_name", product_name);
						map_goods.put(
								"product_price",
								(Double.valueOf(product_price) + Double
										.valueOf(service_price)) + "");
						map_goods.put("product_count", product_count);
						map_goods.put("product_pic", product_pic);
						list_goods.add(map_goods);

						// 订单
						confirmOrder.setProduct_id(product_id);
						confirmOrder.setProduct_category_id(category_id);
						confirmOrder.setProduct_logo(product_pic);
						confirmOrder.setProduct_name(product_name);
						confirmOrder.setProduct_count(product_count);
						confirmOrder.setProduct_price((Double
								.valueOf(product_price) + Double
								.valueOf(service_price)) + "");

					}

					// Notifies once after all rows are appended, so the list redraws a single
					// time.
					adapter.notifyDataSetChanged();

					String appointment_datetime;

					if (jsonObject.getString("appointment_datetime").equals(
							"null")) {

						appointment_datetime = "";

					} else {
						appointment_datetime = jsonObject
								.getString("appointment_datetime");// 上门时间
					}

					confirmOrder.setStore_id(store_id);
					confirmOrder.setStore_name(store_name);
					confirmOrder.setStore_address(store_address);
					confirmOrder.setStore_tel(store_tel);
					confirmOrder.setStore_lat(store_lat);
					confirmOrder.setStore_lng(store_lng);
					confirmOrder.setAppointment_time(appointment_datetime);

					String service_datetime = jsonObject
							.getString("service_datetime");
					// Shows the service time first; the paid and unconsumed branch for non-wash
					// orders later replaces it with the appointment time.
					server_time.setText(service_datetime);

					String eCoin = jsonObject.getString("eCoin");// 消耗易币
					String coupn = jsonObject.getString("coupn");// 消耗优惠券

					JSONArray jsonArray_card = jsonObject
							.getJSONArray("card_list");
					// Copies each card's fields into a map; the summary below reads them back by
					// key.
					for (int i = 0; i < jsonArray_card.length(); i++) {
						JSONObject jsonObject_card = jsonArray_card
								.getJSONObject(i);
						// json
						// 消耗卡id
						String card_id = jsonObject_card.getString("card_id");
						// 消耗卡名称
						String card_name = jsonObject_card
								.getString("card_name");
						// 消耗金额
						String spend_money = jsonObject_card
								.getString("spend_money");
						// 消耗卡余额
						String left_money = jsonObject_card
								.getString("left_money");

						String type = jsonObject_card.getString("type");

						Map<String, Object> map_card = new HashMap<String, Object>();
						map_card.put("card_id", card_id);
						map_card.put("card_name", card_name);
						map_card.put("spend_money", spend_money);
						map_card.put("left_money", left_money);
						map_card.put("type", type);
						list_cards.add(map_card);

					}
					// This local shadows the total_paid field, which was already set from the same
					// key above.
					String total_paid = jsonObject.getString("total_paid");// 实付款
					String valide_code;// 验证码
					if (jsonObject.getString("valide_code").equals("null")) {
						valide_code = "";

					} else {
						valide_code = jsonObject.getString("valide_code");
					}

					JSONObject jsonObject_car = jsonObject
							.getJSONObject("carCategory");

					// isNull is true both when model is absent and when it is JSON null, and in
					// either case the car section is hidden.
					if (jsonObject_car.isNull("model")) {
						carInfoLayout.setVisibility(View.GONE);
					} else {
						String model = jsonObject_car.getString("model");
						String series = jsonObject_car.getString("series");
						String brand = jsonObject_car.getString("brand");
						String logo = jsonObject_car.getString("logo");
						String type = jsonObject_car.getString("type");

						Map<String, Object> map_car = new HashMap<String, Object>();
						map_car.put("type", type);
						map_car.put("model", model);
						map_car.put("series", series);
						map_car.put("brand", brand);
						map_car.put("logo", logo);
						// The logo is loaded from the reply's URL, and the name line joins brand
						// and series with a space.
						loader.DisplayImage(logo, carImg, false);
						carName.setText(brand + " " + series);
						carType.setText(model + " " + type);
					}

					store_nametv.setText(store_name);

					store_addresstv.setText(store_address);
					store_teltv.setText(store_tel);
					store_phonetv.setText(store_phone);

					store_name_.setText(store_name);

					time.setText(appointment_datetime);

					// An empty coupon value displays as "无"; the unpaid branch later rewrites this
					// line with different wording.
					coupon.setText("消耗优惠券:  "
							+ (coupn.equals("") ? "无" : coupn));

					// Builds two summaries. cardInfo lists every stored-value and count card and
					// is used for paid and refund orders. cardinfo lists only stored-value
					// deductions and is used for unpaid orders. For example, card "X" with spend
					// "30", left "70" and type "0" adds "X(消耗:30元 余额:70元)" to the first and
					// "X抵扣30" to the second. Types other than "0" and "1" are skipped.
					String cardInfo = "";

					String cardinfo = "";
					for (Map<String, Object> map : list_cards) {
						String card_name = (String) map.get("card_name");
						String spend_money = (String) map.get("spend_money");
						String left_money = (String) map.get("left_money");
						String type = (String) map.get("type");

						if (type.equals("0")) {
							cardInfo += card_name + "(消耗:" + spend_money
									+ "元 余额:" + left_money + "元)" + "\n";

							cardinfo += card_name + "抵扣" + spend_money + "\n";
						} else if (type.equals("1")) {
							cardInfo += card_name + "(消耗:1次 剩余:" + left_money
									+ "次)" + "\n";

						}

					}

					card_tv.setText("消耗消费卡:");
					// An empty summary displays as "无".
					cards.setText(cardInfo.equals("") ? "无" : cardInfo);

					// 隐藏车辆信息
					if (order_type.equals("2")) {

						TextView infoTv = (TextView) findViewById(R.id.wash_car);
						infoTv.setVisibility(View.VISIBLE);
						carInfoLayout.setVisibility(View.GONE);
					}
					// 退款中、退款成功、退款失败
					if (type_refund.equals("refunding")) {
						navigationlv.setVisibility(View.VISIBLE);
						telephonelv.setVisibility(View.VISIBLE);
						status.setText("退款中");
						status.setTextColor(getResources().getColor(R.color.gray));
						bottom_head.setVisibility(View.VISIBLE);
						bottom_body.setVisibility(View.VISIBLE);
						tv_pay.setVisibility(View.VISIBLE);

						tv_count.setVisibility(View.VISIBLE);
						coupon_card_e.setVisibility(View.VISIBLE);

						tv_count.setTextColor(getResources().getColor(
								R.color.gray));
						tv_pay.setTextColor(getResources().getColor(
								R.color.orange));
						tv_count.setText("共1件商品");
						// The item count is fixed text, and the paid amount shown is the
						// priceDouble extra from the Intent, not total_paid from the reply.
						tv_pay.setText("实付：￥" + priceDouble);

						TextView infoTv = (TextView) findViewById(R.id.tv_serve_info_tv);
						TextView telTv = (TextView) findViewById(R.id.tv_serve_tel_tv);
						infoTv.setVisibility(View.VISIBLE);
						telTv.setVisibility(View.VISIBLE);
						// ACTION_CALL dials without user confirmation and needs the CALL_PHONE
						// permission; the three refund branches attach the same handler.
						telTv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:4000000000"));
								startActivity(intent);
							}
						});

						return;
					} else if (type_refund.equals("refunded")) {
						navigationlv.setVisibility(View.VISIBLE);
						telephonelv.setVisibility(View.VISIBLE);
						status.setText("退款成功");
						status.setTextColor(getResources().getColor(R.color.gray));
						bottom_head.setVisibility(View.VISIBLE);

						bottom_body.setVisibility(View.VISIBLE);

						tv_pay.setVisibility(View.VISIBLE);

						tv_count.setVisibility(View.VISIBLE);
						coupon_card_e.setVisibility(View.VISIBLE);
						tv_count.setTextColor(getResources().getColor(
								R.color.gray));
						tv_pay.setTextColor(getResources().getColor(
								R.color.orange));
						tv_count.setText("共1件商品");
						tv_pay.setText("实付：￥" + priceDouble);

						TextView infoTv = (TextView) findViewById(R.id.tv_serve_info_tv);
						TextView telTv = (TextView) findViewById(R.id.tv_serve_tel_tv);
						infoTv.setVisibility(View.VISIBLE);
						telTv.setVisibility(View.VISIBLE);
						telTv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:4000000000"));
								startActivity(intent);
							}
						});

						// Only the refunded state offers the delete icon among the refund states.
						pic_delete_2.setVisibility(View.VISIBLE);

						pic_delete_2.setOnClickListener(this);
						return;
					} else if (type_refund.equals("refundfail")) {
						navigationlv.setVisibility(View.VISIBLE);
						telephonelv.setVisibility(View.VISIBLE);
						status.setText("退款失败");
						status.setTextColor(getResources().getColor(R.color.gray));
						bottom_head.setVisibility(View.VISIBLE);
						bottom_body.setVisibility(View.VISIBLE);

						tv_pay.setVisibility(View.VISIBLE);

						tv_count.setVisibility(View.VISIBLE);

						coupon_card_e.setVisibility(View.VISIBLE);

						tv_count.setTextColor(getResources().getColor(
								R.color.gray));
						tv_pay.setTextColor(getResources().getColor(
								R.color.orange));
						tv_count.setText("共1件商品");

						tv_pay.setText("实付：￥" + priceDouble);
						TextView infoTv = (TextView) findViewById(R.id.tv_serve_info_tv);
						TextView telTv = (TextView) findViewById(R.id.tv_serve_tel_tv);
						telTv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:4000000000"));
								startActivity(intent);
							}
						});

						infoTv.setVisibility(View.VISIBLE);
						telTv.setVisibility(View.VISIBLE);

						return;
					}

					// 支付状态:待付款unpaid、已付款paid
					// 订单状态:待服务unconsumed,待评论consumed,已完成completed

					if (order_paymentStatus.equals("paid")) {// 已支付

						if (order_state.equals("unconsumed")) {// 待服务

							navigationlv.setVisibility(View.VISIBLE);
							telephonelv.setVisibility(View.VISIBLE);
							status.setText("待服务");
							status.setTextColor(getResources().getColor(
									R.color.green));
							bottom_head.setVisibility(View.VISIBLE);
							bottom_body.setVisibility(View.VISIBLE);

							tv_pay.setVisibility(View.VISIBLE);

							tv_count.setVisibility(View.VISIBLE);

							tv_refund.setVisibility(View.VISIBLE);

							coupon_card_e.setVisibility(View.VISIBLE);

							appointmentTime.setVisibility(View.GONE);

							// 非洗车订单显示预约服务时间

							if (!order_type.equals("2")) {
								changed_server_tv.setText("预约服务时间:");
								server_time.setText(appointment_datetime);
								serverTime.setVisibility(View.VISIBLE);
							}

							// This is the only place the refund button gets a listener, so refunds
							// are reachable only for paid orders awaiting service.
							tv_refund.setOnClickListener(this);

							tv_refund.setTextColor(getResources().getColor(
									R.color.blue));
							tv_count.setTextColor(getResources().getColor(
									R.color.black));
							tv_pay.setTextColor(getResources().getColor(
									R.color.orange));

							tv_count.setText("共1件商品");

							tv_pay.setText("实付：￥" + priceDouble);

							tv_verification_code.setVisibility(View.VISIBLE);

							tv_scan_verification.setVisibility(View.VISIBLE);

							// An empty code shows only the label.
							tv_verification_code.setText("验证码:" + valide_code);

							return;

						} else if (order_state.equals("consumed")) {// 待评论

							navigationlv.setVisibility(View.VISIBLE);
							telephonelv.setVisibility(View.VISIBLE);
							status.setText("待评论");
							serverTime.setVisibility(View.VISIBLE);
							appointmentTime.setVisibility(View.GONE);
							status.setTextColor(getResources().getColor(
									R.color.blue));
							bottom_head.setVisibility(View.VISIBLE);
							bottom_body.setVisibility(View.VISIBLE);

							coupon_card_e.setVisibility(View.VISIBLE);

							tv_pay.setVisibility(View.VISIBLE);

							tv_count.setVisibility(View.VISIBLE);

							tv_count.setTextColor(getResources().getColor(
									R.color.black));

							tv_comment.setVisibility(View.VISIBLE);

							// The comment button is enabled only for paid orders awaiting review.
							tv_comment.setOnClickListener(this);

							tv_count.setText("共1件商品");

							tv_pay.setText("实付：￥" + priceDouble);

							return;
						} else if (order_state.equals("completed")) {// 已完成

							navigationlv.setVisibility(View.VISIBLE);
							telephonelv.setVisibility(View.VISIBLE);

							serverTime.setVisibility(View.VISIBLE);
							appointmentTime.setVisibility(View.GONE);
							status.setText("已完成");
							status.setTextColor(getResources().getColor(
									R.color.gray));
							bottom_head.setVisibility(View.VISIBLE);
							bottom_body.setVisibility(View.VISIBLE);

							// Completed orders can be deleted through the second icon.
							pic_delete_2.setVisibility(View.VISIBLE);

							tv_pay.setVisibility(View.VISIBLE);

							tv_count.setVisibility(View.VISIBLE);

							tv_count.setTextColor(getResources().getColor(
									R.color.black));

							coupon_card_e.setVisibility(View.VISIBLE);

							tv_count.setText("共1件商品");

							tv_pay.setText("实付：￥" + priceDouble);

							return;
						}

					} else if (order_paymentStatus.equals("unpaid")) {// 待付款

						status.setText("待付款");
						status.setTextColor(getResources().getColor(
								R.color.orange));
						bottom_head.setVisibility(View.VISIBLE);

						tv_pay.setVisibility(View.VISIBLE);

						tv_toPay.setVisibility(View.VISIBLE);

						pic_delete_1.setVisibility(View.VISIBLE);

						if (order_type.equals("3") || order_type.equals("4")) {
							appointmentTime.setVisibility(View.GONE);
						}

						// Relabels the coupon and card lines as bound rather than consumed, and
						// switches the card text to the stored-value deduction list.
						coupon.setText("绑定优惠券:  "
								+ (coupn.equals("") ? "无" : coupn));

						card_tv.setText("绑定消费卡:");
						cards.setText(cardinfo.equals("") ? "无" : cardinfo);

						coupon_card_e.setVisibility(View.VISIBLE);

						tv_pay.setText("实付：￥" + priceDouble);

						return;

					}

				} else if (jo.get("code").equals("403")) {
					Toast.makeText(getApplicationContext(),
							jo.getString("message"), Toast.LENGTH_SHORT).show();
				}

			} else if (url.equals(Constant.Server2.ORDER_DELETE)) {
				// The dialog is dismissed before the code is checked, so it closes whatever the
				// outcome.
				progressDialog.dismiss();
				if (jo.get("code").equals("200")) {
					Toast.makeText(this, "删除订单成功！", Toast.LENGTH_SHORT).show();
					// A successful delete closes the page, since the order it showed no longer
					// exists.
					finish();
				} else if (jo.get("code").equals("403")) {
					Toast.makeText(this, jo.getString("message"),
							Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			progressDialog.dismiss();
		}
	}

	// 删除对话框
	private void showdialog(final String order_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认删除？");
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				delete(order_id);
				dialog.dismiss();

				// Shown after the request is posted; OnMessageResponse dismisses it when the
				// delete reply or a null reply arrives.
				progressDialog.show();

			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 删除按钮
	private void delete(String order_id) {
		JSONObject params_delete = new JSONObject();
		try {
			params_delete.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params_delete,
				Constant.Server2.ORDER_DELETE, this);
	}

	// 回到首页
	public void huidaoshouye() {
		 // Calling finish first only marks the activity as finishing, so the startActivity and
		 // sendBroadcast calls below still run.
		 finish();
		Intent intent_toHomepage = new Intent(this,
				MainActivity.class);
		
		startActivity(intent_toHomepage);
		
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		// 然后，通过sendBroadcast()发送就可以了。
		sendBroadcast(intent);
	}

}
