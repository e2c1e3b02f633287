/*
 * Shows the result of a scanned order. onCreate fills the store name, goods name, price and image
 * from the static map Me_order_scanActivity.scan_map, which must already hold those keys when this
 * screen opens. onClick then routes the four buttons to going back, reviewing, the order list or
 * the home page, reading the same map again for the review screen.
 */
package com.evrilix.app.pages.user.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.home.PingLunActivity;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for all four buttons, so the switch in onClick on the
 * view id decides each action.
 */
public class Scan_verificationActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

	private LinearLayout goback;
	private LinearLayout comment;
	private LinearLayout myOrder;
	private LinearLayout homepage;
	private TextView store_name;	
	private TextView goods_name;
	private TextView price;
	private ImageLoader imageLoader;
	private ImageView goods_image;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_verification);
		// The image loader must be set up before displayImage is called below.
		initImageLoader();
		
		goback = (LinearLayout) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		comment = (LinearLayout) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		myOrder = (LinearLayout) findViewById(R.id.myOrder);
		myOrder.setOnClickListener(this);
		homepage = (LinearLayout) findViewById(R.id.homepage);
		homepage.setOnClickListener(this);
		
		store_name = (TextView) findViewById(R.id.store_name);
		goods_name = (TextView) findViewById(R.id.goods_name);
		price = (TextView) findViewById(R.id.price);
		goods_image = (ImageView) findViewById(R.id.goods_image);
		
		// Values are read by key from the shared scan_map; the price gets a ￥ prefix, so "12.5"
		// shows as "￥12.5".
		store_name.setText(Me_order_scanActivity.scan_map.get("store_name"));
		goods_name.setText(Me_order_scanActivity.scan_map.get("goods_name"));
		price.setText("￥" + Me_order_scanActivity.scan_map.get("payment_amount"));
		imageLoader.displayImage(Me_order_scanActivity.scan_map.get("store_image"), goods_image);
	}
	
	/**
	 * Builds display options that cache on disk, stretch images to the view's exact size and
	 * decode as RGB_565, which uses two bytes per pixel instead of four. It then initialises the
	 * shared ImageLoader singleton with a weakly referenced memory cache.
	 */
	private void initImageLoader(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc()		
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).		
		build();
		
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and homepage both close this screen, open MainActivity and send MY_BROADCAST
		// without an index extra.
		case R.id.goback:
			finish();
			Intent intent_toHomepage = new Intent(Scan_verificationActivity.this, MainActivity.class);
			startActivity(intent_toHomepage);
			Intent intent=new Intent("android.intent.action.MY_BROADCAST"); //新建一个意图，类似于发一个消息
			intent.putExtra("msg", "hello receiver."); //给这个意图放参数进去
			sendBroadcast(intent);			//发送广播
			break;

		case R.id.comment:
			// The review screen gets empty store_id and goods_id; its order_id extra carries the
			// scan's order_sn value, and goods_pic carries store_image.
			Intent intent_comment = new Intent(Scan_verificationActivity.this, PingLunActivity.class);
			intent_comment.putExtra("store_id", "");
			intent_comment.putExtra("goods_id", "");
			intent_comment.putExtra("store_name", Me_order_scanActivity.scan_map.get("store_name"));
			intent_comment.putExtra("goods_name", Me_order_scanActivity.scan_map.get("goods_name"));
			intent_comment.putExtra("goods_pic", Me_order_scanActivity.scan_map.get("store_image"));
			intent_comment.putExtra("order_id", Me_order_scanActivity.scan_map.get("order_sn"));
			intent_comment.putExtra("price", Me_order_scanActivity.scan_map.get("payment_amount"));
			startActivity(intent_comment);
			break;

		case R.id.myOrder:
			finish();
			// Closes this screen, then opens the order list with "staus" set to "0".
			Intent intent_toOrder = new Intent(Scan_verificationActivity.this, Me_orderformActivity.class);
			intent_toOrder.putExtra("staus", "0");
			startActivity(intent_toOrder);
			break;

		case R.id.homepage:
			finish();
			Intent intent_toHomepage1 = new Intent(Scan_verificationActivity.this, MainActivity.class);
			startActivity(intent_toHomepage1);
			Intent intent2=new Intent("android.intent.action.MY_BROADCAST"); //新建一个意图，类似于发一个消息
			intent2.putExtra("msg", "hello receiver."); //给这个意图放参数进去
			sendBroadcast(intent2);			//发送广播
			break;
		}
	}

}
