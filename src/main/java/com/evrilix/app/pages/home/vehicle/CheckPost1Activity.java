/*
 * Shows a card product's detail in two snap pages: a top page with the header data and a quantity
 * stepper, and a bottom page with three tabs (web description, parameter list, after-sale panel).
 * onCreate wires the views and calls shuju, which requests the detail using the goods_id and batch
 * extras. OnMessageResponse dispatches each reply by its url: the detail reply fills the header
 * and card_id, then xx requests the parameters and description. The buy button's request only goes
 * out once card_id is set, and its reply opens either LoginActivity or ShoppingSubmitActivity with
 * the stored card fields and quantity. Tab switches and scroll listeners toggle setScrollalle to
 * decide whether the container or the inner view takes scroll gestures.
 */
package com.evrilix.app.pages.home.vehicle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.CanShuAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.ShoppingSubmitActivity;
import com.evrilix.app.pages.user.LoginActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.McoyProductContentPage;
import com.evrilix.app.widget.McoyProductDetailInfoPage;
import com.evrilix.app.widget.ScrollTopScrollView;
import com.evrilix.app.widget.ScrollViewContainer;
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
 * 优惠套餐--加油卡 产品详情
 *
 */
public class CheckPost1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	/**
	 * Reassigned from PushData.getInstance() before every request; this activity is passed as the
	 * callback, so all replies arrive in OnMessageResponse.
	 */
	protected PushData pushData;
	private FinalBitmap fb;
	private ImageView imageView4;
	private LinearLayout jiarugouwuche, goumai, shoucang, xxxy, xiaoxitiaozhuan, shouyetiaozhuan;
	private LinearLayout layout1, tuwendexian, chanpindexian, shouhoudexian, kefurexian, tuwen, chanpin, shouhou;
	private LinearLayout xiaoxixx;
	private LinearLayout layout10, layout11;
	private ScrollTopScrollView layout18;
	/**
	 * Tracks whether xiaoxixx is shown; false matches the GONE state set in onCreate, and each
	 * xxxy click flips both together.
	 */
	boolean flag = false;
	/**
	 * Both come from intent extras; batch is sent with the detail request and forwarded again to
	 * the order screen.
	 */
	private String goods_id, batch;
	/**
	 * The "" default is replaced in onCreate by getStringExtra, which returns null when the extra
	 * is absent.
	 */
	private String info_urls, data11, shopping_type = "";
	private WebView tuwenxiangqing;

	private ListView canshu;
	/**
	 * Rows backing the parameter list, each a map with param_key and param_value, appended by the
	 * parameter reply.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**头部加油卡图片*/
	private ImageView cover_url1;
	/**加油卡名*/
	private String card_name, market_price, cover_url, card_scope, card_id;
	/**
	 * These header views live in the inflated top page tp, not in the activity layout, so they are
	 * looked up through tp.
	 */
	private TextView card_name1, market_price1, period1, use_times1, sales_volume1, card_scope1;
	/*自定义加减器*/
	private TextView tv1, tvjian, tvjia;
	
	private FinalLoad load;
	/**
	 * tv holds the current quantity as text; the stepper updates it and it is sent to the order
	 * screen as the "tv" extra.
	 */
	private String tv, tvjian1, tvjia1;
	private ScrollViewContainer mcoySnapPageLayout = null;
	private McoyProductContentPage bottomPage = null;
	private McoyProductDetailInfoPage topPage = null;

	/** 常规的OnCreate创建,初始化数据、ui & 注册监听 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkpast_xiangqing);

		mcoySnapPageLayout = (ScrollViewContainer) findViewById(R.id.flipLayout);

		LayoutInflater mInflaterBottom = getLayoutInflater();
		// Both pages are inflated without a parent, so their children must be found through bp and
		// tp rather than findViewById on the activity.
		View bp = mInflaterBottom.inflate(R.layout.mcoy_product_content_page, null);
		View tp = mInflaterBottom.inflate(R.layout.mcoy_produt_detail_layout, null);
		topPage = new McoyProductDetailInfoPage(this, tp);
		bottomPage = new McoyProductContentPage(this, bp);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		goumai = (LinearLayout) findViewById(R.id.goumai);
		goumai.setOnClickListener(this);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		
		//头部数据赋值
		cover_url1=(ImageView) tp.findViewById(R.id.cover_url);
		card_name1=(TextView) tp.findViewById(R.id.card_name);
		period1=(TextView) tp.findViewById(R.id.period);
		market_price1=(TextView) tp.findViewById(R.id.market_price);
		use_times1=(TextView) tp.findViewById(R.id.use_times);
		sales_volume1=(TextView) tp.findViewById(R.id.sales_volume);
		card_scope1=(TextView) tp.findViewById(R.id.card_scope);
		//自定义加减器
		tv1 = (TextView) tp.findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		// Seeds tv with the layout's initial text so the order extra carries a quantity even if
		// the stepper is never tapped.
		tv = tv1.getText().toString();
		tvjian=(TextView) tp.findViewById(R.id.tvjian);
		tvjian.setOnClickListener(this);
		tvjian1 = tvjian.getText().toString();
		tvjia=(TextView) tp.findViewById(R.id.tvjia);
		tvjia.setOnClickListener(this);
		tvjia1 = tvjia.getText().toString();
		
		//取加油卡id
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		batch=intent.getStringExtra("batch");
		shopping_type=intent.getStringExtra("shopping_type");
		
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		layout10 = (LinearLayout) bp.findViewById(R.id.layout10);
		layout11 = (LinearLayout) bp.findViewById(R.id.layout11);
		tuwendexian = (LinearLayout) bp.findViewById(R.id.tuwendexian);
		chanpindexian = (LinearLayout) bp.findViewById(R.id.chanpindexian);
		shouhoudexian = (LinearLayout) bp.findViewById(R.id.shouhoudexian);
		layout18 = (ScrollTopScrollView) bp.findViewById(R.id.layout18);
		kefurexian = (LinearLayout) bp.findViewById(R.id.kefurexian);
		kefurexian.setOnClickListener(this);

		tuwen = (LinearLayout) bp.findViewById(R.id.tuwen_ll);
		// Initial tab state matches inittv6 (description tab shown), except that container
		// scrolling is not changed here.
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
		// 图文详情
		WebSettings mWebSettings = tuwenxiangqing.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		tuwenxiangqing.requestFocus();
		tuwenxiangqing.setWebViewClient(new MyWebViewClient());

		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);

		// Once the container snaps to the bottom page (direction 1), its own scrolling is turned
		// off so layout18 can scroll its content.
		mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainer.PageSnapedListener() {
			@Override
			public void onSnapedCompleted(int derection) {
				if (derection == 1) {
					mcoySnapPageLayout.setScrollalle(false);

				}
			}
		});

		layout18.setVerticalScrollBarEnabled(false);
		// layout18 hands scrolling back to the container only when its content is at the top, so
		// dragging down from there can snap back to the top page.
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
		// Called last so every view the reply handler writes to already exists.
		shuju();
	}

	@Override
	public void onClick(View v) {
		
		//取自定义加减器数据
		int num=Integer.parseInt(tv1.getText().toString());
		
		switch (v.getId()) {

		case R.id.xxxy:
			if (!flag) {
				// 显示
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
		// 自定义加减器
		case R.id.tvjian:
			// Decrements only above 1, so the quantity never drops below 1: 3 becomes 2, 1 stays
			// 1.
			if (num > 1) {
				int tvjiannum = num - 1;
				tv = tvjiannum + "";
				tv1.setText(tv);
			}
			break;

		case R.id.tvjia:
			// Increments with no upper limit: 1 becomes 2, 5 becomes 6.
			if (num >= 1) {
				int tvjianumm = num + 1;
				tv = tvjianumm + "";
				tv1.setText(tv);
			}
			break;
		// 拨打客服电话
		case R.id.kefurexian:
			// ACTION_CALL places the call directly instead of opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-0000-000"));
			startActivity(intent);
			break;
		// 消息跳转
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		// 回到首页按钮
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		case R.id.shoucang:// 加入收藏
			Toast.makeText(this, "暂不支持加入收藏", Toast.LENGTH_SHORT).show();
			break;
		case R.id.goumai://跳转订单详情
		goumaix();
			break;
		default:
			break;
		}
	}

	// 图文
	public void inittv6() {
		chanpindexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout10.setVisibility(View.GONE);
		tuwendexian.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(false);
	}

	// 产品参数
	public void inittv5() {
		tuwendexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		chanpindexian.setVisibility(View.VISIBLE);
		layout10.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
	}

	// 售后政策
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
	 * 请求加油卡详情
	 */
	private void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", goods_id);//加油卡id
			params.put("batch", batch);//批次号
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.TOP_UP_CARD_INFO, this);
	}

	/*
	 * 常规的数据交互
	 */
	public void goumaix() {
		if (card_id == null) {
			Toast.makeText(this, "数据加载中，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);
	}
	/**
	 * Sends two independent requests keyed by card_id; their replies may arrive in either order,
	 * and each is handled by its own url branch.
	 */
	public void xx(){
		// 产品参数
		pushData = PushData.getInstance();
		JSONObject paramsx = new JSONObject();
		try {
			paramsx.put("card_id", card_id);//加油卡id
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(paramsx, Constant.TOP_UP_CARD_PARAMTER, this);

		// 图文详情
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("card_id", card_id);//加油卡id
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.TOP_UP_CARD_DESCRIPTION, this);
	}

	/**
	 * 接收消息
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else
			
			if (url.equals(Constant.TOP_UP_CARD_INFO)) {
				Log.e("jo", jo.toString());
				// card_id, card_name, market_price, cover_url and card_scope are kept in fields
				// because the buy flow forwards them later.
				card_id = jo.getString("card_id");//加油卡id
				card_name = jo.getString("card_name");//加油卡名
				String use_times = jo.getString("use_times");//可使用次数
				market_price = jo.getString("market_price");//价格
				String period = jo.getString("period");//周期
				String sales_volume = jo.getString("sales_volume");//销量
				cover_url = jo.getString("cover_url");//加油卡图片
				card_scope = jo.getString("card_scope");//适用范围
				
				//头部数据赋值
				card_name1.setText(card_name);
				use_times1.setText(use_times+"次");
				// For market_price "50" the view shows "￥50元/", followed by the period in
				// brackets.
				market_price1.setText("￥"+market_price+"元/");
				period1.setText("("+period+")");
				sales_volume1.setText("已"+sales_volume+"人购买");
				fb.display(cover_url1, cover_url);
				card_scope1.setText(card_scope);
				
				// Sent only here, after card_id has been assigned from this reply.
				xx();

			} else if (url.equals(Constant.COMMENTS)) {
				// goumaix only sends this request once the detail response has set the card
				// fields passed below.
				if(jo.getString("code").equals("10001")) {//用户未登陆
					Intent intent=new Intent(this,LoginActivity.class);
					intent.putExtra("ss", "1");
					intent.putExtra("code", "1");
					startActivity(intent);
				}else{
				Log.e("CARLIST", jo.toString());
				Intent intent = new Intent(this, ShoppingSubmitActivity.class);
				intent.putExtra("card_id", card_id);//加油卡id
				intent.putExtra("card_name", card_name);//加油卡名
				intent.putExtra("market_price", market_price);//价格
				intent.putExtra("card_scope", card_scope);
				intent.putExtra("tv", tv);
				
				intent.putExtra("batch", batch);//批次号
				intent.putExtra("cover_url", cover_url);//首图
				intent.putExtra("shopping_type", shopping_type);//类型标签
				
				startActivity(intent);
				}
			} else 
				
				if (url.equals(Constant.TOP_UP_CARD_PARAMTER)) {
						// Each element adds one map to data. The adapter is rebuilt on every pass,
						// so the one left set after the loop holds all the rows; an empty array
						// leaves the list without a new adapter.
						JSONArray jsonArray = jo.getJSONArray("parameter");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							String param_key = jsonObject1.getString("param_key");
							String param_value = jsonObject1.getString("param_value");

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("param_key", param_key);
							map.put("param_value", param_value);
							data.add(map);
							CanShuAdapter adapter = new CanShuAdapter(this, data);
							canshu.setAdapter(adapter);
						}
					} else 
						
						if (url.equals(Constant.TOP_UP_CARD_DESCRIPTION)) {
						info_urls = jo.getString("description");
						// The description fragment is wrapped in a page with a UTF-8 meta tag and
						// a style that fixes div elements at 200px square on a grey background.
						String tou = "<html> <head>" + "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" + " <style type=\"text/css\">" + "div{"
								+ "width:200px;" + "height:200px;" + " background-color:#DDDDDD;" + "}" + "</style>" + " </head> <body>";
						String wei = "</body></html>";
						data11 = tou + info_urls + wei;
						// A null base URL means relative links in the description have no base to
						// resolve against.
						tuwenxiangqing.loadDataWithBaseURL(null, data11, "text/html", "utf-8", null);
					}
	}

	// 回到首页
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	/*
	 * 系统默认会通过手机浏览器打开网页，为了能够直接通过WebView显示网页，则必须设置
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}
	}
}
