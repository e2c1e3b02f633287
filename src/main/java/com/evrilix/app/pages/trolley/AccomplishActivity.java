/*
 * Shows the payment-complete screen for a scanned order. onCreate reads the order and store
 * details from the launching Intent into fields, fills in the store name, store image, goods name
 * and amount, and wires the click handlers. onClick then routes each tap: to the order list, to
 * the comment screen with the saved order fields, to a settings screen, or home through
 * huidaoshouye. The xxxy tap instead toggles a hidden panel using the flag field. The image loader
 * must be set up before the store image is displayed.
 */
package com.evrilix.app.pages.trolley;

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
import com.evrilix.app.pages.user.order.Me_orderformActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AccomplishActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout layout14,layout11,layout25,shouyetiaozhuan, xiaoxitiaozhuan, xxxy, xiaoxixx, linearLayout_order;
	private String store_name, goods_name, payment_amount, payment_state, store_image, store_id
		,order_sn, pay_type, order_id, goods_id, goods_pic, price;
	private TextView store_namell, wash_moneyuu, textView_payment_amount, textView_goods_name;
	private ImageLoader imageLoader;
	protected PushData pushData;
	private ImageView storeImageView;
	/**
	 * Tracks whether the xiaoxixx panel is visible. It starts false to match that panel being set
	 * GONE in onCreate, and the xxxy tap flips both together.
	 */
	boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment5);
		flag = false;
		// Must run before displayImage below, which uses the imageLoader field assigned there.
		initImageLoader();
		linearLayout_order = (LinearLayout) findViewById(R.id.linearLayout_order);
		linearLayout_order.setOnClickListener(this);
		storeImageView = (ImageView)findViewById(R.id.xxx);
		
		layout14 = (LinearLayout) findViewById(R.id.layout14);
		layout14.setOnClickListener(this);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);
		layout25 = (LinearLayout) findViewById(R.id.layout25);
		layout25.setOnClickListener(this);
		
		store_namell = (TextView) findViewById(R.id.store_namell);
		wash_moneyuu = (TextView) findViewById(R.id.wash_moneyuu);
		textView_payment_amount = (TextView) findViewById(R.id.textView_payment_amount);
		textView_goods_name = (TextView) findViewById(R.id.textView_goods_name);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		// getStringExtra yields null for any key the caller did not put. When this screen is
		// opened from PaymentActivity or Payment1Activity, goods_name, goods_id, goods_pic and
		// price are not sent, so those fields stay null.
		Intent intent = getIntent();
		payment_amount = intent.getStringExtra("payment_amount");
		payment_state = intent.getStringExtra("payment_state");
		store_name = intent.getStringExtra("store_name");
		goods_name = intent.getStringExtra("goods_name");
		store_image = intent.getStringExtra("store_image");
		store_id = intent.getStringExtra("store_id");
		order_sn = intent.getStringExtra("order_sn");
		pay_type =intent.getStringExtra("pay_type");
		goods_id = intent.getStringExtra("goods_id");
		goods_pic = intent.getStringExtra("goods_pic");
		order_id = intent.getStringExtra("order_id");
		price = intent.getStringExtra("price");
		
		store_namell.setText(store_name);
        imageLoader.displayImage(store_image, storeImageView);
        textView_goods_name.setText(goods_name);
        // String concatenation turns a missing amount into "￥null"; for payment_amount "25" the
        // text is "￥25".
        textView_payment_amount.setText("￥" + payment_amount);
	}
    /**
     * Builds a configuration that caches downloads on disk, stretches images to the exact view
     * size, decodes as RGB_565 and holds the memory cache in weak references. It applies that
     * configuration to the shared ImageLoader singleton and keeps the instance in imageLoader.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(options).memoryCache(
                new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the order list with the staus extra set to "0" and closes this screen, so going
		// back does not return here.
		case R.id.linearLayout_order:
			Intent intent = new Intent(this, Me_orderformActivity.class);
			intent.putExtra("staus", "0");
			startActivity(intent);
			finish();
			break;
		case R.id.layout14:
			finish();
			break;
		case R.id.layout11://去评论
			// Forwards the stored order fields to the comment screen, with the price extra filled
			// from payment_amount; this screen stays open underneath.
			Intent intent_ = new Intent(this,PingLunActivity.class);
			intent_.putExtra("store_id", store_id);
			intent_.putExtra("goods_id", goods_id);
			intent_.putExtra("store_name", store_name);
			intent_.putExtra("goods_name", goods_name);
			intent_.putExtra("goods_pic", goods_pic);
			intent_.putExtra("order_id", order_id);
			intent_.putExtra("price", payment_amount);
			startActivity(intent_);
			break;
		case R.id.layout25:
			huidaoshouye();
			break;	
		// First tap shows the xiaoxixx panel and the next hides it, alternating through flag.
		case R.id.xxxy:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;	
		case R.id.xiaoxitiaozhuan:
			Intent xiaoxi = new Intent(this, Me_setting2Activity.class);
			startActivity(xiaoxi);
			break;	
		// Leads to the same home-screen path as layout25.
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;	
		}
	}
	/**
	 * finish() only marks this activity to close, so the home-screen start and the broadcast after
	 * it still run from this context. The broadcast carries a custom action and a fixed msg extra,
	 * and is sent right after MainActivity is asked to start, so any receiver registered for that
	 * action is notified at that point.
	 */
	public void huidaoshouye(){
		finish();// 自己就被finish掉
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
