/*
 * Shows a detail page for one product fetched by the goods_id and batch passed in the launching
 * Intent, and lets the user pick a quantity and go on to order confirmation. onCreate places two
 * inflated pages in a ScrollViewContainer and then calls shuju. The TOP_UP_CARD_INFO reply to that
 * request fills the top page, records card_id and triggers xx, which asks for the parameter list
 * and the HTML description. Every server reply arrives in OnMessageResponse and is routed by its
 * request URL. Buying needs card_id from that first reply, and the COMMENTS reply either opens
 * LoginActivity or opens ConfirmOrderActivity with the filled ConfirmOrder.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CanShuAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ConfirmOrderActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.McoyProductContentPage;
import com.evrilix.app.core.widget.McoyProductDetailInfoPage;
import com.evrilix.app.core.widget.ScrollTopScrollView;
import com.evrilix.app.core.widget.ScrollViewContainer;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view it registers and as the BusinessResponse
 * callback for every PushData request it sends.
 */
public class CheckPost1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	/**
	 * Filled only by the TOP_UP_CARD_INFO reply; card_id stays null until then, and goumaix uses
	 * that null as its not-loaded check.
	 */
	private String card_id, card_name, cover_url, card_scope, market_price;
	private TextView card_name1, use_times1, market_price1, sales_volume1, period1, card_scope1;
	private ImageView cover_url1;
	private FinalBitmap fb;
	private WebView tuwenxiangqing;
	private ListView canshu;
	private ImageView imageView4;
	private LinearLayout xiaoxixx, xiaoxitiaozhuan, shouyetiaozhuan, shoucang, xxxy, goumai, chanpin, shouhou, jiarugouwuche, layout1, layout11, layout10, tuwendexian, shouhoudexian, tuwen, chanpindexian, kefurexian;
	private ScrollViewContainer mcoySnapPageLayout = null;
	private McoyProductContentPage bottomPage = null;
	private McoyProductDetailInfoPage topPage = null;
	/**
	 * Rows for the parameter list, each a map holding param_key and param_value; rows are appended
	 * and never cleared in this class, so a second parameter reply would extend the list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Tracks whether the xiaoxixx menu is showing; the more button flips it on each click.
	 */
	boolean flag = false;
	private TextView tv1, tvjian, tvjia;
	/**
	 * tv holds the current quantity as text and is the value copied into the order, so it must
	 * stay in step with what tv1 shows.
	 */
	private String tv, tvjian1, tvjia1;
	private ScrollTopScrollView layout18;
	private FinalLoad load;
	protected PushData pushData;
	private String info_urls;
	private String data11;
	private String goods_id;
	private String batch;
	/**
	 * Built up in two steps: the info reply sets id, logo, name and price, and the buy reply adds
	 * the count before it is passed on.
	 */
	private ConfirmOrder confirmOrder = new ConfirmOrder();
	/**
	 * Replaced in onCreate by the Intent's type extra; on ordering, "0" sends goodsType 5, "1"
	 * sends 4, and any other value sends no goodsType.
	 */
	private String type ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkpast_xiangqing);
		mcoySnapPageLayout = (ScrollViewContainer) findViewById(R.id.flipLayout);
		// Both pages are inflated without a parent so the ScrollViewContainer can host them; later
		// lookups use tp for the top page and bp for the bottom page, not the activity layout.
		View bp = this.getLayoutInflater().inflate(R.layout.mcoy_product_content_page, null);
		View tp = this.getLayoutInflater().inflate(R.layout.mcoy_produt_detail_layout, null);
		topPage = new McoyProductDetailInfoPage(this, tp);
		bottomPage = new McoyProductContentPage(this, bp);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		goumai = (LinearLayout) findViewById(R.id.goumai);
		goumai.setBackgroundColor(Color.parseColor("#fe4c01"));
		goumai.setOnClickListener(this);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		cover_url1 = (ImageView) (tp.findViewById(R.id.cover_url));
		card_name1 = (TextView) (tp.findViewById(R.id.card_name));
		period1 = (TextView) (tp.findViewById(R.id.period));
		market_price1 = (TextView) (tp.findViewById(R.id.market_price));
		use_times1 = (TextView) (tp.findViewById(R.id.use_times));
		sales_volume1 = (TextView) (tp.findViewById(R.id.sales_volume));
		card_scope1 = (TextView) (tp.findViewById(R.id.card_scope));

		tv1 = (TextView) (tp.findViewById(R.id.tv1));
		tv1.setOnClickListener(this);
		// The starting quantity is whatever text the layout puts in tv1.
		tv = tv1.getText().toString();
		tvjian = (TextView) (tp.findViewById(R.id.tvjian));
		tvjian.setOnClickListener(this);
		tvjian1 = tvjian.getText().toString();
		tvjia = (TextView) (tp.findViewById(R.id.tvjia));
		tvjia.setOnClickListener(this);
		tvjia1 = tvjia.getText().toString();

		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		batch = intent.getStringExtra("batch");
		type=intent.getStringExtra("type");
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		layout10 = (LinearLayout) bp.findViewById(R.id.layout10);
		layout11 = (LinearLayout) bp.findViewById(R.id.linearlayout_cardmanage_back);
		tuwendexian = (LinearLayout) bp.findViewById(R.id.tuwendexian);
		chanpindexian = (LinearLayout) bp.findViewById(R.id.chanpindexian);
		shouhoudexian = (LinearLayout) bp.findViewById(R.id.shouhoudexian);
		layout18 = (ScrollTopScrollView) bp.findViewById(R.id.layout18);
		kefurexian = (LinearLayout) bp.findViewById(R.id.kefurexian);
		kefurexian.setOnClickListener(this);

		tuwen = (LinearLayout) bp.findViewById(R.id.tuwen_ll);
		// Starts in the same state inittv6 produces: the picture-and-text tab is underlined and
		// its container layout18 is shown.
		chanpindexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout10.setVisibility(View.GONE);
		tuwendexian.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);
		tuwen.setOnClickListener(this);

		chanpin = (LinearLayout) bp.findViewById(R.id.chanpin_ll);

		chanpin.setOnClickListener(this);
		shouhou = (LinearLayout) bp.findViewById(R.id.shouhou_ll);
		shouhou.setOnClickListener(this);
		canshu = (ListView) bp.findViewById(R.id.canshu);
		tuwenxiangqing = (WebView) bp.findViewById(R.id.tuwenxiangqing);
		WebSettings settings = tuwenxiangqing.getSettings();// 取得WebView设置
		settings.setBuiltInZoomControls(true);// 显示放大缩小
		settings.setDefaultTextEncodingName("UTF-8");//设置编码格式
		tuwenxiangqing.requestFocus();// 取得触摸焦点（使控件可以触摸）
		// The custom client decides which link clicks this WebView loads itself.
		tuwenxiangqing.setWebViewClient(new MyWebViewClient());

		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainer.PageSnapedListener() {

			@Override
			public void onSnapedCompleted(int derection) {
				// When the snap reports direction 1, outer page scrolling is switched off; the
				// layout18 listener below turns it back on.
				if (derection == 1) {
					mcoySnapPageLayout.setScrollalle(false);
				}
			}
		});

		layout18.setVerticalScrollBarEnabled(false);
		// Outer scrolling is enabled when layout18 reports reaching its top and disabled when it
		// reports a middle position, so the two scroll areas don't both take the gesture.
		layout18.setScrollTopListener(new ScrollTopScrollView.ScrollTopListener() {

			@Override
			public void scrollTop() {
				mcoySnapPageLayout.setScrollalle(true);
			}

			@Override
			public void scrollMid() {
				mcoySnapPageLayout.setScrollalle(false);
			}
		});

		// Starts the first request; every other request on this page follows from its reply.
		shuju();
	}

	@Override
	public void onClick(View v) {
		// Parsed before the switch on every click, so tv1 must always hold plain integer text or
		// any click throws NumberFormatException.
		int num = Integer.parseInt(tv1.getText().toString());
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if (!flag) {
				// 弹出
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				// 隐藏
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}

			break;
		case R.id.layout1:
			finish();
			break;
		case R.id.tuwen_ll:
			inittv6();
			break;
		case R.id.chanpin_ll:
			inittv5();

			break;
		case R.id.shouhou_ll:
			inittv4();
			break;
		case R.id.tvjian:
			// 点击减号
			if (num > 1) {
				num = num - 1;

				tv = String.valueOf(num);
				tv1.setText(tv);
			}

			break;
		case R.id.tvjia:
			// 点击加号
			if (num >= 1) {
				num = num + 1;
			
				tv = String.valueOf(num);
				tv1.setText(tv);
			}

			break;
		case R.id.kefurexian:
			// ACTION_CALL places the call directly instead of only opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100"));
			startActivity(intent);
			break;

		case R.id.shoucang:
			Toast.makeText(this, "暂不支持加入收藏", Toast.LENGTH_SHORT).show();
			break;

		case R.id.goumai:
			goumaix();
			break;

		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;

		case R.id.shouyetiaozhuan:
			// 返回首页
			huidaoshouye();
			break;

		}
	}

	/**
	 * inittv6, inittv5 and inittv4 each show one tab's underline and content and hide the other
	 * two; only this picture-and-text tab turns outer scrolling off, because the layout18 listener
	 * turns it back on at the top.
	 */
	public void inittv6() {
		chanpindexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout10.setVisibility(View.GONE);
		tuwendexian.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(false);
	}

	public void inittv5() {
		tuwendexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		chanpindexian.setVisibility(View.VISIBLE);
		layout10.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
	}

	public void inittv4() {
		chanpindexian.setVisibility(View.INVISIBLE);
		tuwendexian.setVisibility(View.INVISIBLE);
		layout10.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		shouhoudexian.setVisibility(View.VISIBLE);
		layout11.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
	}

	/**
	 * Requests the product info with the Intent's goods_id and batch; a failed put is only logged,
	 * and the request is still sent.
	 */
	private void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", goods_id);
			params.put("batch", batch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.TOP_UP_CARD_INFO, this);

	}

	// 购买接口
	public void goumaix() {
		// card_id is set only by the info reply, so this stops a purchase before the page data
		// exists.
		if (card_id == null) {
			Toast.makeText(this, "数据加载中，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled until a null reply or onResume re-enables it, so repeated taps
		// send no extra requests.
		goumai.setEnabled(false);
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// Sends an empty body; the reply's code decides between login and order confirmation in
		// OnMessageResponse.
		pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);
	}

	// 参数接口和图文接口
	public void xx() {
		// 参数接口
		pushData = PushData.getInstance();
		// Two separate requests keyed by card_id; each reply fills a different view, so their
		// arrival order doesn't matter.
		JSONObject paramsx = new JSONObject();
		try {
			paramsx.put("card_id", card_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(paramsx, Constant.Server3.TOP_UP_CARD_PARAMTER, this);
		// 图文接口
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("card_id", card_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server3.TOP_UP_CARD_DESCRIPTION, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply counts as a network failure whatever the request was, and it also
		// re-enables the buy button.
		if (jo == null) {
			goumai.setEnabled(true);
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if (url.equals(Constant.Server3.TOP_UP_CARD_INFO)) {
			Log.e("jo", jo.toString());
			// 默认显示的接口
			card_id = jo.getString("card_id");
			card_name = jo.getString("card_name");
			String use_times = jo.getString("use_times");
			market_price = jo.getString("market_price");
			String period = jo.getString("period");
			String sales_volume = jo.getString("sales_volume");
			cover_url = jo.getString("cover_url");
			card_scope = jo.getString("card_scope");
			confirmOrder.setProduct_id(card_id);
			confirmOrder.setProduct_logo(cover_url);
			confirmOrder.setProduct_name(card_name);
			confirmOrder.setProduct_price(market_price);
			card_name1.setText(card_name);
			use_times1.setText(use_times + "次");
			market_price1.setText("￥" + market_price + "元/");
			period1.setText("(" + period + ")");
			sales_volume1.setText("已" + sales_volume + "人购买");
			fb.display(cover_url1, cover_url);
			card_scope1.setText(card_scope);
			// The follow-up requests need card_id, so they can only be sent after this reply.
			xx();
		} else if (url.equals(Constant.Server1.COMMENTS)) {
			// Code 10001 leads to LoginActivity; any other code continues to order confirmation.
			if (jo.getString("code").equals("10001")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("ss", "1");
				intent.putExtra("code", "1");
				startActivity(intent);
			} else {
				// tv carries the count; for example, after two plus clicks from 1 it is "3".
				confirmOrder.setProduct_count(tv);

				Intent intent_ = new Intent(this, ConfirmOrderActivity.class);
				intent_.putExtra("confirmOrder", confirmOrder);
				intent_.putExtra("batch", batch);
				
				if(type.equals("0")){
					intent_.putExtra("goodsType", 5);
				}else if(type.equals("1")){
					intent_.putExtra("goodsType", 4);
				}
				startActivity(intent_);
			}

		} else if (url.equals(Constant.Server3.TOP_UP_CARD_PARAMTER)) {
			// Each array entry becomes one row; the adapter is rebuilt and reattached after every
			// row, so the list shows all rows parsed so far.
			JSONArray jsonArray = jo.getJSONArray("parameter");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				// 参数
				String param_key = jsonObject1.getString("param_key");
				// 规则
				String param_value = jsonObject1.getString("param_value");

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("param_key", param_key);
				map.put("param_value", param_value);
				data.add(map);

				CanShuAdapter adapter = new CanShuAdapter(this, data);
				canshu.setAdapter(adapter);

			}
		} else if (url.equals(Constant.Server3.TOP_UP_CARD_DESCRIPTION)) {
			info_urls = jo.getString("description");
			// The description HTML is wrapped in a minimal page with a UTF-8 meta tag and a div
			// style, then loaded with no base URL.
			String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">"
					+ "div{width:200px;height:200px; background-color:#DDDDDD;}"
					+ "</style> " + "</head> "
					+ "<body>";
			String wei = "</body></html>";
			data11 = tou + info_urls + wei;
			tuwenxiangqing.loadDataWithBaseURL(null, data11, "text/html", "utf-8", null);
		}
	}

	// 跳到首页
	public void huidaoshouye() {
		// finish runs first so this detail page is not left beneath MainActivity; the broadcast
		// then reaches any receiver registered for that action.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		// Re-enables buying whenever the page comes back to the foreground, for example after
		// returning from login or order confirmation.
		goumai.setEnabled(true);
		super.onResume();

	}
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Non-tel URLs are loaded in this same WebView, while tel URLs are neither loaded nor
			// passed on; returning true in both cases tells WebView that the load was handled
			// here.
			if(url.indexOf("tel:")<0){

		         view.loadUrl(url);

		        }
		        return true;
		}
	}
}
