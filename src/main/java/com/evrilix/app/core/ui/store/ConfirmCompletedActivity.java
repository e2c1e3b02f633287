/*
 * Shows the summary of a finished order from the ConfirmOrder carried in the launching intent:
 * store name and address, product name, price, picture and appointment time. initView must run
 * before the intent is read, because it looks up every view the data is written into and wires the
 * clicks. Every click handler is a NoDoubleClickListener. Together they close the screen, toggle a
 * hidden menu panel, open messages, open navigation to the store, or go to the order list or the
 * home screen.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.NoDoubleClickListener;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单完成控制器
 */
public class ConfirmCompletedActivity extends BaseActivity {
	//返回键
	private ImageView backImg;
	//商品图片
	private ImageView goods_logo_img;
	//显示更多按钮
	private LinearLayout moreLL;
	//消息跳转按钮
	private LinearLayout xiaoxitiaozhuan;
	//首页跳转按钮
	private LinearLayout shouyetiaozhuan;
	//预约时间布局
	private LinearLayout appointment_time_ll;
	//最下面设置按钮显示
	private LinearLayout xiaoxixx;
	//商铺名称
	private TextView store_name_tv;
	//商铺地址
	private TextView store_address_tv;
	//导航文本框
	private TextView navigation_tv;
	//商品名称
	private TextView goods_name_tv;
	//商品价格
	private TextView goods_price_tv;
	//预约时间
	private TextView appointment_time_tv;
	//跳转订单
	private TextView goto_order_tv;
	//返回首页
	private TextView goto_homepage_tv;
	//页面传过来的参数
	private ConfirmOrder confirmOrder;
	//产品类型
	private String product_type;
	//更多菜单是否显示
	private boolean messageFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmcompleted);

		initView();

		Intent intent = getIntent();
		// Both extras are required: confirmOrder is dereferenced at once and product_type has
		// equals called on it.
		confirmOrder = (ConfirmOrder) intent.getSerializableExtra("confirmOrder");
		product_type = intent.getStringExtra("product_type");

		store_name_tv.setText(confirmOrder.getStore_name());
		store_address_tv.setText(confirmOrder.getStore_address());
		goods_name_tv.setText(confirmOrder.getProduct_name());
		// The price gets a yen sign in front, so a price of 25 shows as ￥25.
		goods_price_tv.setText("￥"+confirmOrder.getProduct_price());
		appointment_time_tv.setText(confirmOrder.getAppointment_time());

		// ImageLoader is a process-wide singleton; it must have been initialized with a
		// configuration before this call.
		ImageLoader.getInstance().displayImage(
				confirmOrder.getProduct_logo(), goods_logo_img);
		// Product type "3" hides the whole appointment row; any other value leaves it visible.
		if (product_type.equals("3")) {
			appointment_time_ll.setVisibility(View.GONE);
		}
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.backImg);
		goods_logo_img = (ImageView) findViewById(R.id.goods_logo_img);
		moreLL = (LinearLayout) findViewById(R.id.moreLL);
		xiaoxitiaozhuan=(LinearLayout)findViewById(R.id.xiaoxitiaozhuan);
		shouyetiaozhuan=(LinearLayout)findViewById(R.id.shouyetiaozhuan);
		appointment_time_ll = (LinearLayout) findViewById(R.id.appointment_time_ll);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// The menu panel starts hidden, in step with messageFlag=false.
		xiaoxixx.setVisibility(View.GONE);
		store_name_tv = (TextView) findViewById(R.id.store_name_tv);
		store_address_tv = (TextView) findViewById(R.id.store_address_tv);
		navigation_tv = (TextView) findViewById(R.id.navigation_tv);
		goods_name_tv = (TextView) findViewById(R.id.goods_name_tv);
		goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);
		appointment_time_tv = (TextView) findViewById(R.id.appointment_time_tv);
		goto_order_tv = (TextView) findViewById(R.id.goto_order_tv);
		goto_homepage_tv = (TextView) findViewById(R.id.goto_homepage_tv);
		//返回键
		backImg.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		//更多按钮
		moreLL.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// messageFlag mirrors the panel's visibility, so each tap flips both together.
				if (!messageFlag) {
					messageFlag = true;
					xiaoxixx.setVisibility(View.VISIBLE);
				} else {
					messageFlag = false;
					xiaoxixx.setVisibility(View.GONE);
				}
			}
		});
		//消息跳转按钮
		xiaoxitiaozhuan.setOnClickListener(new NoDoubleClickListener(){

			@Override
			public void onNoDoubleClick(View v) {
				startActivity(new Intent(ConfirmCompletedActivity.this,Me_setting2Activity.class));
			}
			
		});
		// Same home sequence as goto_homepage_tv below: finish, start MainActivity, then broadcast
		// MY_BROADCAST with the msg extra.
		shouyetiaozhuan.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
				Intent intent_toHomepage = new Intent(ConfirmCompletedActivity.this,
						MainActivity.class);
				startActivity(intent_toHomepage);
				Intent intent = new Intent("android.intent.action.MY_BROADCAST");
				intent.putExtra("msg", "hello receiver.");
				sendBroadcast(intent);
			}
		});
		navigation_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent result = new Intent();
				// 跳转到导航界面
				result.setClassName("com.evrilix.app",
						"com.evrilix.app.core.widget.LocationActivity");
				result.putExtra("store_lat", confirmOrder.getStore_lat());
				result.putExtra("store_lng", confirmOrder.getStore_lng());
				result.putExtra("store_tel", confirmOrder.getStore_tel());
				result.putExtra("store_name", confirmOrder.getStore_name());
				startActivity(result);
				// This screen closes after navigation starts, so back from there does not return
				// here.
				finish();
			}
		});

		goto_order_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// 跳转到订单页面
				finish();
				Intent intent_toOrder = new Intent(
						ConfirmCompletedActivity.this,
						Me_orderformActivity.class);
				// The order screen receives the key staus with value 0, spelled as it stands.
				intent_toOrder.putExtra("staus", "0");
				startActivity(intent_toOrder);
				
			}
		});
		goto_homepage_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {

				finish();
				Intent intent_toHomepage = new Intent(
						ConfirmCompletedActivity.this, MainActivity.class);
				startActivity(intent_toHomepage);
				Intent intent = new Intent(
						"android.intent.action.MY_BROADCAST");
				intent.putExtra("msg", "hello receiver.");
				sendBroadcast(intent);
			}
		});
	}
}
