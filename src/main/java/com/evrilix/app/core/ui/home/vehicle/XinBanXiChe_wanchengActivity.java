/*
 * Shows the finished car-wash purchase from store and product values passed in the launching
 * intent. onCreate binds the views, reads the extras and fills the text and the store image once;
 * nothing here is fetched from the network. onClick routes the buttons: back finishes the screen,
 * navigation opens a location screen, order opens the order list, and home returns to MainActivity
 * with a broadcast.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;

import net.tsz.afinal.FinalBitmap;

public class XinBanXiChe_wanchengActivity extends BaseActivity implements View.OnClickListener{

	/** 店铺名称 */
	private TextView store_namex;
	/** 店铺地址 */
	private TextView store_addresx;
	/** 商品名  */
	private TextView shangpinming;
	/** 金额 */
	private TextView jiage;
	/** 加载图片*/
	private FinalLoad load;
	/**
	 * Loads the store image into mendiantu.
	 */
	private FinalBitmap fb;  
	/** 点击加入更多布局展示更多信息*/
	private LinearLayout xxxy;
	/** 要显示的所有信息的布局*/
	private	LinearLayout xiaoxixx;
	/** 要显示假如更多进行跳转*/
	private LinearLayout xiaoxitiaozhuan;
	/** 会到首页的跳转*/
	private LinearLayout shouyetiaozhuan;
	/** 店铺图片*/
	private ImageView mendiantu;
	/** 网络请求工具*/
	protected PushData pushData;
	/** 返回键*/
	private LinearLayout fanhuijain;
	/** 门店信息*/
	private String store_name;
	private String store_address;
	private String product_name;
	private String product_price;
	private String store_image;
	private String store_lng;
	private String store_lat;
	private String store_tel;
	/** 订单*/
	private TextView order;
	/** 回到首页*/
	private TextView homepage;
	/** 导航*/
	private TextView navigation;
	boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinbanxiche_goumai);//每个布局不一样
		//返回界面
		fanhuijain = (LinearLayout)findViewById(R.id.fanhuijain);
		fanhuijain.setOnClickListener(this);
		//店铺名称
		store_namex = (TextView) findViewById (R.id .store_namex);
		//店铺地址	
		store_addresx = (TextView) findViewById (R.id .store_addresx);
		//店铺图片
		mendiantu = (ImageView) findViewById (R.id .mendiantu);
		//商品名
		shangpinming = (TextView) findViewById (R.id .shangpinming);
		//金额
		jiage = (TextView) findViewById (R.id .jiage);
		//订单按钮
		order = (TextView)findViewById(R.id.orderx);
		order.setOnClickListener(this);
		//回到首页按钮
		homepage = (TextView)findViewById(R.id.homepagex);
		homepage.setOnClickListener(this);
		//导航按钮
		navigation = (TextView)findViewById(R.id.navigationx);
		navigation.setOnClickListener(this);
		// 加载图片
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		//接收传过来的值
		Intent  intent  =   getIntent();
		//获取传过来的值所有的
		store_name = intent.getStringExtra("store_name");
		// Every value is read with getStringExtra and is null if the sender left it out. Java
		// string concatenation then shows a missing price as "￥null".
		store_address = intent.getStringExtra("store_address"); 
		product_name = intent.getStringExtra("product_name"); 
		product_price = intent.getStringExtra("product_price"); 
		store_image = intent.getStringExtra("store_image"); 
		store_lng  =intent.getStringExtra("store_lng");
		store_lat = intent.getStringExtra("store_lat");
		store_tel=intent.getStringExtra("store_tel");
		//设置所给所传过来的值
		shangpinming.setText(product_name);
		jiage.setText("￥"+product_price);
		store_namex.setText(store_name);
		store_addresx.setText(store_address);
		// The store image is loaded from the store_image string passed in the intent.
		fb.display(mendiantu, store_image);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuijain://返回界面
			finish();
			break;
		case R.id.navigationx://导航界面
		    Intent resultx = new Intent();
			 // The location screen is started by its class-name string. It receives the store
			 // phone, coordinates and name, and this screen finishes after it starts.
			 resultx.setClassName("com.evrilix.app","com.evrilix.app.core.widget.LocationActivity");
			 resultx.putExtra("store_tel", store_tel);
			 resultx.putExtra("store_lat", store_lat);
			 resultx.putExtra("store_lng", store_lng);
			 resultx.putExtra("store_name",store_name);
			 startActivity(resultx);
			 finish();
			 break;
		case R.id.orderx://订单界面
			
			  Intent intent = new Intent(this, Me_orderformActivity.class);
			  // The order list is opened with the extra key "staus" set to "0".
			  intent.putExtra("staus", "0");
			  startActivity(intent);
			 break;
		case R.id.homepagex://返回主界面(主有)
			huidaoshouye();
			break;
		
		}
	}
	
	/**
	 * 返回首页
	 */
	public void huidaoshouye() {
		
		// Finishes, starts MainActivity, then broadcasts MY_BROADCAST with a msg extra, the same
		// steps as on the detail screen.
		finish();
		Intent intent_toHomepage = new Intent(XinBanXiChe_wanchengActivity.this,MainActivity.class);
		startActivity(intent_toHomepage);
		
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
	
}
