/*
 * Shows one card order, which it looks up by order_id. init reads the order's extras from the
 * launching Intent, binds the views and sets the click handlers. doback then asks the server for
 * the order details and shows either the paid summary or the unpaid panel. Tapping toPay posts a
 * card order, and OnMessageResponse handles the reply: a price that rounds to 0.00 is paid at once
 * through xx, and any other price opens ShoppingZhifuActivity. Fields such as batch, counts,
 * priceDouble, online_amount and order_total_sn carry state between these steps.
 */
package com.evrilix.app.pages.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ShoppingZhifuActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.pages.user.member.Me_memberActivity;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_orderform_cardActivity extends BaseActivity implements BusinessResponse{

	private LinearLayout goback;
	private LinearLayout unpaid;
	private LinearLayout paid;
	private TextView toPay;
	private TextView status_text;
	private TextView card_name;
	private TextView range;
	private TextView price;
	private TextView price_all;
	private ImageView delete;
	private TextView consume_coupon;
	private TextView cards;
	private TextView count;
	private TextView price_;
	private WebView webview;
	private String coupn;
	private String batch;
	private String card_scope;
	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	private StoreModel storeModel;
	/**
	 * doback fills this with one map per consumed card, holding card_id, card_name, spend_money
	 * and left_money; it is never cleared, so each successful paid reply adds to what is already
	 * there.
	 */
	List<Map<String, Object>> list_cards = new ArrayList<Map<String,Object>>();
	List<StoreModel> list_StoreModels = null;
	private String priceDouble;
	private String counts;
	private String order_Paymentstatus;
	private String order_id;
	private String orderSN;
	private String card_id;
	private JSONArray jsonArray_card = new JSONArray();
	private JSONArray jsonArray_cards;
	/**
	 * Rebuilt on each toPay tap, so it holds exactly one entry: the shared jsonObject_card.
	 */
	private JSONArray jsonArray_cards_for_card = new JSONArray();
	/**
	 * Reused across taps; putting card_id and count again overwrites the earlier values rather
	 * than adding keys.
	 */
	private JSONObject jsonObject_card = new JSONObject();
	/**
	 * *   网络请求工具
	 */
	protected PushData pushData;
	/**
	 * Set from the CARD_CREATEORDER reply and read by xx or passed to the payment screen, so xx
	 * must run only after that reply has arrived.
	 */
	private String online_amount;
	private String order_total_sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_orderfrom_card);
		//初始化网络请求方法
		pushData = PushData.getInstance();
		init();
		// Runs after init, so order_id has already been read from the Intent.
		doback(order_id);
	} 

	private void init() {
		Intent intent = getIntent();
		list_StoreModels = (ArrayList<StoreModel>) intent.getSerializableExtra("list_all");
		batch = intent.getStringExtra("batch");
		orderSN = intent.getStringExtra("order_sn");
		card_id = intent.getStringExtra("card_id");
		// Everything from here to the end of init runs only when list_all holds at least one
		// StoreModel, including order_id, counts, priceDouble and every view binding; only the
		// first model is used.
		if (list_StoreModels != null&&list_StoreModels.size()>0) {
			storeModel = list_StoreModels.get(0);
		
		order_id = intent.getStringExtra("order_id"); 
		counts = intent.getStringExtra("counts");
		priceDouble = intent.getStringExtra("priceDouble");
		goback = (LinearLayout) findViewById(R.id.goback);
		unpaid = (LinearLayout) findViewById(R.id.unpaid);
		paid = (LinearLayout) findViewById(R.id.paid);
		toPay = (TextView) findViewById(R.id.toPay);
		status_text = (TextView) findViewById(R.id.status_text);
		card_name = (TextView) findViewById(R.id.card_name);
		range = (TextView) findViewById(R.id.range);
		price = (TextView) findViewById(R.id.price);
		price_all = (TextView) findViewById(R.id.price_all);
		delete = (ImageView) findViewById(R.id.delete);
		consume_coupon = (TextView) findViewById(R.id.consume_coupon);
		cards = (TextView) findViewById(R.id.cards);
		count = (TextView) findViewById(R.id.count);
		price_ = (TextView) findViewById(R.id.price_);
		

		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Me_orderform_cardActivity.this.finish();

			}
		});
		
		
		toPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					// The order request carries the card as a one-element card_list of card_id and
					// count, plus batch from the Intent and empty voucher_id and e_currency;
					// OnMessageResponse handles the reply under CARD_CREATEORDER.
					jsonObject_card.put("card_id", card_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				pushData = PushData.getInstance();
				JSONObject o = new JSONObject();
				try {
					jsonObject_card.put("count", counts);
					jsonArray_cards_for_card = new JSONArray();
					jsonArray_cards_for_card.put(jsonObject_card);
					o.put("voucher_id", "");
					o.put("e_currency", "");
					o.put("batch", batch);
					o.put("member_card_list", jsonArray_cards);
					o.put("card_list", jsonArray_cards_for_card);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pushData.httpClientPostSendWithToken(o, Constant.Server1.CARD_CREATEORDER,
						Me_orderform_cardActivity.this);
				
			}
		});
		
		price.setText(priceDouble);
		// The card name comes from the first goods entry of the first store model; the store name
		// is shown as the range and is also the WebView body.
		card_name.setText(storeModel.getGoods_list().get(0).getName());
		range.setText(storeModel.getStore_name());
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObject jo = new JSONObject();
				try {
					jo.put("order_id", order_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Delete uses its own callback: on code 200 it shows a toast and closes the
				// screen, while other codes and a null reply show nothing.
				pushData.httpClientPostSendWithToken(jo, Constant.Server2.ORDER_DELETE,new BusinessResponse() {
					
					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
						if(jo != null){
							if(jo.getString("code").equals("200")){
								Toast.makeText(Me_orderform_cardActivity.this, "删除订单成功！", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				});
			}
		});
		
		
		webview = (WebView) this.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webview.setBackgroundColor(0); // 设置背景色
		webSettings.setDefaultTextEncodingName("UTF-8");
		webview.requestFocus();
		webview.setWebViewClient(new MyWebViewClient()); // 加上这一句，跳转在当前webview有效
		String tou = "<html> <head>"
				+ "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> "
				+ "<style type=\"text/css\">" + "img{ display:block; width: 100%; }"
				+ "</style> </head> <body>";
		String wei = "</body></html>";

		String data11 = tou + storeModel.getStore_name() + wei;
		webview.loadDataWithBaseURL(null, data11, "text/html", "utf-8", null);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// flag starts false, so the first tap shows xiaoxixx and the next hides it again;
				// xiaoxixx is bound just below, before any tap can arrive.
				if(!flag){
					xiaoxixx.setVisibility(View.VISIBLE);
					flag = true;
				}else {
					xiaoxixx.setVisibility(View.GONE);
					flag = false;
				}

				
			}
		});
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden at start to match flag being false.
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Me_orderform_cardActivity.this,Me_setting2Activity.class));
			}
		});
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				huidaoshouye();
			}
		});
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				huiyuanzhongxin();
			}
		});
		
		}
		
	}
	

	
	/**
	 * Closes this screen, opens MainActivity and sends MY_BROADCAST with index 3; huidaoshouye
	 * does the same without the index extra.
	 */
	public void huiyuanzhongxin() {
		finish();
		Intent intent_toHomepage = new Intent(Me_orderform_cardActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent=new Intent("android.intent.action.MY_BROADCAST"); //新建一个意图，类似于发一个消息
        intent.putExtra("msg", "hello receiver."); //给这个意图放参数进去
        intent.putExtra("index", 3);//给这个意图放参数进去
        sendBroadcast(intent);			//发送广播
	}
	
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(Me_orderform_cardActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent=new Intent("android.intent.action.MY_BROADCAST"); //新建一个意图，类似于发一个消息
        intent.putExtra("msg", "hello receiver."); //给这个意图放参数进去
        sendBroadcast(intent);			//发送广播
	}
	
	
	//获取订单信息
		private void doback(String order_id){
			// Posts order_id to ORDER_DETAIL. On code 200, order_items decides the layout: any
			// order_paymentStatus other than "unpaid" fills the paid panel, and "unpaid" shows the
			// unpaid panel with priceDouble as the total. Other codes show the server message.
			JSONObject jo = new JSONObject();
			try {
				jo.put("order_id", order_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(jo, Constant.Server3.ORDER_DETAIL, new BusinessResponse() {
				
				@Override
				public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
					if(jo == null){
						Toast.makeText(Me_orderform_cardActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
					}else {
						Log.e("jo_卡", jo.toString());
						if(jo.getString("code").equals("200")){
							JSONObject jsonObject = jo.getJSONObject("order_items");
							coupn = jsonObject.getString("coupn");
							order_Paymentstatus = jsonObject.getString("order_paymentStatus");
							if(!order_Paymentstatus.equals("unpaid")){
								// These locals shadow the jsonArray_card and jsonObject_card
								// fields, which stay untouched.
								JSONArray jsonArray_card = jsonObject.getJSONArray("card_list");
								//消费卡
								for(int i = 0; i < jsonArray_card.length(); i++){
									JSONObject jsonObject_card = jsonArray_card.getJSONObject(i);
									String card_id = jsonObject_card.getString("card_id");
									String card_name = jsonObject_card.getString("card_name");
									String spend_money = jsonObject_card.getString("spend_money");
									String left_money = jsonObject_card.getString("left_money");
									Map<String, Object> map_card = new HashMap<String, Object>();
									map_card.put("card_id", card_id);
									map_card.put("card_name",card_name);
									map_card.put("spend_money", spend_money);
									map_card.put("left_money", left_money);
									list_cards.add(map_card);
								}
								String coupn_ = "";
								// An empty coupn string is shown as the no-coupon text.
								if(coupn.equals("")){
									coupn_ = "没有消耗优惠券";
								}else {
									coupn_ = coupn;
								}
								consume_coupon.setText("消耗优惠券:  "+coupn_);
								String cardInfo = "";
								for (Map<String, Object> map : list_cards) {
									String card_name = (String) map.get("card_name");
									String spend_money = (String) map.get("spend_money");
									String left_money = (String) map.get("left_money");
									// Builds one line per card. For example, a card named A that
									// spent 10 with 5 left gives "A(消耗:10元 余额:5元)" followed by a
									// newline. With no cards the string stays empty and the
									// fallback text is shown.
									cardInfo = cardInfo + card_name + "(消耗:" + spend_money + "元 余额:" + left_money  + "元)" + "\n";
								}
								cards.setText(cardInfo.equals("") ? "没有消耗消费卡" : cardInfo);
								paid.setVisibility(View.VISIBLE);
								status_text.setText("已完成");
								status_text.setTextColor(Me_orderform_cardActivity.this.getResources().getColor(R.color.gray));
								// The count and the paid amount come from the Intent extras, not
								// from the server reply.
								count.setText("共"+counts+"件商品");
								price_.setText("实付:￥"+priceDouble);
							}else {
								unpaid.setVisibility(View.VISIBLE);
								price_all.setText(priceDouble);
							}
						}else {
							Toast.makeText(Me_orderform_cardActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
		
	/**
	 * Toggle state for the xiaoxixx panel, flipped by each xxxy tap.
	 */
	boolean flag = false;
	private void delete(String order_id){
		 JSONObject params_delete = new JSONObject();
		 try {
			params_delete.put("order_id", order_id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		 pushData.httpClientPostSendWithToken(params_delete, Constant.Server2.ORDER_DELETE, this);
	 }
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(jo == null){
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		}else {
			Log.e("jo", jo.toString());
			if(url.equals(Constant.Server1.CARD_CREATEORDER)){
				Log.e("zsdvgfsdvgbsdfvg", jo.toString());
				if(jo.getString("code").equals("200")){
					//金额为0时直接支付，否则进入支付界面
					online_amount = jo.getString("online_amount");
					// Both values are kept in fields because xx reads them when the order is free.
					order_total_sn = jo.getString("order_sn");
					jo.getString("batch");
					
					String bdt = priceDouble;
					Double.valueOf(bdt).toString();
					// The zero check uses the Intent's priceDouble, not online_amount, rounded
					// half-up to two places. For example, "0.004" becomes 0.00 and is paid at
					// once, while "0.005" becomes 0.01 and opens the payment screen. priceDouble
					// must parse as a number, or Double.valueOf and BigDecimal throw.
					if(new BigDecimal(bdt).setScale(2, BigDecimal.ROUND_HALF_UP).toString().equals("0.00")){
						xx();
					}else {
						Intent intent = new Intent(Me_orderform_cardActivity.this, ShoppingZhifuActivity.class);
						intent.putExtra("online_amount", online_amount);
						intent.putExtra("order_total_sn", order_total_sn);
						// The payment screen gets the amount and order number from the reply and
						// the description from the first goods name.
						intent.putExtra("goods_description",storeModel.getGoods_list().get(0).getName());
						startActivity(intent);
					}
					
					
				}else {
					Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}else if(url.equals(Constant.Server1.CARD_ORDER_PAYMENT)){
				Log.e("jox", jo.toString());
				// Code 403 means too few cards; code 200 is shown as success and opens the member
				// page; any other code shows the reply message.
				if(jo.getString("code").equals("403")){
					Log.e("joy", jo.toString());
					Toast.makeText(this, "购买的卡数量不够", Toast.LENGTH_SHORT).show();
					
				}else if(jo.getString("code").equals("200")){
					Log.e("jot", jo.toString());
					Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
					// On success the member page opens and this screen closes.
					Intent intent = new Intent(Me_orderform_cardActivity.this,Me_memberActivity.class);
					startActivity(intent);
					finish();
				}else {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}else if(url.equals(Constant.Server2.ORDER_DELETE)){
				if(jo.getString("code").equals("200")){
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Keeps navigation inside the WebView. Any URL not containing "tel:" is loaded here; a URL
	 * containing it is neither loaded nor passed on, since true is always returned.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.indexOf("tel:") < 0){
				view.loadUrl(url);
			}
			return true;

		}
	}
	
	/**
	 * Completes payment for a zero-price order by posting order_sn and online_amount from the
	 * CARD_CREATEORDER reply, batch from the Intent and an empty transaction_id; the reply arrives
	 * in OnMessageResponse under CARD_ORDER_PAYMENT.
	 */
	public void xx(){
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("order_sn", order_total_sn);
			params.put("online_amount", online_amount);
			params.put("batch", batch);
			params.put("transaction_id", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARD_ORDER_PAYMENT, Me_orderform_cardActivity.this);
	}
}
