/*
 * Shows a wash purchase as complete, with the product name, price, store name, address and store
 * image taken from the launching intent. Taps open a map screen with the store's phone and
 * coordinates, the order list, or the main activity; fanhuijain only closes the screen.
 */
package com.evrilix.app.pages.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.order.Me_orderformActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;

import net.tsz.afinal.FinalBitmap;

/*新办洗车购买成功界面*/
public class XinBanXiChe_wanchengActivity extends BaseActivity implements
		View.OnClickListener {
	/* 定义变量 */
	private TextView shangpinming;
	private TextView jiage;
	private TextView order;
	private TextView navigation;
	private TextView homepage;
	private TextView store_namex;
	private TextView store_addresx;

	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout fanhuijain;
	private LinearLayout xiaoxitiaozhuan;
	private ImageView mendiantu;
	protected PushData pushData;
	private FinalBitmap fb;
	private FinalLoad load;
	private String product_price;
	private String product_name;
	private String store_name;
	private String store_address;
	private String store_image;
	/**
	 * store_tel, store_lat and store_lng are read only to be handed on to the map screen.
	 */
	private String store_tel;
	private String store_lat;
	private String store_lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinbanxiche_goumai);
		fanhuijain = (LinearLayout) findViewById(R.id.fanhuijain);
		fanhuijain.setOnClickListener(this);

		store_namex = (TextView) findViewById(R.id.store_namex);
		store_addresx = (TextView) findViewById(R.id.store_addresx);
		mendiantu = (ImageView) findViewById(R.id.mendiantu);
		shangpinming = (TextView) findViewById(R.id.shangpinming);
		jiage = (TextView) findViewById(R.id.jiage);


		order = (TextView) findViewById(R.id.orderx);
		order.setOnClickListener(this);

		homepage = (TextView) findViewById(R.id.homepagex);
		homepage.setOnClickListener(this);

		navigation = (TextView) findViewById(R.id.navigationx);
		navigation.setOnClickListener(this);
		// 图片加载
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		Intent intent = getIntent();
		store_name = intent.getStringExtra("store_name");
		store_address = intent.getStringExtra("store_address");
		product_name = intent.getStringExtra("product_name");
		product_price = intent.getStringExtra("product_price");
		store_image = intent.getStringExtra("store_image");
		store_lng = intent.getStringExtra("store_lng");
		store_lat = intent.getStringExtra("store_lat");
		store_tel = intent.getStringExtra("store_tel");
		shangpinming.setText(product_name);
		// A missing extra is null, and string concatenation shows it as the text null, so an
		// absent price prints as "￥null".
		jiage.setText("￥" + product_price);
		store_namex.setText(store_name);
		store_addresx.setText(store_address);
		// fb comes from FinalLoad.initFinalBitmap and loads the store image URL from the intent
		// into mendiantu.
		fb.display(mendiantu, store_image);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuijain:
			finish();
			break;
		case R.id.navigationx:
			Intent resultx = new Intent();
			// Launched by package and class name strings, so renaming DiTuActivity breaks this
			// only at run time.
			resultx.setClassName("com.evrilix.app",
					"com.evrilix.app.pages.home.vehicle.DiTuActivity");
			resultx.putExtra("store_tel", store_tel);
			resultx.putExtra("store_lat", store_lat);
			resultx.putExtra("store_lng", store_lng);
			resultx.putExtra("store_name", store_name);
			startActivity(resultx);
			break;
		case R.id.orderx:
			Intent intent = new Intent(this, Me_orderformActivity.class);
			// The order list receives staus as the string "0".
			intent.putExtra("staus", "0");
			startActivity(intent);
			break;
		case R.id.homepagex:
			huidaoshouye();
			break;
		}
	}

	// 用于回到首页
	public void huidaoshouye() {
		// Closes this screen, reopens the main activity, then sends the custom MY_BROADCAST action
		// with a msg extra to any registered receiver.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	boolean flag = false;
}
