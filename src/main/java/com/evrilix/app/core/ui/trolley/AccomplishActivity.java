/*
 * Shows the screen that follows a payment. onCreate reads the order, store and amount values from
 * the launching Intent into fields, fills the labels and loads the store image. onClick later
 * reuses those same fields as extras when it opens the comment screen. The store image needs
 * initImageLoader to run first, because imageLoader is assigned only there. The flag field tracks
 * whether the detail panel is showing, and two of the taps lead home through huidaoshouye.
 */
package com.evrilix.app.core.ui.trolley;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.PingLunActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AccomplishActivity extends BaseActivity implements View.OnClickListener {
	private TextView store_namell, wash_moneyuu, textView_goods_name, textView_payment_amount;
	private LinearLayout linearLayout_order;
	private String payment_amount, payment_state, store_id, goods_id, goods_name, store_image, store_name, order_sn, pay_type, goods_pic,
			order_id, price;
	private ImageLoader imageLoader;
	private LinearLayout layout14, settingLayout, detailPanel, layout11, layout25, moreLayout, shouyetiaozhuan;
	private ImageView storeImageView;
	/**
	 * Mirrors the visibility of detailPanel. It starts false because onCreate hides the panel, and
	 * each tap on the more layout flips both together.
	 */
	boolean flag = false;
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment5);

		// Must run before displayImage further down, since imageLoader is still null until this
		// call assigns it.
		initImageLoader();

		// 我的订单
		linearLayout_order = (LinearLayout) this.findViewById(R.id.linearLayout_order);
		linearLayout_order.setOnClickListener(this);

		storeImageView = (ImageView) findViewById(R.id.xxx);

		layout14 = (LinearLayout) this.findViewById(R.id.layout14);
		layout14.setOnClickListener(this);

		layout11 = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_back);
		layout11.setOnClickListener(this);

		layout25 = (LinearLayout) this.findViewById(R.id.layout25);
		layout25.setOnClickListener(this);

		store_namell = (TextView) findViewById(R.id.store_namell);
		wash_moneyuu = (TextView) findViewById(R.id.wash_moneyuu);
		textView_payment_amount = (TextView) findViewById(R.id.textView_payment_amount);
		textView_goods_name = (TextView) findViewById(R.id.textView_goods_name);

		moreLayout = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		moreLayout.setOnClickListener(this);

		detailPanel = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden at start so the panel agrees with flag being false; the first tap on moreLayout
		// then shows it.
		detailPanel.setVisibility(View.GONE);

		settingLayout = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		settingLayout.setOnClickListener(this);

		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		Intent intent = getIntent();
		payment_amount = intent.getStringExtra("payment_amount");
		payment_state = intent.getStringExtra("payment_state");
		store_name = intent.getStringExtra("store_name");
		goods_name = intent.getStringExtra("goods_name");
		store_image = intent.getStringExtra("store_image");
		store_id = intent.getStringExtra("store_id");
		order_sn = intent.getStringExtra("order_sn");
		pay_type = intent.getStringExtra("pay_type");
		goods_id = intent.getStringExtra("goods_id");
		goods_pic = intent.getStringExtra("goods_pic");
		order_id = intent.getStringExtra("order_id");
		price = intent.getStringExtra("price");
		store_namell.setText(store_name);
		// Extras the caller did not put come back null. Both payment screens in this package pass
		// ids, order_sn, pay_type, number_card_id, the store and the amount, but no goods.
		imageLoader.displayImage(store_image, storeImageView);
		textView_goods_name.setText(goods_name);
		// String concatenation turns a null extra into the text "null", so a missing
		// payment_amount shows as "￥null" rather than failing.
		textView_payment_amount.setText("￥" + payment_amount);

	}

	/**
	 * Builds display options that cache images on disc, stretch them to the exact view size and
	 * decode as RGB_565, at two bytes per pixel against four for ARGB_8888. It backs them with a
	 * weak-reference memory cache and hands them to the library's shared ImageLoader singleton.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder localBuilder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = localBuilder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The comment screen receives payment_amount under the key "price"; the price extra that
		// onCreate read is not forwarded.
		case R.id.linearlayout_cardmanage_back:
			intent = new Intent(this, PingLunActivity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("store_name", store_name);
			intent.putExtra("goods_name", goods_name);
			intent.putExtra("goods_pic", goods_pic);
			intent.putExtra("order_id", order_id);
			intent.putExtra("price", payment_amount);
			startActivity(intent);
			break;
		case R.id.linearlayout_cardmanage_more:
			// Toggles the panel. Starting from false, the first tap shows it and sets true, the
			// second hides it and resets false.
			if (flag == false) {
				detailPanel.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				detailPanel.setVisibility(View.GONE);
				flag = false;
			}
			break;

		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.layout14:
			finish();
			break;
		case R.id.layout25:
			huidaoshouye();
			break;
		// Opens the order list with "staus" set to "0", then finishes so this result screen is not
		// left on the back stack.
		case R.id.linearLayout_order:
			Intent intent1 = new Intent(this, Me_orderformActivity.class);
			intent1.putExtra("staus", "0");
			startActivity(intent1);
			finish();
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}
	}

	/**
	 * finish only marks this activity to close, so the Context is still usable for the
	 * startActivity and sendBroadcast calls that follow. The broadcast carries the action
	 * "android.intent.action.MY_BROADCAST" with a "msg" extra and reaches every receiver
	 * registered for that action.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		this.startActivity(intent_toHomepage);

		Intent broadcastIntent = new Intent("android.intent.action.MY_BROADCAST");
		broadcastIntent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(broadcastIntent);
	}

}
