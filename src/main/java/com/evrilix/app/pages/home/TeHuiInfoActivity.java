/*
 * Shows the detail screen for one discounted product. onCreate inflates a top info page and a
 * bottom content page into a snap container and binds their views, then shuju and xinxi send
 * token-carrying requests through the PushData singleton. Every reply comes back to
 * OnMessageResponse, which picks a branch by request URL and fills the views, the store and goods
 * models, the parameter list and the HTML description. The CREDITLIST reply calls shujux, so the
 * parameter and description requests go out only after that reply. Tabs choose which bottom
 * section shows and whether the snap container may scroll, while the buy and favourite buttons
 * send requests whose replies lead either to login or to the next screen.
 */
package com.evrilix.app.pages.home;

import android.content.Intent;
import android.graphics.Paint;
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

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.CanShuAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.ShoppingSubmitActivity;
import com.evrilix.app.pages.user.LoginActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.McoyProductContentPagex;
import com.evrilix.app.widget.McoyProductDetailInfoPagex;
import com.evrilix.app.widget.ScrollTopScrollView;
import com.evrilix.app.widget.ScrollViewContainerx;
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
 * Acts as the click listener for every view it registers, and as the BusinessResponse callback for
 * every PushData request it sends.
 */
public class TeHuiInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout jiarugouwuche, kefurexian,mendianrexian;
	private LinearLayout tuwendexian, chanpindexian, shouhoudexian;
	private ListView canshu;
	private LinearLayout xiaoxitiaozhuan, shouyetiaozhuan, goumai, shoucang,
			shouhou, chanpin, tuwen, layoutxx, quanbu;
	private TextView sales_volume, store_name, store_address, discount_price,
			goods_namexxx, market_price, discount,
			userName, Organ, Content_, dateTime, goods_name, tv1, tvjian, tvjia, textView40;
	private LinearLayout gouwuche, xxxy, layout10, layout11;
	private LinearLayout xxxxx,layout55;
	/**
	 * goods_id and store_id start from the intent extras "id_" and "store_id", and the GOODS_INFO
	 * reply overwrites them. store_tel is set only by that reply. tv holds the quantity text and
	 * is kept in step with tv1.
	 */
	private String goods_id, store_id, store_tel, tv;
	private LinearLayout xiaoxixx;
	private FinalBitmap fb;
	private ImageView lunbo, Avater;
	private ScrollTopScrollView layout18;
	private FinalLoad load;
	/**
	 * Each goods_info entry appends the shared storemodel and goodsmodel here. storemodel's goods
	 * list is listg itself, and as is what the buy flow passes on as "list_all".
	 */
	private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
	private List<GoodsModel> listg = new ArrayList<GoodsModel>();
	private StoreModel storemodel = new StoreModel();
	private GoodsModel goodsmodel = new GoodsModel();
	/**
	 * Collects parameter rows for CanShuAdapter and is never cleared, so rows from every
	 * GOODS_PARAMTER reply pile up.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private WebView tuwenxiangqing;
	private String info_urls,data11,discount_price1,service_price;
	private  ScrollViewContainerx mcoySnapPageLayout = null;
	private  McoyProductContentPagex bottomPage = null;
	private  McoyProductDetailInfoPagex topPage = null;
	/**
	 * Tracks whether the xiaoxixx panel is showing. Clicking xxxy toggles it.
	 */
	boolean flag = false;
	private String ss = "1";
	/**
	 * pushData is reassigned from PushData.getInstance() before each request.
	 */
	protected PushData pushData,pushDatax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_details);

		mcoySnapPageLayout = (ScrollViewContainerx) findViewById(R.id.flipLayoutx);

		// bp becomes the bottom page and tp the top page. Their views are looked up through tp or
		// bp, not through the activity's own layout.
		View bp = getLayoutInflater().inflate(R.layout.xiangqing, null);
		View tp = getLayoutInflater().inflate(R.layout.xiangqing_details2,
				null);
		topPage = new McoyProductDetailInfoPagex(this, tp);
	    bottomPage = new McoyProductContentPagex(this, bp);
	  
		layout55=(LinearLayout) findViewById(R.id.fanhuijain);
		layout55.setOnClickListener(this);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		goumai = (LinearLayout) findViewById(R.id.goumai);
		goumai.setOnClickListener(this);
		xxxxx = (LinearLayout) tp.findViewById(R.id.xxxxx);
		layoutxx = (LinearLayout) tp.findViewById(R.id.layoutxx);
		layoutxx.setOnClickListener(this);
		quanbu=(LinearLayout) tp.findViewById(R.id.quanbu);
		goods_namexxx = (TextView) tp.findViewById(R.id.goods_name1);
		market_price = (TextView) tp.findViewById(R.id.market_price1);
		// The strike-through flag is added to the paint's existing flags.
		market_price.setPaintFlags(market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		discount_price = (TextView) tp.findViewById(R.id.discount_price1);
		sales_volume = (TextView) tp.findViewById(R.id.sales_volume1);
		store_name = (TextView) tp.findViewById(R.id.textmendian);
		store_address = (TextView) tp.findViewById(R.id.store_address1);
		discount = (TextView) tp.findViewById(R.id.discount);
		lunbo = (ImageView) tp.findViewById(R.id.lunbo);

		Avater = (ImageView) tp.findViewById(R.id.avater);
		userName = (TextView) tp.findViewById(R.id.userName);
		Organ = (TextView) tp.findViewById(R.id.Organ);
		Content_ = (TextView) tp.findViewById(R.id.Content_);
		dateTime = (TextView) tp.findViewById(R.id.dateTime);
		goods_name = (TextView) tp.findViewById(R.id.goods_name);
		tv1 = (TextView) tp.findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		// The quantity starts as whatever text the layout gives tv1. The GOODS_INFO branch copies
		// it into goodsmodel.
		tv=tv1.getText().toString();
		tvjian = (TextView) tp.findViewById(R.id.tvjian);
		tvjian.setOnClickListener(this);
		tvjia = (TextView) tp.findViewById(R.id.tvjia);
		tvjia.setOnClickListener(this);
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("id_");
		store_id = intent.getStringExtra("store_id");

		load = new FinalLoad();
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

		tuwen = (LinearLayout) bp.findViewById(R.id.tuwen_ll);

		// Sets the same starting state that inittv6 sets: the tuwen_ll tab's underline and
		// layout18 are shown, and the other two sections are hidden.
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

		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		tuwenxiangqing = (WebView) bp.findViewById(R.id.tuwenxiangqing);
		WebSettings settings = tuwenxiangqing.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		tuwenxiangqing.requestFocus(); 
		tuwenxiangqing.setWebViewClient(new MyWebViewClient()); 
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		// When a snap reports direction 1, container scrolling is switched off, so drags go to the
		// inner content. The ScrollTopListener below switches it back on once layout18 reaches its
		// top.
		mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainerx.PageSnapedListener(){
			@Override
			public void onSnapedCompleted(int derection) {
				
				if(derection == 1){
					mcoySnapPageLayout.setScrollalle(false);
				}
				
			}});
		layout18.setVerticalScrollBarEnabled(false);
		// scrollTop lets the container scroll again so the user can pull back to the top page.
		// scrollMid blocks the container while layout18 is scrolled partway.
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
	
		// shuju sends GOODS_INFO and COMMENT_LIST, and xinxi sends CREDITLIST, whose reply later
		// sends two more requests. The replies can arrive in any order.
		shuju();
		xinxi();

	}
	@Override
	public void onClick(View v) {
		// The quantity is parsed before the switch on every click. tv1 must therefore hold an
		// integer, or any click throws NumberFormatException.
		int num =Integer.parseInt(tv1.getText().toString());
		switch (v.getId()) {
		case R.id.xxxy:
			if (flag == false) {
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
			// Minus stops at 1, so 2 becomes 1 and then 1 stays 1. Plus runs from 1 upward, so 1
			// becomes 2. Both write the new count into goodsmodel, which is the object held in
			// listg and as.
			if(num>1){num=num-1;
			tv=num+"";
			goodsmodel.setCount(tv);
			tv1.setText(tv);}
			break;
		case R.id.tvjia:
			if(num>=1){num=num+1;
			tv=num+"";
			goodsmodel.setCount(tv);
			tv1.setText(tv);}
			break;
		// Opens the comment list for this goods and store.
		case R.id.layoutxx:
			Intent intentx = new Intent(TeHuiInfoActivity.this,
					PingLunActivity.class);
			intentx.putExtra("goods_id", goods_id);
			intentx.putExtra("store_id", store_id);
			startActivity(intentx);

			break;
		case R.id.kefurexian:
			// ACTION_CALL places the call at once, without showing the dialler, and Android
			// requires the CALL_PHONE permission for it.
			Intent intent =new Intent("android.intent.action.CALL",Uri.parse("tel:"+"400-555-0100"));
		    startActivity(intent);
			break;
		case R.id.mendianrexian:
			// store_tel comes from the GOODS_INFO reply, so this dials the number that reply gave.
			Intent intent2 =new Intent("android.intent.action.CALL",Uri.parse("tel:"+store_tel));
		    startActivity(intent2);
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
			startActivity(new Intent(TeHuiInfoActivity.this,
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
	 * Shows the tuwen_ll underline and layout18, hides the other underlines and sections, and
	 * blocks container scrolling. The ScrollTopListener re-enables scrolling when layout18 reaches
	 * its top.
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
	 * Shows the chanpin_ll underline and layout10, hides the others, and lets the container
	 * scroll.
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
	 * Shows the shouhou_ll underline and layout11, hides the others, and lets the container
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

	/**
	 * Sends GOODS_PARAMTER and then GOODS_DESCRIPTION, each with goods_id. It runs from the
	 * CREDITLIST reply, so goods_id is the value from GOODS_INFO if that reply came first,
	 * otherwise the intent extra.
	 */
	public void shujux() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id",goods_id);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params,
				Constant.GOODS_PARAMTER, this);
		
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("goods_id",goods_id);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1,
				Constant.GOODS_DESCRIPTION, this);
	}

	/**
	 * Sends GOODS_INFO with both ids. It then sends COMMENT_LIST twice with identical parameters
	 * (goods_id 0, type 0, pageNo 0), so the COMMENT_LIST branch runs once per reply and both runs
	 * write the same views.
	 */
	public void shuju() {
		// 获取商品信息
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id",store_id);
			params.put("goods_id",goods_id);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params,
				Constant.GOODS_INFO, this);
		// 获取评论信息
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("store_id",store_id);
			params1.put("goods_id",0);
			params1.put("type",0);
			params1.put("pageNo",0);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1,
				Constant.COMMENT_LIST, this);		
		
		
		//获取评论的列表
		pushData = PushData.getInstance();
		JSONObject paramsx = new JSONObject();
		try {
			paramsx.put("store_id",store_id);
			paramsx.put("goods_id",0);
			paramsx.put("type",0);
			paramsx.put("pageNo",0);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken(paramsx,
				Constant.COMMENT_LIST, this);
			
	}
	// 加入收藏
	public void shoucang() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("product_id", goods_id);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params,
				Constant.GOODSCOLLECTION_ADD, this);
	}
	// 查询信息
	public void xinxi() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id",goods_id);
		} catch(Exception e) {
	    	e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params,
				Constant.CREDITLIST, this);
	}
	// 进入购物车
	public void goumaix() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("auth_data","qdum_evrilix_service_client");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params,
				Constant.CARLIST, this);

	}

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    	
    	// A null reply only shows the network toast, and no branch runs.
    	if(jo == null) {
    		Toast.makeText(TeHuiInfoActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
    	}else
    	
		if (url.equals(Constant.GOODS_INFO)) {
			Log.e("jo",jo.toString());
			// getString and getJSONArray throw JSONException when a key is missing. The exception
			// leaves this method, so fields after the missing key are never set. store_tel uses
			// optString, which gives "" when the key is absent.
			JSONArray jsonArray = jo.getJSONArray("goods_info");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				goods_id = jsonObject.getString("goods_id");
				store_id = jsonObject.getString("store_id");
				store_tel = jsonObject.optString("store_tel");
				String logo = jsonObject.getString("logo");
				String goods_name1 = jsonObject.getString("goods_name");
				String market_price1 = jsonObject.getString("market_price");
				// The value is read and thrown away, but getString still throws if expire_datetime
				// is missing.
				jsonObject.getString("expire_datetime");
				discount_price1= jsonObject.getString("discount_price");
				String discount1 = jsonObject.getString("discount");
				String category_id = jsonObject.getString("category_id");
				String sales_volume1= jsonObject.getString("sales_volume");
				String store_name1= jsonObject.getString("store_name");
				String store_lng1= jsonObject.getString("store_lng");
				String store_lat1= jsonObject.getString("store_lat");
				String store_address1= jsonObject.getString("store_address");
				service_price= jsonObject.getString("service_price");
				
				// This is an exact string match, so "0" or "0.0" takes the else branch and shows a
				// zero fee. Example: discount 9.90 and fee 1.00 add to a double near 10.9.
				// BigDecimal rounds it HALF_UP to scale 2, giving 10.90, which shows as
				// "￥10.90元(含1.00元服务费)".
				if(service_price.equals("0.00")){
					discount_price.setText("￥"+discount_price1+"元");
					
				}else{
					Double s=Double.valueOf(discount_price1)+Double.valueOf(service_price);
					BigDecimal s_Str = new BigDecimal(s);//转换
					s_Str = s_Str.setScale(2, BigDecimal.ROUND_HALF_UP);//转换
					
				   discount_price.setText("￥"+s_Str+"元"+"(含"+ service_price+"元服务费)");
				}
				
				goods_namexxx.setText(goods_name1);
				market_price.setText("市场价"+market_price1+"元");
				store_name.setText(store_name1);
				store_address.setText(store_address1);
				StringBuilder sbxx = new StringBuilder();
				sbxx.append("已").append(sales_volume1).append("购买");
				sales_volume.setText(sbxx.toString());
				discount.setText(discount1);
				// Each cover URL is displayed into the same lunbo view in turn.
				JSONArray jsonArrayx = jsonObject.getJSONArray("cover_urls");
				for (int v = 0; v < jsonArrayx.length(); v++) {
					String ss = (String) jsonArrayx.get(v);
					fb.display(lunbo, ss);
				}
				// storemodel and goodsmodel are single instances. If goods_info has several
				// entries, the same objects are rewritten and appended again, so listg and as hold
				// repeated references to the last values.
				storemodel.setStore_address(store_address1);
				storemodel.setStore_id(store_id);
				storemodel.setStore_name(store_name1);
				storemodel.setStore_lng(store_lng1);
				storemodel.setStore_lat(store_lat1);
				storemodel.setGoods_list(listg);
				goodsmodel.setMarket_price(market_price1);
				goodsmodel.setCategory_id(category_id);
				// The model's discount price always includes the fee, even when the fee is "0.00".
				// For example, "9.90" plus "0.00" gives 9.90. So the buy flow gets the same total
				// the screen shows.
				Double discount_price_=Double.valueOf(discount_price1)+Double.valueOf(service_price);
				BigDecimal discount_price__Str = new BigDecimal(discount_price_);//转换
				discount_price__Str = discount_price__Str.setScale(2, BigDecimal.ROUND_HALF_UP);//转换
				goodsmodel.setDiscount_price(discount_price__Str+"");
				goodsmodel.setDiscount(discount1);
				goodsmodel.setId(goods_id);
				goodsmodel.setName(goods_name1);
				goodsmodel.setCount(tv);
				goodsmodel.setLogo(logo);
				listg.add(goodsmodel);
				as.add(storemodel);
			}
		} else if (url.equals(Constant.GOODSCOLLECTION_ADD)) {
			// getString throws if "code" is absent. Code "10001" opens LoginActivity with the "ss"
			// extra.
			if (jo.getString("code").equals("10001")) {
				Intent intent = new Intent(TeHuiInfoActivity.this,
						LoginActivity.class);
				intent.putExtra("ss", ss);
				startActivity(intent);

			} else {
				Toast.makeText(TeHuiInfoActivity.this, "加入收藏成功",
						Toast.LENGTH_SHORT).show();

			}

		} else if (url.equals(Constant.CARLIST)) {
			if (jo.getString("code").equals("10001")) {
				Intent intent = new Intent(TeHuiInfoActivity.this,
						LoginActivity.class);
				intent.putExtra("ss", ss);
				startActivity(intent);

			} else {
				Intent intent1 = new Intent(TeHuiInfoActivity.this,
						ShoppingSubmitActivity.class);
				// Passes the store list, which carries goodsmodel with its current count, to the
				// order screen.
				intent1.putExtra("list_all", as);
				startActivity(intent1);

			}

		} else if (url.equals(Constant.CREDITLIST)) {
			JSONArray jsonArray = jo.getJSONArray("credit_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each credit entry becomes a padded TextView inside ll, followed by an empty
				// padded llx used as a spacer. Both are added to xxxxx on the top page, and
				// padding values are in pixels.
				TextView text = new TextView(this);
				LinearLayout ll = new LinearLayout(this);
				LinearLayout llx = new LinearLayout(this);
				String name = jsonObject.getString("name");
				ll.setPadding(40, 10, 40, 10);
				llx.setPadding(20, 20, 20, 20);
				text.setPadding(10, 10, 10, 10);
				text.setText(name);
				ll.addView(text);
				xxxxx.addView(ll);
				xxxxx.addView(llx);

			}
			// shujux runs once, after the credit_list entries, so one parameter and one
			// description request go out, even for an empty credit_list.
			shujux();
		} else if (url.equals(Constant.COMMENT_LIST)) {
			JSONArray jsonArray = jo.getJSONArray("comment_list");
			// An empty comment list hides layoutxx, which opens PingLunActivity, along with
			// quanbu.
			if (jsonArray.length() == 0) {
				layoutxx.setVisibility(View.GONE);
				quanbu.setVisibility(View.GONE);
			} else {
				// Only the first comment is read, and it is written into the single set of views.
				for (int i = 0; i < 1 && i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String avaterx = jsonObject.getString("avater");
					String namex = jsonObject.getString("name");
					String organx = jsonObject.getString("organ");
					String datetimex = jsonObject.getString("datetime");
					String contentx = jsonObject.getString("content");
					// The comment's goods_id is read into a local, so goods_id keeps the shown goods.
					String goods_idx = jsonObject.getString("goods_id");// 评论中返回的数据
					String goods_namex = jsonObject.getString("goods_name");// 评论中返回的数据
					fb.display(Avater, avaterx);
					userName.setText(namex);
					Organ.setText(organx);
					Content_.setText(contentx);
					dateTime.setText(datetimex);
					goods_name.setText(goods_namex);
					
				}

			}
		}else if (url.equals(Constant.GOODS_PARAMTER)) {
			// A new adapter is built and set for every row, and the last one covers all rows
			// collected so far in data.
			JSONArray jsonArray = jo.getJSONArray("parameter");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String param_key=jsonObject.getString("param_key");
				String param_value=jsonObject.getString("param_value");
				 Map<String, Object> map = new HashMap<String, Object>();
					map.put("param_key", param_key);
					map.put("param_value", param_value);
					data.add(map);
					CanShuAdapter adapter = new CanShuAdapter(this,data);
					canshu.setAdapter(adapter);
			}
		}else if (url.equals(Constant.GOODS_DESCRIPTION)) {
			info_urls=jo.getString("info_urls");
			// The info_urls value goes in as raw HTML between a head that declares UTF-8 and makes
			// images full-width blocks, and a closing tag.
			String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
			String wei = "</body></html>";
			data11=tou+info_urls+wei;
			tuwenxiangqing.loadDataWithBaseURL(null, data11,"text/html", "utf-8", null);
		}
	}

	/**
	 * finish() does not stop this method. MainActivity still starts, and a broadcast with the
	 * custom action and a "msg" extra is sent after it.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);

	}

	/**
	 * Handles link clicks inside the description WebView.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs containing "tel:" open the dialler. Others load inside this WebView, because
			// returning true keeps navigation from going to another app.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			} else {
				// ACTION_DIAL opens the dialler with the number filled in but does not place the
				// call, unlike the ACTION_CALL buttons.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}
			return true; 
		}
	}
    
}
