/*
 * Shows one goods item from the ids passed in the starting Intent. It sends several PushData
 * requests, and every reply comes back through OnMessageResponse, which picks its branch by
 * comparing the URL. The GOODS_INFO reply fills the price and store views, collects the cover URLs
 * and fills goodsmodel and storemodel into the list used for purchase. It then posts message 1 so
 * addDynamicView can build the banner pager. ScrollViewContainerxx stacks a top page and a bottom
 * page, and whether it may snap between them is switched through setScrollalle by the snap
 * listener, the inner scroll view's top listener and the three tab methods. Buy and favorite
 * requests open LoginActivity when the reply code is "10001".
 */
package com.evrilix.app.pages.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.home.PingLunActivity;
import com.evrilix.app.pages.user.LoginActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.McoyProductContentPagexx;
import com.evrilix.app.widget.McoyProductDetailInfoPagexx;
import com.evrilix.app.widget.ScrollTopScrollView;
import com.evrilix.app.widget.ScrollViewContainerxx;
import com.evrilix.app.widget.asyncloadimage.BigImageLoader;
import com.evrilix.app.widget.cycleviewpager.AdDomain;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off Android lint's CutPasteId check, which flags repeated findViewById lookups such as the
 * two lookups of imageView1 below.
 */
@SuppressLint("CutPasteId")
public class SPXQActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	/**
	 * Each request method reassigns pushData from PushData.getInstance() just before sending.
	 */
	protected PushData pushData, pushDatax;
	private LinearLayout shouyetiaozhuan, chanpindexian, tuwendexian,
			shouhoudexian, layout11, layout10, tuwen, chanpin, shouhou,
			mendianrexian, kefurexian, layout55, xiaoxitiaozhuan,quanbu;
	private WebView tuwenxiangqing;
	private LinearLayout shoucang, goumai;
	/**
	 * The values ending in y come from the Intent and are what the requests send. goods_id and
	 * store_id are only set from the GOODS_INFO reply and are passed to the comment pages, so they
	 * stay null until that reply has been handled.
	 */
	private String goods_id, info_urls, data11, store_id, goods_idy, store_idy;
	private ScrollTopScrollView layout18;
	private LinearLayout layoutxx, tvjian, tvjia, xiaoxixx, xxxy, xxxxx,chakangengduo;
	private ImageView Avater;
	private TextView tv1;
	private TextView userName, Organ, Content_, dateTime, goods_namexx,
			market_price, discount_price, sales_volume, store_address,
			textmendian, goods_name,mendiandianhuaxx;
	private ListView canshu;
	private FinalLoad load;
	private FinalBitmap fb;
	/**
	 * tv holds the purchase count as text. It is seeded from tv1's layout text and rewritten by
	 * the minus and plus buttons.
	 */
	private String tv, service_price, discount_price1,store_tel;
	/**
	 * as holds storemodel, storemodel holds listg, and listg holds goodsmodel. Each GOODS_INFO
	 * reply appends to these lists. The count buttons change goodsmodel in place, so the list sent
	 * to the submit page carries the count as it stands when buying.
	 */
	private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
	private List<GoodsModel> listg = new ArrayList<GoodsModel>();
	private StoreModel storemodel = new StoreModel();
	private GoodsModel goodsmodel = new GoodsModel();
	/**
	 * Collects one map per parameter row for CanShuAdapter.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	// 滑动控件
	private ScrollViewContainerxx mcoySnapPageLayout = null;
	private McoyProductContentPagexx bottomPage = null;
	private McoyProductDetailInfoPagexx topPage = null;
	/**
	 * Sent as the "ss" extra every time LoginActivity is opened from here.
	 */
	private String ss = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxq);
		mcoySnapPageLayout = (ScrollViewContainerxx) findViewById(R.id.flipLayoutx);
		// 底部页面
		View bp = getLayoutInflater().inflate(R.layout.xiangqing, null);
		// 顶部页面
		View tp = getLayoutInflater().inflate(R.layout.spxq1, null);
		// tp becomes the top snap page and bp the bottom one. Their child views are looked up on
		// tp and bp themselves, while the other lookups go through the activity's own content
		// view.
		topPage = new McoyProductDetailInfoPagexx(this, tp);
		bottomPage = new McoyProductContentPagexx(this, bp);

		// The pager and dot row are kept in fields because addDynamicView and setOvalLayout use
		// them once the GOODS_INFO reply arrives.
		adViewPager = (ViewPager) tp.findViewById(R.id.vp);
		adDotLayout = (LinearLayout) tp.findViewById(R.id.goods_info_banner_dot_ll);

		layout55 = (LinearLayout) findViewById(R.id.fanhuijain);
		layout55.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		tv1 = (TextView) tp.findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		// Starting count, taken from tv1's layout text so that tv and tv1 agree.
		tv = tv1.getText().toString();
		xxxxx = (LinearLayout) tp.findViewById(R.id.xxxxx);
		layoutxx = (LinearLayout) tp.findViewById(R.id.layoutxx);
		layoutxx.setOnClickListener(this);
		quanbu=(LinearLayout) tp.findViewById(R.id.quanbu);
		tvjian = (LinearLayout) tp.findViewById(R.id.tvjian);
		tvjian.setOnClickListener(this);
		tvjia = (LinearLayout) tp.findViewById(R.id.tvjia);
		tvjia.setOnClickListener(this);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		goumai = (LinearLayout) findViewById(R.id.goumai);
		goumai.setOnClickListener(this);

		chakangengduo=(LinearLayout) tp.findViewById(R.id.chakangengduo);
		chakangengduo.setOnClickListener(this);
		goods_namexx = (TextView) tp.findViewById(R.id.goods_namexx);
		discount_price = (TextView) tp.findViewById(R.id.discount_price1);
		market_price = (TextView) tp.findViewById(R.id.market_price1);
		// setFlags adds strike-through to the existing paint flag set.
		market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		sales_volume = (TextView) tp.findViewById(R.id.sales_volume1);
		store_address = (TextView) tp.findViewById(R.id.store_address1);
		textmendian = (TextView) tp.findViewById(R.id.textmendian);
		Avater = (ImageView) tp.findViewById(R.id.avater);
		userName = (TextView) tp.findViewById(R.id.userName);
		Organ = (TextView) tp.findViewById(R.id.Organ);
		Content_ = (TextView) tp.findViewById(R.id.Content_);
		dateTime = (TextView) tp.findViewById(R.id.dateTime);
		goods_name = (TextView) tp.findViewById(R.id.goods_name);

		Intent intent = getIntent();
		// These extras feed every request. A missing extra gives null, which is put into the
		// request parameters as it is.
		goods_idy = intent.getStringExtra("id_");
		store_idy = intent.getStringExtra("store_id");
		store_tel = intent.getStringExtra("store_tel");
		load = new FinalLoad();
		// fb draws the commenter avatar in the COMMENT_LIST branch.
		fb = load.initFinalBitmap(this);

		layout10 = (LinearLayout) bp.findViewById(R.id.layout10);
		layout11 = (LinearLayout) bp.findViewById(R.id.layout11);
		tuwendexian = (LinearLayout) bp.findViewById(R.id.tuwendexian);
		chanpindexian = (LinearLayout) bp.findViewById(R.id.chanpindexian);
		shouhoudexian = (LinearLayout) bp.findViewById(R.id.shouhoudexian);
		layout18 = (ScrollTopScrollView) bp.findViewById(R.id.layout18);
		mendianrexian = (LinearLayout) bp.findViewById(R.id.mendianrexian);
		mendianrexian.setOnClickListener(this);
		kefurexian = (LinearLayout) bp.findViewById(R.id.kefurexian);
		kefurexian.setOnClickListener(this);

		mendiandianhuaxx=(TextView) bp.findViewById(R.id.mendiandianhuaxx);
		mendiandianhuaxx.setText(store_tel);
		tuwen = (LinearLayout) bp.findViewById(R.id.tuwen_ll);
		// Starts in the same state that inittv6 sets, with the text-and-image tab selected and
		// layout18 shown.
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
		// Zoom controls and UTF-8 default encoding apply to the description HTML loaded in the
		// GOODS_DESCRIPTION branch.
		WebSettings settings = tuwenxiangqing.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		tuwenxiangqing.requestFocus();
		tuwenxiangqing.setWebViewClient(new MyWebViewClient());

		// 绑定View
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		// After a snap with direction 1 the container's scrolling is switched off through
		// setScrollalle(false). The top listener below switches it back on.
		mcoySnapPageLayout
				.setPageSnapListener(new ScrollViewContainerxx.PageSnapedListener() {

					@Override
					public void onSnapedCompleted(int derection) {

						if (derection == 1) {
							mcoySnapPageLayout.setScrollalle(false);

						}
					}
				});

		layout18.setVerticalScrollBarEnabled(false);
		// When layout18 reaches its top the container may scroll again, so a further drag can move
		// back to the top page. In the middle of the content it stays off, so layout18 keeps
		// scrolling.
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
		// Five requests go out here: GOODS_INFO and COMMENT_LIST from shuju, CREDITLIST from
		// xinxi, and GOODS_PARAMTER and GOODS_DESCRIPTION from shujux. Each reply is handled by
		// its own branch of OnMessageResponse.
		shuju();
		xinxi();
		shujux();
	}

	@Override
	public void onClick(View v) {
		// Parsed on every click, whatever view was tapped, so tv1 must always hold an integer. Any
		// other text throws NumberFormatException before the switch runs.
		int num = Integer.parseInt(tv1.getText().toString());
		switch (v.getId()) {
		case R.id.xxxy:
			// Toggles the xiaoxixx panel. flag starts false and the panel starts GONE, so the
			// first tap shows it.
			if (flag != true) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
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
			// The count never drops below 1. Tapping minus at 3 gives 2, and tapping it at 1
			// changes nothing. tv, goodsmodel and tv1 are always updated together.
			if (num > 1) {
				num--;
				tv = num + "";
				goodsmodel.setCount(tv);
				tv1.setText(tv);
			}
			break;
		case R.id.tvjia:
			// Plus works from any count of 1 or more, so tapping it at 1 gives 2.
			if (num >= 1) {
				num++;
				tv = num + "";
				goodsmodel.setCount(tv);
				tv1.setText(tv);
			}
			break;
		case R.id.layoutxx:
			// Both comment pages get the ids from the GOODS_INFO reply, not the Intent ids.
			Intent intenty = new Intent(SPXQActivity.this, PingLunActivity.class);
			intenty.putExtra("goods_id",goods_id);
			intenty.putExtra("store_id",store_id);
			startActivity(intenty);
			break;
		case R.id.chakangengduo:
			Intent intentx = new Intent(SPXQActivity.this,
					SPXQCommentActivity.class);
			intentx.putExtra("goods_id", goods_id);
			intentx.putExtra("store_id", store_id);
			startActivity(intentx);
			break;
		case R.id.kefurexian:
			// 要拨打的电话
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + "400-000-0000"));
			// 开启系统拨号器
			startActivity(intent);
			break;
		case R.id.mendianrexian:
			// 要拨打的电话
			Intent intenty1 = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + store_tel));
			// 开启系统拨号器
			startActivity(intenty1);
			break;
		case R.id.shoucang:
			shoucang();
			break;
		case R.id.goumai:
			goumaix();
			break;
		case R.id.fanhuijain:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(SPXQActivity.this,
					Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}

	/**
	 * Selects the text-and-image tab. Like inittv5 and inittv4, it sets all six views, so the
	 * result does not depend on which tab was shown before. It turns container scrolling off here
	 * and leaves it to the top listener to turn it back on.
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

	/**
	 * Selects the product-parameter tab: it shows layout10 with its underline and lets the
	 * container scroll.
	 */
	public void inittv5() {
		tuwendexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		chanpindexian.setVisibility(View.VISIBLE);
		layout10.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
	}

	/**
	 * Selects the after-sale tab: it shows layout11 with its underline and lets the container
	 * scroll.
	 */
	public void inittv4() {
		chanpindexian.setVisibility(View.INVISIBLE);
		tuwendexian.setVisibility(View.INVISIBLE);
		layout10.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		shouhoudexian.setVisibility(View.VISIBLE);
		layout11.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
	}

	// 参数详情接口
	public void shujux() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_PARAMTER,
				SPXQActivity.this);

		// 商品图文详情
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("goods_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params1,
				Constant.GOODS_DESCRIPTION, SPXQActivity.this);
	}

	/**
	 * Sends GOODS_INFO with the store and goods ids. It then sends COMMENT_LIST with store_idy and
	 * fixed zeros for goods_id, type and pageNo, through httpClientSendWithToken rather than the
	 * "1" variant.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_idy);
			params.put("goods_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_INFO,
				SPXQActivity.this);

		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("store_id", store_idy);
			params1.put("goods_id", 0);
			params1.put("type", 0);
			params1.put("pageNo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.COMMENT_LIST,
				SPXQActivity.this);
	}

	/**
	 * The ASSETINFO request carries no parameters, and its reply only decides between the login
	 * page and the submit page.
	 */
	public void goumaix() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		pushData.httpClientSendWithToken(params, Constant.ASSETINFO,
				SPXQActivity.this);
	}

	public void shoucang() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_idy);
			// The server gets the goods id under the key product_id.
			params.put("product_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODSCOLLECTION_ADD,
				SPXQActivity.this);
	}

	/**
	 * Visibility state for the xiaoxixx panel, toggled by xxxy.
	 */
	boolean flag = false;

	public void xinxi() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			// The credit list request sends the goods id under the key "id".
			params.put("id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CREDITLIST,
				SPXQActivity.this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (null == (jo)) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			if (url.equals(Constant.GOODS_INFO)) {
				Log.e("jo不同商品详情", jo.toString());
				JSONArray jsonArray = jo.getJSONArray("goods_info");
				// Only the first element of goods_info is used.
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				goods_id = jsonObject.getString("goods_id");
				store_id = jsonObject.getString("store_id");
				String logo = jsonObject.getString("logo");
				String goods_name1 = jsonObject.getString("goods_name");
				String market_price1 = jsonObject.getString("market_price");
				// The value is discarded, but getString still throws if the key is absent.
				jsonObject.getString("expire_datetime");
				discount_price1 = jsonObject.getString("discount_price");
				String discount = jsonObject.getString("discount");
				String category_id = jsonObject.getString("category_id");
				String sales_volume1 = jsonObject.getString("sales_volume");
				String store_name = jsonObject.getString("store_name");
				String store_lng = jsonObject.getString("store_lng");
				String store_lat = jsonObject.getString("store_lat");
				String store_address1 = jsonObject.getString("store_address");
				String collection = jsonObject.getString("collection");
				service_price = jsonObject.getString("service_price");
				// Only the exact string "0.00" counts as no service fee; "0" or "0.0" fall into
				// the else branch. For example, a discount price of 99.90 and a service price of
				// 5.00 sum to the double 104.9. BigDecimal keeps that value's exact binary form,
				// setScale(2, HALF_UP) turns it into 104.90, and the view shows
				// "￥104.90元(含5.00元服务费)".
				if (service_price.equals("0.00")) {
					discount_price.setText("￥" + discount_price1 + "元");
				} else {
					double s = Double.valueOf(discount_price1)
							+ Double.valueOf(service_price);
					BigDecimal s_Str = new BigDecimal(s);
					s_Str = s_Str.setScale(2, BigDecimal.ROUND_HALF_UP);
					discount_price.setText("￥" + s_Str + "元(含" + service_price
							+ "元服务费)");
				}
				// A collection value of "1" shows the favorited icon, the same one the
				// GOODSCOLLECTION_ADD branch sets.
				if (collection.equals("1")) {
					ImageView iv = (ImageView) findViewById(R.id.imageView1);
					iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
				}
				goods_namexx.setText(goods_name1);
				market_price.setText("市场价：￥" + market_price1 + "元");
				sales_volume.setText("已" + sales_volume1 + "人购买");
				textmendian.setText(store_name);
				store_address.setText(store_address1);

				// adList must be filled before the handler message below, because addDynamicView
				// and MyAdapter read it.
				JSONArray jsonArrayx = jsonObject.getJSONArray("cover_urls");
				adList = new ArrayList<AdDomain>();
				for (int v = 0; v < jsonArrayx.length(); v++) {
					AdDomain ad = new AdDomain();
					ad.setImgUrl(jsonArrayx.getString(v));
					adList.add(ad);
				}
				storemodel.setStore_address(store_address1);
				storemodel.setStore_id(store_id);
				storemodel.setStore_name(store_name);
				storemodel.setStore_lng(store_lng);
				storemodel.setStore_lat(store_lat);
				goodsmodel.setMarket_price(market_price1);
				goodsmodel.setCategory_id(category_id);
				// The stored price always includes the service price, even when it is "0.00". For
				// example, 99.9 plus 0.00 is rounded to 99.90 and stored as the string "99.90".
				double discount_price_ = Double.valueOf(discount_price1)
						+ Double.valueOf(service_price);
				BigDecimal discount_price__Str = new BigDecimal(discount_price_);
				discount_price__Str = discount_price__Str
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				goodsmodel.setDiscount_price("" + discount_price__Str);
				goodsmodel.setDiscount(discount);
				goodsmodel.setId(goods_id);
				goodsmodel.setName(goods_name1);
				// Takes the count as it is when this reply arrives. Later taps update goodsmodel
				// directly.
				goodsmodel.setCount(tv);
				goodsmodel.setLogo(logo);
				listg.add(goodsmodel);
				storemodel.setGoods_list(listg);
				as.add(storemodel);
				// Builds the banner through the handler, whose message 1 runs addDynamicView.
				handler.sendEmptyMessage(1);
			} else if (url.equals(Constant.GOODSCOLLECTION_ADD)) {
				// "10001" sends the user to login, "200" shows success and sets the favorited
				// icon, and any other code shows the server's message text.
				if (jo.getString("code").equals("10001")) {
					Intent intent = new Intent(SPXQActivity.this, LoginActivity.class);
					intent.putExtra("ss", ss);
					startActivity(intent);
				} else {
					if (jo.getString("code").equals("200")) {
						Toast.makeText(this, "加入收藏成功", Toast.LENGTH_SHORT)
								.show();
						ImageView iv = (ImageView) findViewById(R.id.imageView1);
						iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
					} else {
						Toast.makeText(this, jo.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (url.equals(Constant.ASSETINFO)) {
				// Any code other than "10001" opens the submit page with as. That list is still
				// empty if the GOODS_INFO reply has not been handled yet.
				if (jo.getString("code").equals("10001")) {
					Intent intent = new Intent(SPXQActivity.this, LoginActivity.class);
					intent.putExtra("ss", ss);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SPXQActivity.this,
							ShoppingSubmitActivity.class);
					intent.putExtra("list_all", as);
					intent.putExtra("shopping_type", "1");
					startActivity(intent);
				}
			} else if (url.equals(Constant.CREDITLIST)) {
				// Appends one item_xinyu row per entry to xxxxx, so a second reply would add the
				// rows again.
				JSONArray jsonArray = jo.getJSONArray("credit_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String name = jsonObject.getString("name");
					View v = LayoutInflater.from(this).inflate(
							R.layout.item_xinyu, null);

					TextView tv = (TextView) v
							.findViewById(R.id.item_xinyu_tv);
					tv.setText(name);
					xxxxx.addView(v);
				}
			} else if (url.equals(Constant.COMMENT_LIST)) {
				JSONArray jsonArray = jo.getJSONArray("comment_list");
				// An empty comment list hides both the comment block and its "view all" row.
				if (jsonArray.length() == 0) {
					quanbu.setVisibility(View.GONE);
					layoutxx.setVisibility(View.GONE);
				} else {
					// Reads at most the entries at index 0 and 1, fewer if the list is shorter.
					for (int i = 0; i <= 1 && i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String avaterx = jsonObject.getString("avater");
						String namex = jsonObject.getString("name");
						String organx = jsonObject.getString("organ");
						String datetimex = jsonObject.getString("datetime");
						String contentx = jsonObject.getString("content");
						// Each comment row's goods_id is read but not stored, so layoutxx and
						// chakangengduo keep sending the id from GOODS_INFO.
						jsonObject.getString("goods_id");
						String goods_namex = jsonObject.getString("goods_name");
						fb.display(Avater, avaterx);
						userName.setText(namex);
						Organ.setText(organx);
						Content_.setText(contentx);
						dateTime.setText(datetimex);
						goods_name.setText(goods_namex);
					}
				}
			} else if (url.equals(Constant.GOODS_PARAMTER)) {
				Log.e("jozzzzzzzzzzzz", jo.toString());
				// After each row is added, a new CanShuAdapter over the whole data list is set on
				// canshu.
				JSONArray jsonArray = jo.getJSONArray("parameter");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					String param_key = jsonObject1.getString("param_key");
					String param_value = jsonObject1.getString("param_value");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("param_key", param_key);
					map.put("param_value", param_value);
					data.add(map);
					CanShuAdapter adapter = new CanShuAdapter(SPXQActivity.this, data);
					canshu.setAdapter(adapter);
				}
			} else if (url.equals(Constant.GOODS_DESCRIPTION)) {
				// 商品图文详情
				Log.e("joaaa", jo.toString());
				// The value of info_urls is placed as raw HTML between the head and closing tags.
				// The style makes every img a full-width block, so images fit the WebView's width.
				// The base URL is null.
				info_urls = jo.getString("info_urls");
				String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
				String wei = "</body></html>";
				data11 = tou + info_urls + wei;
				tuwenxiangqing.loadDataWithBaseURL(null, data11, "text/html",
						"utf-8", null);
			}
		}
	}

	/**
	 * Always returns true, so the WebView never navigates on its own. Any URL containing "tel:"
	 * anywhere is dropped, and every other URL is loaded again in the same view.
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

	/**
	 * Closes this page and starts MainActivity. It then sends a broadcast with the action
	 * "android.intent.action.MY_BROADCAST" and a "msg" extra.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(SPXQActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	// adplay
	private ViewPager adViewPager;
	private LinearLayout adDotLayout;
	private List<AdDomain> adList;
	private List<ImageView> imageViews;
	private List<View> dots;
	private List<View> dotList;
	private int oldIndex = 0;
	private int curIndex = 0;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. Only message 1
	 * is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				addDynamicView();
			}
		}
	};

	/**
	 * Each banner image shows ic_launcher until BigImageLoader replaces it with the image from its
	 * URL. The adapter is then built with the dot layout, dot item id and the focused and normal
	 * drawables.
	 */
	private void addDynamicView() {
		BigImageLoader loader = new BigImageLoader(this);
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.ic_launcher);
			loader.DisplayImage(adList.get(i).getImgUrl(), imageView, false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);

		}
		adViewPager.setAdapter(new MyAdapter(adDotLayout,
				R.layout.item_home_banner_point, R.id.ad_item_v,
				R.drawable.ic_focus_select, R.drawable.ic_focus));

	}

	/**
	 * Pages are the prebuilt imageViews, one per adList entry. The constructor also rebuilds the
	 * dot row through setOvalLayout.
	 */
	public class MyAdapter extends PagerAdapter {

		LinearLayout ovalLayout = null;
		int ovalLayoutId;
		int ovalLayoutItemId;
		int focusedId;
		int normalId;

		public MyAdapter(LinearLayout ovalLayout, int ovalLayoutId,
				int ovalLayoutItemId, int focusedId, int normalId) {
			this.ovalLayout = ovalLayout;
			this.ovalLayoutId = ovalLayoutId;
			this.ovalLayoutItemId = ovalLayoutItemId;
			this.focusedId = focusedId;
			this.normalId = normalId;
			setOvalLayout(ovalLayout, ovalLayoutId, ovalLayoutItemId, focusedId,
					normalId);

		}

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Reuses the prebuilt view for that position. destroyItem removes the same object, and
			// isViewFromObject compares by identity, since each page's key is its view.
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * Clears the dot row and inflates one dot per adList entry. It then attaches a page
		 * listener that moves the focused drawable from the old dot to the newly selected one.
		 */
		public void setOvalLayout(final LinearLayout ovalLayout,
				int ovalLayoutId, final int ovalLayoutItemId, final int focusedId,
				final int normalId) {
			if (ovalLayout != null) {
				LayoutInflater inflater = LayoutInflater
						.from(SPXQActivity.this);
				ovalLayout.removeAllViews();

				for (int i = 0; i < adList.size(); i++) {

					ovalLayout.addView(inflater.inflate(ovalLayoutId, null));
				}

				// With at least one cover URL, the first dot is marked focused.
				if (adList.size() > 0) {
					ovalLayout.getChildAt(0).findViewById(ovalLayoutItemId)
							.setBackgroundResource(focusedId);
				}

				adViewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int i) {

								// The modulo keeps the index within the dot count. For example,
								// with 3 images, selecting page 2 gives dot 2.
								curIndex = i % adList.size();

								ovalLayout
										.getChildAt(oldIndex)
										.findViewById(ovalLayoutItemId)
										.setBackgroundResource(normalId);

								ovalLayout
										.getChildAt(curIndex)
										.findViewById(ovalLayoutItemId)
										.setBackgroundResource(focusedId);

								// Remembers this dot so the next selection can reset it to the
								// normal drawable.
								oldIndex = curIndex;

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}
						});
			}
		}
	}
}
