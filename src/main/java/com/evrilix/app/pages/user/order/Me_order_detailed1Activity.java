/*
 * Shows the detail of one order and the actions allowed in its current state. onCreate reads the
 * order id and display values from the launching intent, posts an order-detail request, starts a
 * location client and starts the navigation engine. The server reply comes back through
 * OnMessageResponse, which fills the goods list, the card list, the car info and a shared
 * StoreModel. It then picks the status text and visible buttons from the refund type, the payment
 * status and the order state. Clicks lead to payment, refund, comment, scan, the store location
 * screen or a delete request, whose reply returns to the same response method.
 */
package com.evrilix.app.pages.user.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.evrilix.app.R;
import com.evrilix.app.core.adapter.OrderDetailAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.CaptureActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.PingLunActivity;
import com.evrilix.app.core.ui.store.ShoppingSubmitActivity;
import com.evrilix.app.core.ui.user.order.Me_order_detailed4Activity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.asyncloadimage.ImageLoader;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that PushData replies are delivered to OnMessageResponse, which
 * tells requests apart by their URL.
 */
public class Me_order_detailed1Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private TextView store_nametv;//店铺名称
	private TextView store_addresstv;//店铺地址
	private TextView store_teltv;//座机号码
	private TextView store_phonetv;//手机号码
	private TextView store_name_;//店铺名称
	private TextView status;//状态
	private TextView time;//预约时间
	private ListView goodss_list;//商品listview
	private OrderDetailAdapter adapter;//商品适配器
	private TextView coupon;//优惠券
	private TextView cards;//消费卡
	private LinearLayout xxxy;//消息下拉
	private LinearLayout xiaoxixx;
	private LinearLayout fanhuijian;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private ImageLoader loader;
	private TextView navigationtv;//在地图中显示
	private LinearLayout navigationlv;
	private LinearLayout telephonelv;
	private ImageView pic_delete_1,pic_delete_2;
	private LinearLayout bottom_head,bottom_body,coupon_card_e;
	private TextView tv_count,tv_pay,tv_toPay,tv_refund,tv_verification_code,tv_scan_verification,tv_comment;
	/**
	 * These come from the launching intent, not from the server reply, and are shown as they are
	 * in the bottom bar, for example "共3件商品" when counts is "3".
	 */
	private String counts,priceDouble,type_refund,order_type;
	private StringTokenizer st;
	/**
	 * Longitude and latitude strings, rewritten by updateLocationInfo on every location fix.
	 */
	private String jingdu,weidu;
	String store_tel;
	protected PushData pushData;
	private String order_id;
	private TextView comment;
	/**
	 * Filled from the order-detail reply and forwarded to the location screen; they stay null
	 * until that reply has been handled.
	 */
	private String store_lat,store_lng,store_name;
	private BaiduMap baiduMap;
	private MapView mapView;
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	/**
	 * Lets refreshLocation centre the map only on the first fix, so later fixes move the marker
	 * without moving the camera.
	 */
	private boolean isFirstLoc = true; // 第一次定位
	/**
	 * Set to true only by the engine-init success callback.
	 */
	private boolean mIsEngineInitSuccess = false;
	private ImageView carImg = null; //车标
	private TextView carName = null;
	private TextView carType = null;
	private View carInfoLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_order_waitpay_detailed1);
		loader = new ImageLoader(this);
		init();
	}
	/**
	 * The adapter holds this same list object, so rows added in OnMessageResponse appear after
	 * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
	 */
	List<Map<String,Object>> list_goods=new ArrayList<Map<String,Object>>();//商品集合
	List<Map<String,Object>> list_cards=new ArrayList<Map<String,Object>>();//消费卡集合
	/**
	 * Gathers the store, car and goods data from the detail reply; the pay button sends it on as a
	 * one-element list, so it holds empty fields until the reply arrives.
	 */
	private StoreModel storeModel=new StoreModel();//发送到支付页面
	/**
	 * Replaced for each goods item in the reply, so after the loop it holds the last item, which
	 * is the one the comment button sends.
	 */
	private GoodsModel goodsModel=new GoodsModel();
	private List<GoodsModel> goodsModels=new ArrayList<GoodsModel>();

	private void init() {
		carImg = (ImageView) findViewById(R.id.imageView1);
		carName = (TextView) findViewById(R.id.textView2);
		carType = (TextView) findViewById(R.id.textView21);
		carInfoLayout = findViewById(R.id.car_info);
		store_nametv=(TextView)findViewById(R.id.store_name);
		store_addresstv=(TextView)findViewById(R.id.store_address);
		navigationtv=(TextView)findViewById(R.id.navigation);
		store_teltv=(TextView)findViewById(R.id.store_tel);
		store_phonetv=(TextView)findViewById(R.id.store_phone);
		
		telephonelv=(LinearLayout)findViewById(R.id.telephone);
		navigationlv=(LinearLayout)findViewById(R.id.navigationlv);
		navigationlv.setOnClickListener(this);
		store_name_=(TextView)findViewById(R.id.store_name_);
		status=(TextView)findViewById(R.id.status);
		time=(TextView)findViewById(R.id.time);
		goodss_list=(ListView)findViewById(R.id.goodss_list);
		// The adapter is bound while the list is still empty and is refreshed once the reply is
		// parsed.
		adapter=new OrderDetailAdapter(Me_order_detailed1Activity.this, list_goods);
		
		goodss_list.setAdapter(adapter);
		
		coupon=(TextView)findViewById(R.id.e_money);
		cards=(TextView)findViewById(R.id.cards);
		
		xxxy=(LinearLayout)findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
		// The message panel starts hidden, which matches flag starting as false.
		xiaoxixx.setVisibility(View.GONE);
		
		fanhuijian=(LinearLayout)findViewById(R.id.fanhuijian);
		fanhuijian.setOnClickListener(this);
		xiaoxitiaozhuan=(LinearLayout)findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout)findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		bottom_head=(LinearLayout)findViewById(R.id.bottom_head);
		bottom_body=(LinearLayout)findViewById(R.id.bottom_body);
		coupon_card_e=(LinearLayout)findViewById(R.id.coupon_card_e);
		
		tv_count=(TextView)findViewById(R.id.tv_count);
		tv_pay=(TextView)findViewById(R.id.tv_pay);
		tv_toPay=(TextView)findViewById(R.id.tv_toPay);
		tv_refund=(TextView)findViewById(R.id.tv_refund);
		tv_verification_code=(TextView)findViewById(R.id.tv_verification_code);
		tv_scan_verification=(TextView)findViewById(R.id.tv_scan_verification);
		tv_comment=(TextView)findViewById(R.id.tv_comment);
		
		pic_delete_1=(ImageView)findViewById(R.id.pic_delete_1);
		pic_delete_2=(ImageView)findViewById(R.id.pic_delete_2);
		pic_delete_1.setOnClickListener(this);
		pic_delete_2.setOnClickListener(this);
		tv_toPay.setOnClickListener(this);
		tv_scan_verification.setOnClickListener(this);
		tv_comment.setOnClickListener(this);

		// The response handler calls equals on order_type and type_refund, so the launcher is
		// expected to supply both extras along with order_id.
		Intent intent=getIntent();
		order_id=intent.getStringExtra("order_id");
		counts=intent.getStringExtra("counts");
		priceDouble=intent.getStringExtra("priceDouble");
		type_refund=intent.getStringExtra("type_refund");
		order_type=intent.getStringExtra("order_type");
		// The request is sent first and answered asynchronously; location and the navigation
		// engine start while it is pending.
		doback(order_id);
		ss();
		initBaiduMap();
	}

	/**
	 * Builds {"order_id": id} and posts it with the user token; the reply comes back to
	 * OnMessageResponse under ORDER_DETAIL. It also sets pushData, which the delete clicks reuse,
	 * so this must run before any delete.
	 */
	private void doback(String order_id) {
		pushData=PushData.getInstance();
		JSONObject params=new JSONObject();
		try {
			params.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.ORDER_DETAIL, this);
	}
	/**
	 * Tracks whether the message panel is showing; false means hidden.
	 */
	boolean flag=false;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xxxy:
			// Each tap flips the panel: hidden becomes visible and the reverse, with flag kept in
			// step.
			if(flag!=true){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag=true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag=false;
			}
			
			break;
		case R.id.fanhuijian:
			finish();
			
			break;
		case R.id.tv_toPay://申报选中店铺商品
			// Hands storeModel to the payment screen; it only carries data once the detail reply
			// has been parsed.
			Intent intent_topay=new Intent(Me_order_detailed1Activity.this,ShoppingSubmitActivity.class);
			ArrayList<StoreModel> list_store=new ArrayList<StoreModel>();
			list_store.add(storeModel);
			intent_topay.putExtra("list_all", list_store);
			startActivity(intent_topay);
			break;
		case R.id.tv_refund:
			Intent intent=new Intent(Me_order_detailed1Activity.this,Me_order_detailed4Activity.class);
			intent.putExtra("order_id", order_id);
			startActivity(intent);
			break;
		case R.id.pic_delete_1:
			// Asks the server to delete this order; a 200 reply closes the screen in
			// OnMessageResponse.
			JSONObject params_delete1=new JSONObject();
			try {
				params_delete1.put("order_id", order_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params_delete1, Constant.Server2.ORDER_DELETE, this);
			break;
		case R.id.tv_scan_verification://扫一扫页面
			Intent intent_scan=new Intent(Me_order_detailed1Activity.this,CaptureActivity.class);
			startActivity(intent_scan);
			break;
		case R.id.tv_comment://点击去评论按钮
			Intent intent_comment=new Intent(Me_order_detailed1Activity.this,PingLunActivity.class);
			// Null fields are sent as empty strings so the comment screen always gets a string.
			intent_comment.putExtra("store_id", storeModel.getStore_id()==null?"":storeModel.getStore_id());
			intent_comment.putExtra("store_name", storeModel.getStore_name()==null?"":storeModel.getStore_name());
			intent_comment.putExtra("goods_id", goodsModel.getId()==null?"":goodsModel.getId());
			intent_comment.putExtra("goods_name", goodsModel.getName()==null?"":goodsModel.getName());
			intent_comment.putExtra("goods_pic", goodsModel.getLogo()==null?"":goodsModel.getLogo());
			intent_comment.putExtra("order_id", order_id);
			// Price is the count times the unit price, for example count "2" and price "35.5" give
			// "71.0". parseInt throws NumberFormatException if the count is not a whole number.
			intent_comment.putExtra("price", Integer.parseInt(goodsModel.getCount())*Double.valueOf(goodsModel.getDiscount_price())+"");
			startActivity(intent_comment);
			// This screen is closed so that going back from the comment screen does not return to
			// it.
			finish();
			break;
		case R.id.pic_delete_2:
			JSONObject params_delete2=new JSONObject();
			try {
				params_delete2.put("order_id", order_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params_delete2, Constant.Server2.ORDER_DELETE, this);
			break;
		case R.id.navigationlv:
			//跳转数据
			Intent resultx = new Intent();
			// Opens the location screen by explicit package and class name, passing the store
			// fields taken from the detail reply.
			resultx.setClassName("com.evrilix.app", "com.evrilix.app.widget.LocationActivity");
			resultx.putExtra("store_tel", store_tel);
			resultx.putExtra("store_lat", store_lat);
			resultx.putExtra("store_lng", store_lng);
			resultx.putExtra("store_name", store_name);
			startActivity(resultx);
			break;
		case R.id.xiaoxitiaozhuan:
			Intent xiaoxiintent=new Intent(Me_order_detailed1Activity.this, Me_setting2Activity.class);
			startActivity(xiaoxiintent);
			break;
		case R.id.shouyetiaozhuan:
			// Closes this screen and opens the home screen, see huidaoshouye.
			huidaoshouye();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(jo!=null){
			if(url.equals(Constant.Server3.ORDER_DETAIL)){//订单详情
				// jo.get returns an Object, so this only matches when the server sends the code as
				// the string "200"; a numeric 200 would match neither branch.
				if(jo.get("code").equals("200")){
					JSONObject jsonObject = jo.getJSONObject("order_items");
					String store_id=jsonObject.getString("store_id");
					store_name=jsonObject.getString("store_name");
					// getString turns a JSON null into the text "null", which is replaced by an
					// empty string for display.
					String store_phone=jsonObject.getString("store_phone").equals("null")?"":jsonObject.getString("store_phone");
					String store_address=jsonObject.getString("store_address");
					store_lat=jsonObject.getString("store_lat");
					store_lng=jsonObject.getString("store_lng");
					store_tel=jsonObject.getString("store_tel");
					String order_state=jsonObject.getString("order_state").equals("null")?"":jsonObject.getString("order_state");
					String order_paymentStatus=jsonObject.getString("order_paymentStatus").equals("null")?"":jsonObject.getString("order_paymentStatus");
					// Each goods entry becomes both an adapter row map and a GoodsModel, so the
					// list view and the payment data are filled from the same fields.
					JSONArray jsonArray_goods = jsonObject.getJSONArray("goods_list");
					for (int i = 0; i < jsonArray_goods.length(); i++) {
						JSONObject jsonObject_goods = jsonArray_goods.getJSONObject(i);
						String product_id=jsonObject_goods.getString("product_id");
						String category_id=jsonObject_goods.getString("category_id");
						String product_name=jsonObject_goods.getString("product_name");
						String product_price=jsonObject_goods.getString("product_price");
						String service_price=jsonObject_goods.getString("service_price");
						String product_count=jsonObject_goods.getString("product_count");
						String product_pic=jsonObject_goods.getString("product_pic");
						Map<String, Object> map_goods=new HashMap<String, Object>();
						map_goods.put("product_id", product_id);
						map_goods.put("category_id", category_id);
						map_goods.put("product_name", product_name);
						// The row price adds the product and service prices, for example "30" and
						// "5.5" give "35.5"; a value that is not a number throws
						// NumberFormatException.
						map_goods.put("product_price", Double.valueOf(product_price)+Double.valueOf(service_price)+"");
						map_goods.put("product_count", product_count);
						map_goods.put("product_pic", product_pic);
						list_goods.add(map_goods);
						
						goodsModel=new GoodsModel();
						goodsModel.setId(product_id);
						goodsModel.setName(product_name);
						goodsModel.setLogo(product_pic);
						goodsModel.setCount(product_count);
						goodsModel.setCategory_id(category_id);
						goodsModel.setDiscount_price(Double.valueOf(product_price)+Double.valueOf(service_price)+"");
						goodsModels.add(goodsModel);
					}
					// Refreshes the list once, after every goods row has been added.
					adapter.notifyDataSetChanged();
					String appointment_datetime=jsonObject.getString("appointment_datetime").equals("null")?"":jsonObject.getString("appointment_datetime");
					String service_datetime=jsonObject.getString("service_datetime");
					String eCoin=jsonObject.getString("eCoin");
					String coupn=jsonObject.getString("coupn");
					JSONArray jsonArray_card = jsonObject.getJSONArray("card_list");
					for (int i = 0; i < jsonArray_card.length(); i++) {
						JSONObject jsonObject_card = jsonArray_card.getJSONObject(i);
						String card_id=jsonObject_card.getString("card_id");
						String card_name=jsonObject_card.getString("card_name");
						String spend_money=jsonObject_card.getString("spend_money");
						String left_money=jsonObject_card.getString("left_money");
						Map<String, Object> map_card=new HashMap<String, Object>();
						map_card.put("card_id", card_id);
						map_card.put("card_name", card_name);
						map_card.put("spend_money", spend_money);
						map_card.put("left_money", left_money);
						list_cards.add(map_card);
					}
					String total_paid=jsonObject.getString("total_paid");
					String valide_code=jsonObject.getString("valide_code").equals("null")?"":jsonObject.getString("valide_code");
					// If model is missing or JSON null the car block is hidden and storeModel gets
					// no car fields.
					JSONObject jsonObject_car = jsonObject.getJSONObject("carCategory");
					if (jsonObject_car.isNull("model")) {
						Log.e("车标为空","车标为空");
						carInfoLayout.setVisibility(View.GONE);
					}else{
						String model=jsonObject_car.getString("model");
						String series=jsonObject_car.getString("series");
						String brand=jsonObject_car.getString("brand");
						String logo=jsonObject_car.getString("logo");
						String type=jsonObject_car.getString("type");
						storeModel.setType(type);
						storeModel.setModel(model);
						storeModel.setBrand(brand);
						storeModel.setLogo(logo);
						storeModel.setSeries(series);
						Map<String,Object> map_car=new HashMap<String,Object>();
						map_car.put("type", type);
						map_car.put("model", model);
						map_car.put("series", series);
						map_car.put("brand", brand);
						map_car.put("logo", logo);
						// Shows the brand logo and two text lines, for example brand plus series,
						// then model plus type.
						loader.DisplayImage(logo, carImg, false);
						carName.setText(brand+" "+series);
						carType.setText(model+" "+type);
					}
					//封装数据
					storeModel.setStore_id(store_id);
					storeModel.setStore_name(store_name);
					storeModel.setStore_address(store_address);
					storeModel.setStore_lat(store_lat);
					storeModel.setStore_lng(store_lng);
					storeModel.setTime(appointment_datetime);
					storeModel.setGoods_list(goodsModels);
					store_nametv.setText(store_name);
					store_addresstv.setText(store_address);
					store_teltv.setText(store_tel);
					store_phonetv.setText(store_phone);
					
					store_name_.setText(store_name);
					time.setText(appointment_datetime);
					// An empty coupon value shows the fallback text instead of a blank.
					coupon.setText("消耗优惠券:  "+(coupn.equals("")?"没有消耗优惠券":coupn));
					String cardInfo="";
					// Each card becomes one line with its name, amount spent and balance, for
					// example "A(消耗:20元 余额:80元)" followed by a newline.
					for (Map<String,Object> map : list_cards) {
						String card_name=(String) map.get("card_name");
						String spend_money=(String) map.get("spend_money");
						String left_money=(String) map.get("left_money");
						cardInfo += card_name+"(消耗:"+spend_money+"元 余额:"+left_money+"元)"+"\n";
					}
					cards.setText(cardInfo.equals("")?"没有消耗消费卡":cardInfo);
					// Order type "2" shows the wash_car notice and hides the car block even when
					// car data was present.
					if (order_type.equals("2")) {
						TextView infoTv=(TextView) findViewById(R.id.wash_car);
						infoTv.setVisibility(View.VISIBLE);
						carInfoLayout.setVisibility(View.GONE);
					}
					// Refund state is checked first; payment status and order state are only used
					// when type_refund matches none of the three refund values. If nothing
					// matches, the views keep their layout defaults.
					if(type_refund.equals("refunding")){//退款中
						navigationlv.setVisibility(View.VISIBLE);
						telephonelv.setVisibility(View.VISIBLE);
						status.setText("退款中");
						status.setTextColor(getResources().getColor(R.color.gray));
						bottom_head.setVisibility(View.VISIBLE);
						bottom_body.setVisibility(View.VISIBLE);
						tv_pay.setVisibility(View.VISIBLE);
						tv_count.setVisibility(View.VISIBLE);
						coupon_card_e.setVisibility(View.VISIBLE);
						tv_count.setTextColor(getResources().getColor(R.color.gray));
						tv_pay.setTextColor(getResources().getColor(R.color.orange));
						tv_count.setText("共"+counts+"件商品");
						tv_pay.setText("实付：￥"+priceDouble);
						TextView infoTv=(TextView) findViewById(R.id.tv_serve_info_tv);
						TextView telTv=(TextView) findViewById(R.id.tv_serve_tel_tv);
						infoTv.setVisibility(View.VISIBLE);
						telTv.setVisibility(View.VISIBLE);
						// Calls a fixed service number with ACTION_CALL, which dials at once and
						// needs the CALL_PHONE permission.
						telTv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
				    			   startActivity(intent);
							}
						});
						
					}else if(type_refund.equals("refunded")){//退款成功
						navigationlv.setVisibility(View.VISIBLE);
						telephonelv.setVisibility(View.VISIBLE);
						status.setText("退款成功");
						status.setTextColor(getResources().getColor(R.color.gray));
						bottom_head.setVisibility(View.VISIBLE);
						bottom_body.setVisibility(View.VISIBLE);
						tv_pay.setVisibility(View.VISIBLE);
						tv_count.setVisibility(View.VISIBLE);
						coupon_card_e.setVisibility(View.VISIBLE);
						tv_count.setTextColor(getResources().getColor(R.color.gray));
						tv_pay.setTextColor(getResources().getColor(R.color.orange));
						tv_count.setText("共"+counts+"件商品");
						tv_pay.setText("实付：￥"+priceDouble);
						TextView infoTv=(TextView) findViewById(R.id.tv_serve_info_tv);
						TextView telTv=(TextView) findViewById(R.id.tv_serve_tel_tv);
						infoTv.setVisibility(View.VISIBLE);
						telTv.setVisibility(View.VISIBLE);
						telTv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
				    			   startActivity(intent);
							}
						});
						// Only the refunded state and the completed state show the second delete
						// icon.
						pic_delete_2.setVisibility(View.VISIBLE);
						pic_delete_2.setOnClickListener(this);
					}else if(type_refund.equals("refundfail")){//退款失败
						navigationlv.setVisibility(View.VISIBLE);
						telephonelv.setVisibility(View.VISIBLE);
						status.setText("退款失败");
						status.setTextColor(getResources().getColor(R.color.gray));
						bottom_head.setVisibility(View.VISIBLE);
						bottom_body.setVisibility(View.VISIBLE);
						tv_pay.setVisibility(View.VISIBLE);
						tv_count.setVisibility(View.VISIBLE);
						coupon_card_e.setVisibility(View.VISIBLE);
						tv_count.setTextColor(getResources().getColor(R.color.gray));
						tv_pay.setTextColor(getResources().getColor(R.color.orange));
						tv_count.setText("共"+counts+"件商品");
						tv_pay.setText("实付：￥"+priceDouble);
						TextView infoTv=(TextView) findViewById(R.id.tv_serve_info_tv);
						TextView telTv=(TextView) findViewById(R.id.tv_serve_tel_tv);
						telTv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
				    			   startActivity(intent);
							}
						});
						infoTv.setVisibility(View.VISIBLE);
						telTv.setVisibility(View.VISIBLE);
					}
					else if(order_paymentStatus.equals("paid")){//已付款的订单
						// For paid orders the order state selects pending service, awaiting
						// comment or completed; any other state changes nothing.
						if(order_state.equals("unconsumed")){//待服务
							navigationlv.setVisibility(View.VISIBLE);
							telephonelv.setVisibility(View.VISIBLE);
							status.setText("待服务");
							status.setTextColor(getResources().getColor(R.color.green));
							bottom_head.setVisibility(View.VISIBLE);
							bottom_body.setVisibility(View.VISIBLE);
							tv_pay.setVisibility(View.VISIBLE);
							tv_count.setVisibility(View.VISIBLE);
							tv_refund.setVisibility(View.VISIBLE);
							coupon_card_e.setVisibility(View.VISIBLE);
							// The refund button gets its listener only here, so it does nothing in
							// the other states.
							tv_refund.setOnClickListener(this);
							tv_refund.setTextColor(getResources().getColor(R.color.blue));
							tv_count.setTextColor(getResources().getColor(R.color.black));
							tv_pay.setTextColor(getResources().getColor(R.color.orange));
							tv_count.setText("共"+counts+"件商品");
							tv_pay.setText("实付：￥"+priceDouble);
							tv_verification_code.setVisibility(View.VISIBLE);
							tv_scan_verification.setVisibility(View.VISIBLE);
							// The verification code is shown only for pending service, together
							// with the scan button.
							tv_verification_code.setText("验证码:"+valide_code);
						}else if(order_state.equals("consumed")){//待评论
							navigationlv.setVisibility(View.VISIBLE);
							telephonelv.setVisibility(View.VISIBLE);
							status.setText("待评论");
							status.setTextColor(getResources().getColor(R.color.blue));
							bottom_head.setVisibility(View.VISIBLE);
							bottom_body.setVisibility(View.VISIBLE);
							coupon_card_e.setVisibility(View.VISIBLE);
							tv_pay.setVisibility(View.VISIBLE);
							tv_count.setVisibility(View.VISIBLE);
							tv_count.setTextColor(getResources().getColor(R.color.black));
							tv_comment.setVisibility(View.VISIBLE);
							// The comment button is shown only in the awaiting-comment state.
							tv_comment.setOnClickListener(this);
							tv_count.setText("共"+counts+"件商品");
							tv_pay.setText("实付：￥"+priceDouble);
						}else if(order_state.equals("completed")){//已完成
							navigationlv.setVisibility(View.VISIBLE);
							telephonelv.setVisibility(View.VISIBLE);
							status.setText("已完成");
							status.setTextColor(getResources().getColor(R.color.gray));
							bottom_head.setVisibility(View.VISIBLE);
							bottom_body.setVisibility(View.VISIBLE);
							pic_delete_2.setVisibility(View.VISIBLE);
							tv_pay.setVisibility(View.VISIBLE);
							tv_count.setVisibility(View.VISIBLE);
							tv_count.setTextColor(getResources().getColor(R.color.black));
							coupon_card_e.setVisibility(View.VISIBLE);
							tv_count.setText("共"+counts+"件商品");
							tv_pay.setText("实付：￥"+priceDouble);
						}
					}else if(order_paymentStatus.equals("unpaid")){//待付款
						status.setText("待付款");
						status.setTextColor(getResources().getColor(R.color.orange));
						bottom_head.setVisibility(View.VISIBLE);
						tv_pay.setVisibility(View.VISIBLE);
						tv_toPay.setVisibility(View.VISIBLE);
						pic_delete_1.setVisibility(View.VISIBLE);
						tv_pay.setText("实付：￥"+priceDouble);
					}
				}else if(jo.get("code").equals("403")){
					Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}else if(url.equals(Constant.Server2.ORDER_DELETE)){//删除订单
				if(jo.get("code").equals("200")){
					Toast.makeText(Me_order_detailed1Activity.this, "删除订单成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else if(jo.get("code").equals("403")){
					Toast.makeText(Me_order_detailed1Activity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Options are applied and the listener registered before start, so the first fix reaches
	 * MyLocationListener; requestLocation then asks for a fix at once.
	 */
	public void ss() {
		locationClient = new LocationClient(getApplicationContext());
		// 初始化location
		initLocationClient(locationClient);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		locationClient.requestLocation();
	}

	private void initLocationClient(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		// 高精度定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间
		option.setScanSpan(5000);
		// Together with the options above this asks for high-accuracy fixes in bd09ll coordinates
		// every 5000 ms, with address and device direction included.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}
	/**
	 * Null fixes are dropped; every other fix is passed to updateLocationInfo.
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Receive Location
				updateLocationInfo(location);
			}
		}

	}
	@Override
	protected void onDestroy() {
		// The client is stopped before the activity is destroyed so no more location callbacks
		// arrive.
		locationClient.stop();
		super.onDestroy();
	}
	//刷新位置信息
	private void updateLocationInfo(BDLocation location) {
		// Joins longitude and latitude as "lng/lat" and splits them again, for example 116.4 and
		// 39.91 give "116.4/39.91", then jingdu "116.4" and weidu "39.91". A double's text never
		// contains "/", so there are always exactly two tokens.
		StringBuffer buf1 = new StringBuffer();
		buf1.append(location.getLongitude());
		buf1.append("/");
		buf1.append(location.getLatitude());
		String s = buf1.toString();
		st = new StringTokenizer(s, "/");
		jingdu = st.nextToken();
		weidu = st.nextToken();
		Log.e("jingdu", jingdu);
		Log.e("weidu", weidu);
	}

	private void initBaiduMap() {
		// Starts the navigation engine with the external storage path as its directory; success is
		// reported through mNaviEngineInitListener, and the auth result callback takes no action.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
			
			@Override
			public void onAuthResult(int status, String msg) {
				
			}
		});
	}
	/**
	 * Only the success callback changes state; start and failure leave mIsEngineInitSuccess as it
	 * is.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			//导航引擎初始化成功
        	mIsEngineInitSuccess = true;
        }
        public void engineInitStart() {
        }
        public void engineInitFail() {
        }
	};
/**
 * Returns the external storage root when storage is mounted, otherwise null.
 */
private String getSdcardDir() {
		
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
	}
/**
 * Builds an explicit intent from a package and class name, the same way the navigationlv click
 * builds its intent inline.
 */
private Intent activityIntent(String pkg, String componentName) {
		
		Intent result = new Intent();
		result.setClassName(pkg, componentName);
        return result;
		
	}
/**
 * Pushes the fix to baiduMap with its accuracy radius and a fixed direction of 100, and centres
 * the map only on the first fix. baiduMap must be assigned before this is called.
 */
private void refreshLocation(BDLocation location) {
    
	MyLocationData locData = new MyLocationData.Builder()
	.accuracy(location.getRadius())
	// 方向信息，顺时针0-360
	.direction(100).latitude(location.getLatitude())
	.longitude(location.getLongitude()).build();
	baiduMap.setMyLocationData(locData);
    if (isFirstLoc) {
        isFirstLoc = false;
        LatLng ll = new LatLng(location.getLatitude(),
                location.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(u);
    }
}
	/**
	 * Finishes this screen, opens MainActivity, then sends a broadcast with the action
	 * android.intent.action.MY_BROADCAST and a msg extra to any receiver registered for it.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(Me_order_detailed1Activity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
