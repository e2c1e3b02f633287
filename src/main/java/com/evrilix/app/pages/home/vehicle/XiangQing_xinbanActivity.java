/*
 * Shows a wash product at a store. onCreate binds the views, reads store and product ids and
 * coordinates from the intent, and calls shuju to request the product details and the store's
 * comment list. Every server reply, including those from the collect and buy taps, comes back to
 * OnMessageResponse and is routed by comparing the request URL with Constant values. The detail
 * reply fills product_name, product_price, store_name and store_address, which the purchase reply
 * later copies into the next screen, so a purchase answered before the detail reply passes nulls.
 * A null reply only shows a network toast.
 */
package com.evrilix.app.pages.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.CommentActivity;
import com.evrilix.app.pages.store.ShoppingSubmitActivity;
import com.evrilix.app.pages.user.LoginActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangQing_xinbanActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	// 定义变量
	private LinearLayout fanhuijain;
	private LinearLayout goumai;
	private LinearLayout shoucang;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout chakangengduo;
	private LinearLayout quanbu;
	private LinearLayout shouyetiaozhuan;
	private TextView store_namex;
	private TextView store_addressx;
	private TextView product_namex;
	private TextView product_pricex;
	private TextView sales_volumex;
	private TextView market_pricex;
	private ImageView lunbo;
	private ImageView Avater;
	private TextView userName;
	private TextView Organ;
	private TextView Content_;
	private TextView dateTime;
	private TextView goods_name;
	private RatingBar rating_bar_1;
	private RatingBar rating_bar_2;
	private RatingBar rating_bar_3;
	private String store_id;// 门店的id
	private String product_id;// 产品id
	// 图片加载实例
	private FinalBitmap fb;
	/**
	 * fb and load serve the comment avatar, and fbx and loadx serve the store image; each
	 * FinalBitmap comes from its own FinalLoad.
	 */
	private FinalLoad load;
	private FinalBitmap fbx;
	private FinalLoad loadx;
	private String product_price;
	protected PushData pushData;
	private String store_name;
	/**
	 * Holds the single StoreModel sent to ShoppingSubmitActivity as list_all; it is cleared before
	 * each fill so repeated purchases don't pile up entries.
	 */
	private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
	/**
	 * Goods list attached to storemodel; like as, it is cleared and refilled with exactly one item
	 * on each type 0 purchase reply.
	 */
	private List<GoodsModel> listg = new ArrayList<GoodsModel>();
	private StoreModel storemodel = new StoreModel();// 门店类
	private GoodsModel goodsmodel = new GoodsModel();// 产品列表类
	/**
	 * Set from the last comment read in the COMMENT_LIST reply and sent to CommentActivity; it
	 * stays null when the list is empty, but the view-more entry is hidden then.
	 */
	private String goods_id;
	private String product_name;
	private String product_logo;
	/**
	 * Purchase mode from the ORDER_WASHCAR_PAYMENTMOTH reply: "0" leads to order submission and
	 * "1" to the card screen; other values open nothing.
	 */
	private String type;
	private String card_id;
	private String card_name;
	private String card_count;
	private String card_staredate;
	private String card_enddate;
	private String store_image;
	private String store_tel;
	private String store_lat;
	private String store_lng;
	private String store_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_xx);
		// 获取控件 -绑定监听-重写相关方法
		fanhuijain = (LinearLayout) findViewById(R.id.fanhuijain);
		fanhuijain.setOnClickListener(this);

		goumai = (LinearLayout) findViewById(R.id.goumai);
		goumai.setOnClickListener(this);

		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);

		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);

		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		store_namex = (TextView) findViewById(R.id.store_namex);
		store_addressx = (TextView) findViewById(R.id.store_addressx);
		product_namex = (TextView) findViewById(R.id.product_namex);
		product_pricex = (TextView) findViewById(R.id.product_pricex);
		sales_volumex = (TextView) findViewById(R.id.sales_volumex);
		market_pricex = (TextView) findViewById(R.id.market_pricex);
		lunbo = (ImageView) findViewById(R.id.lunbo);

		Avater = (ImageView) findViewById(R.id.avater);
		userName = (TextView) findViewById(R.id.userName);
		Organ = (TextView) findViewById(R.id.Organ);
		Content_ = (TextView) findViewById(R.id.Content_);
		dateTime = (TextView) findViewById(R.id.dateTime);
		goods_name = (TextView) findViewById(R.id.goods_name);
		rating_bar_1 = (RatingBar) findViewById(R.id.rating_bar_1);
		rating_bar_2 = (RatingBar) findViewById(R.id.rating_bar_2);
		rating_bar_3 = (RatingBar) findViewById(R.id.rating_bar_3);

		// Indicator mode makes the bars display-only, so the user can't change the ratings shown.
		rating_bar_1.setIsIndicator(true);
		rating_bar_2.setIsIndicator(true);
		rating_bar_3.setIsIndicator(true);

		chakangengduo = (LinearLayout) findViewById(R.id.chakangengduo);
		chakangengduo.setOnClickListener(this);
		// quanbu gets no listener; it is only hidden together with chakangengduo when there are no
		// comments.
		quanbu = (LinearLayout) findViewById(R.id.quanbu);
		// 图片加载
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		// 图片加载
		loadx = new FinalLoad();
		fbx = loadx.initFinalBitmap(this);

		Intent intent = getIntent();
		store_id = intent.getStringExtra("store_id");
		product_id = intent.getStringExtra("product_id");
		store_lng = intent.getStringExtra("store_lng");
		// The names, address, price and logo are not taken from the intent; they arrive with the
		// detail reply.
		store_lat = intent.getStringExtra("store_lat");
		// 调用数据
		shuju();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// flag is declared at the end of the class and starts false, matching the GONE state
			// set on xiaoxixx in onCreate.
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.chakangengduo:
			// goods_id is filled only after a comment list reply that had entries.
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("store_id", store_id);
			startActivity(intent);
			break;
		case R.id.shoucang:
			shoucang();
			break;
		case R.id.goumai:
			xiche();
			break;
		case R.id.fanhuijain:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}
	}

	/**
	 * Sends two requests. The first asks for the product details by store_id and product_id
	 * through httpClientSendWithToken1. The second asks for the store's comment list through
	 * httpClientSendWithToken. Both replies return to OnMessageResponse.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("product_id", product_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_CAR_WASH,
				XiangQing_xinbanActivity.this);
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("store_id", store_id);
			params1.put("goods_id", 0);
			params1.put("type", 0);
			params1.put("pageNo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.COMMENT_LIST,
				XiangQing_xinbanActivity.this);
	}

	/**
	 * Asks the server to add this product to the user's collection with type 1; the reply's code
	 * decides between login, the collected icon or an already-collected toast.
	 */
	public void shoucang() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("product_id", product_id);
			params.put("type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODSCOLLECTION_ADD,
				XiangQing_xinbanActivity.this);
	}

	/**
	 * Asks for the payment mode of this product with only product_id; the reply's type field picks
	 * the next screen.
	 */
	public void xiche() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("product_id", product_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params,
				Constant.ORDER_WASHCAR_PAYMENTMOTH,
				XiangQing_xinbanActivity.this);
	}

	/**
	 * getString and getJSONArray throw JSONException when a key is missing, so one absent field
	 * stops the rest of that branch.
	 */
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if (url.equals(Constant.GOODS_CAR_WASH)) {
			Log.e("jo", jo.toString());
			String emplayrank = jo.getString("emplayrank");
			String sales_volume = jo.getString("sales_volume");
			String market_price = jo.getString("market_price");
			product_price = jo.getString("product_price");
			product_name = jo.getString("product_name");
			String goodsrank = jo.getString("goodsrank");
			store_name = jo.getString("store_name");
			String servicerank = jo.getString("servicerank");
			store_address = jo.getString("store_address");
			product_logo = jo.getString("logo");
			// 收藏
			String collection = jo.getString("collection");
			// "1" swaps in the collected icon; any other value leaves the default image.
			if (collection.equals("1")) {
				ImageView iv = (ImageView) findViewById(R.id.imageView1);
				iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
			}
			store_namex.setText(store_name);
			store_addressx.setText(store_address);
			product_namex.setText(product_name);
			product_pricex.setText("￥" + product_price);
			sales_volumex.setText("已" + sales_volume + "人购买");
			market_pricex.setText("市场价:" + market_price + "元");
			// Rank strings are parsed as floats, so a non-numeric value throws
			// NumberFormatException; rating_bar_1 shows servicerank, rating_bar_2 goodsrank and
			// rating_bar_3 emplayrank.
			float emplayrank_rating_bar = Float.parseFloat(servicerank);
			float market_price_rating_bar = Float.parseFloat(goodsrank);
			float servicerank_rating_bar = Float.parseFloat(emplayrank);
			rating_bar_1.setRating(emplayrank_rating_bar);
			rating_bar_2.setRating(market_price_rating_bar);
			rating_bar_3.setRating(servicerank_rating_bar);
			// 解析图片
			JSONArray jsonArray = jo.getJSONArray("store_img");
			// Every store_img URL is displayed into the same lunbo view, one after another.
			for (int i = 0; i < jsonArray.length(); i++) {
				String ss = jsonArray.getString(i);
				// 图片下载
				fbx.display(lunbo, ss);
			}
		} else if (url.equals(Constant.COMMENT_LIST)) {
			// 解析
			JSONArray jsonArray = jo.getJSONArray("comment_list");
			// An empty list hides both the view-more entry and the comment block.
			if (jsonArray.length() == 0) {
				chakangengduo.setVisibility(View.GONE);
				quanbu.setVisibility(View.GONE);
			} else {
				// Reads at most the first two comments into one set of views, so with two or more
				// entries the second overwrites the first, and goods_id comes from the last one
				// read.
				for (int i = 0; i <= 1 && i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String avaterx = jsonObject.getString("avater");
					String namex = jsonObject.getString("name");
					String organx = jsonObject.getString("organ");
					String datetimex = jsonObject.getString("datetime");
					String contentx = jsonObject.getString("content");
					goods_id = jsonObject.getString("goods_id");
					String goods_namex = jsonObject.getString("goods_name");
					// 图片下载
					fb.display(Avater, avaterx);
					userName.setText(namex);
					Organ.setText(organx);
					Content_.setText(contentx);
					dateTime.setText(datetimex);
					goods_name.setText(goods_namex);
				}
			}
		} else if (url.equals(Constant.GOODSCOLLECTION_ADD)) {
			// Code 10001 opens LoginActivity with the fixed code and ss extras, 200 shows success
			// and the collected icon, 403 reports the item is already collected, and any other
			// code is ignored.
			if ((jo.getString("code")).equals("10001")) {
				Intent intent = new Intent(this, LoginActivity.class);
				String code = "123456";
				String ss = "1";
				intent.putExtra("code", code);
				intent.putExtra("ss", ss);
				startActivity(intent);
			} else if ((jo.getString("code")).equals("200")) {
				Log.e("jo", jo.toString());
				Toast.makeText(this, "加入收藏成功!", Toast.LENGTH_SHORT).show();
				ImageView iv = (ImageView) findViewById(R.id.imageView1);
				iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
			} else if ((jo.getString("code")).equals("403")) {
				Log.e("jo", jo.toString());
				Toast.makeText(this, "商品已收藏", Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals(Constant.ORDER_WASHCAR_PAYMENTMOTH)) {
			// 10001 goes to login as in the collect branch; every other code is treated as a
			// payment-mode reply, which must carry type.
			if ((jo.getString("code")).equals("10001")) {
				Intent intent = new Intent(this, LoginActivity.class);
				String code = "123456";
				String ss = "1";
				intent.putExtra("code", code);
				intent.putExtra("ss", ss);
				startActivity(intent);
			} else {
				Log.e("jo", jo.toString());
				type = jo.getString("type");
				// Type 0 builds one StoreModel holding one GoodsModel with count "1", using fields
				// set by the detail reply, then opens ShoppingSubmitActivity.
				if (type.equals("0")) {
					storemodel = new StoreModel();
					storemodel.setStore_address(store_address);
					storemodel.setStore_id(store_id);
					storemodel.setStore_name(store_name);
					storemodel.setLogo(store_image);
					storemodel.setStore_lng(store_lng);
					storemodel.setStore_lat(store_lat);
					goodsmodel = new GoodsModel();
					goodsmodel.setDiscount_price(product_price);
					goodsmodel.setId(product_id);
					goodsmodel.setCount("1");
					goodsmodel.setName(product_name);
					goodsmodel.setLogo(product_logo);
					// Clearing first keeps exactly one entry after repeated taps, since these
					// lists are fields reused across replies.
					listg.clear();
					listg.add(goodsmodel);
					storemodel.setGoods_list(listg);
					as.clear();
					as.add(storemodel);
					Intent intent = new Intent(this,
							ShoppingSubmitActivity.class);
					intent.putExtra("list_all", as);
					intent.putExtra("shopping_type", "0");
					// 区别是否是洗车
					intent.putExtra("isWash", true);
					startActivity(intent);
				} else if (type.equals("1")) {
					// Type 1 expects a card object: an empty one shows a failure toast; otherwise
					// its fields are copied and sent to SaoMiaoZhiFuActivity with the store and
					// product data.
					JSONObject jsonArrayx = jo.getJSONObject("card");
					if (jsonArrayx.length() == 0) {
						Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < jsonArrayx.length(); i++) {
							card_name = jsonArrayx.getString("card_name");
							card_count = jsonArrayx.getString("card_count");
							card_id = jsonArrayx.getString("card_id");
							card_staredate = jsonArrayx
									.getString("card_staredate");
							card_enddate = jsonArrayx.getString("card_enddate");
						}
						Intent intent = new Intent(this,
								SaoMiaoZhiFuActivity.class);
						intent.putExtra("store_name", store_name);
						intent.putExtra("store_id", store_id);
						intent.putExtra("store_address", store_address);
						intent.putExtra("product_name", product_name);
						intent.putExtra("product_price", product_price);
						intent.putExtra("product_id", product_id);// 产品id
						intent.putExtra("card_name", card_name);
						intent.putExtra("card_count", card_count);
						intent.putExtra("card_staredate", card_staredate);
						intent.putExtra("card_enddate", card_enddate);
						intent.putExtra("card_id", card_id);
						intent.putExtra("store_image", store_image);
						intent.putExtra("store_lng", store_lng);
						intent.putExtra("store_lat", store_lat);
						intent.putExtra("store_tel", store_tel);
						intent.putExtra("isWash", true);
						startActivity(intent);
					}
				}
			}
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
