/*
 * Shows the payment screen for one service at one store, paid with a card, using only values
 * passed in the launching Intent. onCreate fills the labels and wraps the product as a single
 * GoodsModel inside a StoreModel, held in the list as. One button sends product, store and card
 * ids to ORDER_PAY_INIT, and a "200" code opens XinBanXiChe_wanchengActivity with the store and
 * product details. Another button passes the prepared store list to ShoppingSubmitActivity for a
 * different payment path. The header buttons toggle a message panel, open settings, or return to
 * MainActivity with a broadcast.
 */
package com.evrilix.app.pages.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.ShoppingSubmitActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMiaoZhiFuActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private LinearLayout layout11;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	/**
	 * True while the xiaoxixx panel is visible; it starts false because onCreate hides the panel.
	 */
	boolean flag = false;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout lijishiyong;
	private LinearLayout qitazhifu;
	private String product_name;
	private String product_price;
	private TextView xichemingcheng;
	private TextView jiage;
	private TextView card_countx;
	private TextView card_staredatex;
	private TextView mendianming;
	private TextView mendiandizhi;
	private String store_name;
	private String store_address;
	private String product_id;
	/**
	 * Holds the one StoreModel built in onCreate and is the payload sent to ShoppingSubmitActivity
	 * as list_all.
	 */
	private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
	/**
	 * Holds the single GoodsModel for this product; it becomes the store model's goods list.
	 */
	private List<GoodsModel> listg = new ArrayList<GoodsModel>();
	private StoreModel storemodel = new StoreModel();
	private GoodsModel goodsmodel = new GoodsModel();
	private String store_tel;
	private String store_id;
	private String store_image;
	private String store_lng;
	private String store_lat;
	private TextView card_namex;
	private TextView card_namey;
	private String card_name;
	private String card_count;
	private String card_staredate;
	private String card_enddate;
	private String card_id;
	protected PushData pushData;
	/**
	 * Read from the launching Intent and passed unchanged to ShoppingSubmitActivity.
	 */
	public boolean isWash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saomiaozhifu);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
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

		Intent intent = getIntent();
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
		// Defaults to false when the launching Intent has no isWash extra.
		isWash = intent.getBooleanExtra("isWash", false);
		card_name = intent.getStringExtra("card_name");
		card_count = intent.getStringExtra("card_count");
		card_staredate = intent.getStringExtra("card_staredate");
		card_enddate = intent.getStringExtra("card_enddate");
		card_id = intent.getStringExtra("card_id");
		xichemingcheng.setText(product_name);
		jiage.setText("￥" + product_price);
		mendianming.setText(store_name);
		mendiandizhi.setText(store_address);
		// A missing extra makes getStringExtra return null, and string concatenation then shows
		// the text "null" in these labels.
		card_namex.setText("您的" + card_name + "可用来支付本次服务");
		card_namey.setText(card_name);
		card_countx.setText("剩余" + card_count + "次");
		// The label shows only the end date, even though the Intent also carries card_staredate.
		card_staredatex.setText("有效期:" + card_enddate);
        storemodel.setStore_address(store_address);
        storemodel.setStore_id(store_id);
        storemodel.setStore_name(store_name);
        storemodel.setLogo(store_image);
        storemodel.setStore_lng(store_lng);
        storemodel.setStore_lat(store_lat);
        goodsmodel.setDiscount_price(product_price);
        goodsmodel.setId(product_id);
        // The order line is one unit of the product at its passed price.
        goodsmodel.setCount("1");
        goodsmodel.setName(product_name);
		// The goods list must be attached to the store model and the store added to as here,
		// because qitazhifu sends as without rebuilding it.
		listg.add(goodsmodel);
		storemodel.setGoods_list(listg);
		as.add(storemodel);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout11:
			finish();
			break;
		case R.id.xxxy:
			// Each tap flips the panel between visible and gone and keeps flag in step with it.
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.lijishiyong:
			xiche();
			break;
		case R.id.qitazhifu:
			intent = new Intent(this, ShoppingSubmitActivity.class);
			// ArrayList is Serializable, so this resolves to the Serializable putExtra overload.
			intent.putExtra("list_all", as);
			intent.putExtra("isWash", isWash);
			startActivity(intent);
			break;
		case R.id.xiaoxitiaozhuan:
			intent = new Intent(this, Me_setting2Activity.class);
			startActivity(intent);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}
	}

	/**
	 * Shows a progress dialog, then posts product_id, store_id and card_id to ORDER_PAY_INIT. The
	 * reply arrives in OnMessageResponse, which closes the dialog.
	 */
	public void xiche() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("product_id", product_id);
			params.put("store_id", store_id);
			params.put("card_id", card_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.ORDER_PAY_INIT, this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null jo means no response arrived, so only the dialog is closed and a toast is shown.
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(SaoMiaoZhiFuActivity.this, "网络连接失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo", jo.toString());
			// jo.get throws JSONException when code is absent. The equals test succeeds only for
			// the string "200"; a numeric 200 would be an Integer and take the toast branch.
			Object httpcode = jo.get("code");
			if (httpcode.equals("200")) {
				Intent intent = new Intent(SaoMiaoZhiFuActivity.this,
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
			} else {
				// On any other code the toast shows the code value itself.
				Toast.makeText(SaoMiaoZhiFuActivity.this, jo.getString("code"),
						Toast.LENGTH_SHORT).show();
			}
			hideProgressDialog();

		}
	}

	/**
	 * Closes this screen, opens MainActivity, then sends a broadcast with a custom action and a
	 * msg extra that any receiver registered for that action gets.
	 */
	public void huidaoshouye() {
		finish();
		// 返回到首页，并发送广播
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);

			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);// 它会去找对应的广播接收器类，然后执行其中的onReceive()方法
	}
}
