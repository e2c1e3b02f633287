/*
 * Shows a service and store the user can pay for with a card they hold, then pays with that card
 * or hands off to another payment screen. onCreate reads every detail from the launching Intent,
 * fills the labels and builds a one-store, one-goods model list. Tapping lijishiyong calls xiche,
 * which disables the button and posts ORDER_PAY_INIT. OnMessageResponse then opens
 * XinBanXiChe_wanchengActivity and finishes this screen, or re-enables the button and shows the
 * server's message. qitazhifu forwards the received confirmOrder and parentIdsList to
 * ConfirmOrderActivity.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ConfirmOrderActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMiaoZhiFuActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	protected PushData pushData;
	private LinearLayout xxxy, xiaoxitiaozhuan, shouyetiaozhuan;
	/**
	 * Tracks whether xiaoxixx is showing; it starts false to match the GONE state set in onCreate.
	 */
	boolean flag = false;
	private LinearLayout xiaoxixx;
	private LinearLayout layout11;
	private LinearLayout qitazhifu;
	private LinearLayout lijishiyong;
	private TextView xichemingcheng, jiage, mendianming, mendiandizhi,
			card_namex, card_namey, card_countx, card_staredatex;
	private String store_name, store_address, product_name, product_price,
			card_name, card_count, card_enddate;
	private String product_id, store_id, store_image, store_lng, store_lat,
			store_tel, card_staredate,card_id;
	/**
	 * Received as a Serializable extra and passed on unchanged to ConfirmOrderActivity.
	 */
	private ConfirmOrder confirmOrder;
	/**
	 * Read from the Intent with a default of 0, while the other-payment branch always sends
	 * goodsType 1.
	 */
	private int goodsType;
	/**
	 * Filled in onCreate with exactly one StoreModel whose goods list holds the single goodsmodel.
	 */
	private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
	private List<GoodsModel> listg = new ArrayList<GoodsModel>();
	private StoreModel storemodel = new StoreModel();
	private GoodsModel goodsmodel = new GoodsModel();
	public boolean isWash;
	/**
	 * Replaced in onCreate by the Intent's list, which is null when that extra is absent.
	 */
	private ArrayList<String> parentIdsList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saomiaozhifu);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
		layout11.setOnClickListener(this);
		lijishiyong = (LinearLayout) findViewById(R.id.lijishiyong);
		lijishiyong.setOnClickListener(this);
		qitazhifu = (LinearLayout) findViewById(R.id.qitazhifu);
		qitazhifu.setOnClickListener(this);

		xichemingcheng = (TextView) findViewById(R.id.xichemingcheng);
		jiage = (TextView) findViewById(R.id.jiage);
		mendianming = (TextView) findViewById(R.id.mendianming);
		mendiandizhi = (TextView) findViewById(R.id.mendiandizhi);
		card_namex = (TextView) findViewById(R.id.card_namex);
		card_namey = (TextView) findViewById(R.id.card_namey);
		card_countx = (TextView) findViewById(R.id.card_countx);
		card_staredatex = (TextView) findViewById(R.id.card_staredatex);

		// Missing string extras come back as null; in the concatenated labels below they print as
		// "null", for example card_count absent gives the remaining-count text with "null" in it.
		Intent intent = this.getIntent();
		store_name = intent.getStringExtra("store_name");
		store_address = intent.getStringExtra("store_address");
		product_name = intent.getStringExtra("product_name");
		product_price = intent.getStringExtra("product_price");
		product_id = intent.getStringExtra("product_id");
		store_id = intent.getStringExtra("store_id");
		store_image = intent.getStringExtra("store_image");
		store_tel = intent.getStringExtra("store_tel");
		store_lng = intent.getStringExtra("store_lng");
		store_lat = intent.getStringExtra("store_lat");
		// Defaults to false when the launcher did not set isWash.
		isWash = intent.getBooleanExtra("isWash", false);
		card_name = intent.getStringExtra("card_name");
		card_count = intent.getStringExtra("card_count");
		card_staredate = intent.getStringExtra("card_staredate");
		card_enddate = intent.getStringExtra("card_enddate");
		card_id = intent.getStringExtra("card_id");
		confirmOrder = (ConfirmOrder) intent
				.getSerializableExtra("confirmOrder");
		parentIdsList = intent.getStringArrayListExtra("parentIdsList");
		goodsType = intent.getIntExtra("goodsType", 0);
		
		xichemingcheng.setText(product_name);
		// The price is shown after a yen sign, so "25" becomes "￥25".
		jiage.setText("￥" + product_price);
		mendianming.setText(store_name);
		mendiandizhi.setText(store_address);

		card_namex.setText("您的" + card_name + "可用来支付本次服务");
		card_namey.setText(card_name);
		card_countx.setText("剩余" + card_count + "次");
		card_staredatex.setText("有效期:" + card_enddate);

		// Mirrors the Intent data into the model objects, pairing one store with one product.
		storemodel.setStore_address(store_address);
		storemodel.setStore_id(store_id);
		storemodel.setStore_name(store_name);
		storemodel.setLogo(store_image);
		storemodel.setStore_lng(store_lng);
		storemodel.setStore_lat(store_lat);
		goodsmodel.setDiscount_price(product_price);
		goodsmodel.setId(product_id);
		// The order is always for a single unit of the product.
		goodsmodel.setCount("1");
		goodsmodel.setName(product_name);
		listg.add(goodsmodel);
		storemodel.setGoods_list(listg);
		as.add(storemodel);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.linearlayout_cardmanage_back:
			finish();
			break;
		case R.id.lijishiyong:// 点击"立即使用"
			xiche();
			break;
		case R.id.qitazhifu:// 其他支付
			// Sends the received order and parent ids to the other payment flow unchanged, with
			// goodsType fixed at 1.
			Intent intent = new Intent(this, ConfirmOrderActivity.class);
			intent.putExtra("confirmOrder", confirmOrder);
			intent.putExtra("goodsType", 1);
			intent.putStringArrayListExtra("parentIdsList", parentIdsList);
			startActivity(intent);
			break;	
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(SaoMiaoZhiFuActivity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();				
			break;
		default:
			break;
		}
	}
		/**
		 * Disables the pay button before sending so repeated taps cannot send duplicate pay
		 * requests while one is in flight. The button is re-enabled on a null response, a non-200
		 * code, or onResume. The card_id sent here selects the card used to pay.
		 */
		public void xiche() {
			lijishiyong.setEnabled(false);
			showProgressDialog("请稍后", "正在努力加载......");
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("product_id", product_id);
				params.put("store_id", store_id);
				params.put("card_id", card_id);// 支付方式
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params,
					Constant.Server2.ORDER_PAY_INIT, this);
		}

		@Override
		public void OnMessageResponse(String url, JSONObject jo)
				throws JSONException {
			// A null response is treated as a lost connection: the button comes back and the
			// dialog closes.
			if (jo == null) {
				lijishiyong.setEnabled(true);
				hideProgressDialog();
				Toast.makeText(SaoMiaoZhiFuActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// Only a code equal to the string "200" counts as success.
				if (jo.get("code").equals("200")) {
					// Forwards the store and product details to the completion screen, then
					// finishes so going back does not return to this payment screen.
					Intent intent = new Intent(this,
							XinBanXiChe_wanchengActivity.class);
					intent.putExtra("store_name", store_name);
					intent.putExtra("store_address", store_address);
					intent.putExtra("product_name", product_name);
					intent.putExtra("product_price", product_price);
					intent.putExtra("store_image", store_image);
					intent.putExtra("store_lng", store_lng);
					intent.putExtra("store_lat", store_lat);
					intent.putExtra("store_tel", store_tel);
					startActivity(intent);
					finish();
				} else {
					// Re-enables the button so the user can retry, and shows the server's message
					// text.
					lijishiyong.setEnabled(true);
					Toast.makeText(SaoMiaoZhiFuActivity.this,
							jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
				// The dialog closes on both the success and error branches.
				hideProgressDialog();
			}
	
		}
		/**
		 * Closes this screen, opens MainActivity and sends the MY_BROADCAST action with a msg
		 * extra to any registered receivers.
		 */
		public void huidaoshouye()
		{ 
			finish();
			Intent intent_toHomepage = new Intent(SaoMiaoZhiFuActivity.this,
					MainActivity.class);
			startActivity(intent_toHomepage);
				Intent intent = new Intent("android.intent.action.MY_BROADCAST");
				intent.putExtra("msg", "hello receiver.");;
				// 发送广播
				sendBroadcast(intent);

		}

		/**
		 * Re-enables the pay button whenever the screen comes back to the front, for example on
		 * returning from ConfirmOrderActivity or the settings screen.
		 */
		@Override
		public void onResume() {
			lijishiyong.setEnabled(true);
			super.onResume();
		}
	}
