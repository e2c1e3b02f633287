/*
 * Shows a completed purchase: the store name and address, plus the goods name, picture and time
 * read from intent extras. It also offers links to navigation, orders, settings and the home
 * screen. onCreate must configure the shared ImageLoader before doback displays the picture.
 * initview must find the views and read the extras before doback copies those values into them.
 * For a wash purchase the price comes from the shared PushData instance and the time row is
 * hidden.
 */
package com.evrilix.app.pages.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.BNaviEngineManager;
import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.App;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.order.Me_orderformActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.StringTokenizer;

public class ShoppingOverActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView store_name_tv, store_address_tv, navigation_tv, time_tv,
			price, order_tv, homepage_tv;
	private String store_name, store_address, goods_pic,
			goods_name, time;
	private String longitude, latitude;
	private StringBuffer buf;
	private StringTokenizer st;
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	private ImageLoader imageLoader;
	private ImageView logo, goback;
	private TextView name;
	private LinearLayout layout_time, xiaoxitiaozhuan, shouyetiaozhuan, xiaoxixx,xxxy;
	boolean flag = false;
	/**
	 * Assigned last in onCreate and read only by the navigation click handler, which cannot run
	 * until onCreate has returned.
	 */
	private App app;
	StoreModel storeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingover);
		initImageLoader();
		initview();
		doback();
		app = (App) getApplication();
	}
	
	private String getSdcardDir() { 
        // Returns the external storage path only when the state matches MEDIA_MOUNTED, compared
        // ignoring case. In any other state the result is null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) { 
            return Environment.getExternalStorageDirectory().toString(); 
        } 
        return null; 
    } 

	private void initImageLoader() {
		// Pictures are cached on disc, stretched to the exact view size and decoded as RGB_565,
		// which takes two bytes per pixel instead of four.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();

		// This is the process-wide singleton that doback later uses to show the goods picture.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	private void initview() {
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);

		store_name_tv = (TextView) findViewById(R.id.store_name);
		store_address_tv = (TextView) findViewById(R.id.store_address);
		navigation_tv = (TextView) findViewById(R.id.navigation);
		navigation_tv.setOnClickListener(this);
		time_tv = (TextView) findViewById(R.id.time);
		order_tv = (TextView) findViewById(R.id.order);
		order_tv.setOnClickListener(this);
		homepage_tv = (TextView) findViewById(R.id.homepage);
		homepage_tv.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		logo = (ImageView) findViewById(R.id.logo);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		// Starts hidden to match the initial false value of flag, so the first xxxy click shows
		// it.
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan=(LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		layout_time = (LinearLayout) findViewById(R.id.layout_time);
		price = (TextView) findViewById(R.id.price);
		
		// The price view is filled only for a wash purchase. Otherwise it keeps whatever text the
		// layout gives it.
		if(PushData.getInstance().isWash()){
			layout_time.setVisibility(View.GONE);
			price.setText("￥"+PushData.getInstance().getWashCarPrice());
			// Clearing the shared price means a later read gets an empty string rather than this
			// price.
			PushData.getInstance().setWashCarPrice("");
		}
		

		Intent intent = getIntent();
		
		store_name = intent.getStringExtra("store_name");
		store_address = intent.getStringExtra("store_address");
		goods_pic = intent.getStringExtra("goods_pic");
		goods_name = intent.getStringExtra("goods_name");
		// A missing extra leaves its field null, and doback then passes that null on to setText or
		// displayImage.
		time = intent.getStringExtra("time");
	}

	private void doback() {
		store_name_tv.setText(store_name);
		store_address_tv.setText(store_address);
		
		name.setText(goods_name);
		
		imageLoader.displayImage(goods_pic, logo);
		time_tv.setText(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.homepage:
			huidaoshouye();
			break;
		case R.id.navigation:
			Intent result = new Intent();
			// The target activity is named by package and class strings rather than by a class
			// reference.
			result.setClassName("com.evrilix.app", "com.evrilix.app.widget.LocationActivity");
			// The coordinates come from a static store on ShoppingSubmitActivity, which must be
			// set before this link is used.
			result.putExtra("store_lat", ShoppingSubmitActivity.store_static.getStore_lat());
			result.putExtra("store_lng", ShoppingSubmitActivity.store_static.getStore_lng());
			// The telephone number is read from the application-wide store and cleared right after
			// it is copied.
			result.putExtra("store_tel",app.store.getStoreTel());
			// 置空静态资源
			app.store.setStoreTel("");
			result.putExtra("store_name", store_name);
			startActivity(result);
			// This screen closes once navigation starts. The order and home links also close it,
			// but the settings link leaves it open.
			finish();
			break;

		case R.id.order:
			finish();
			Intent intent_toOrder = new Intent(
					ShoppingOverActivity.this,Me_orderformActivity.class);
			// The extra key is "staus" with the value "0", so the order screen must read that same
			// key.
			intent_toOrder.putExtra("staus", "0");
			this.startActivity(intent_toOrder);
			break;

		case R.id.xiaoxitiaozhuan:
			Intent intent7 = new Intent(this,Me_setting2Activity.class);
			startActivity(intent7);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		default:

			break;

		}
	}

	/**
	 * Closes this screen, opens MainActivity and then sends the MY_BROADCAST action with only a
	 * msg extra.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(ShoppingOverActivity.this, MainActivity.class);
		this.startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);  
	}

	
	/**
	 * 导航
	 */
	private boolean mIsEngineInitSuccess = false;
	/**
	 * Only engineInitSuccess changes the flag. A start or a failure leaves it false.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitSuccess() {
			// 导航初始化是异步的，以这个标志来识别引擎是否初始化成功
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};

}
