/*
 * Shows one store product: a top page with the image carousel, prices, countdown, credit badges
 * and the latest reviews, and a bottom page with graphic detail, parameter and after-sales tabs.
 * onCreate wires the views, starts a one-second countdown timer and sends the first requests.
 * Every reply comes back through OnMessageResponse, which picks a branch by request URL. Handling
 * the credit list sends the parameter and description requests. The goods-info reply fills the
 * shared goodsmodel and storemodel, which the buy flow passes on to the order screen once the
 * login check succeeds.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.TimeConvertTool;
import com.evrilix.app.core.widget.McoyProductContentPagex;
import com.evrilix.app.core.widget.McoyProductDetailInfoPagex;
import com.evrilix.app.core.widget.ScrollTopScrollView;
import com.evrilix.app.core.widget.ScrollViewContainerx;
import com.evrilix.app.core.widget.SlideShowView_lunbo;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangQing1Activity  extends BaseActivity implements
View.OnClickListener,BusinessResponse {
	private LinearLayout goumai,shoucang,xiaoxitiaozhuan,shouyetiaozhuan,quanbu,kefurexian,mendianrexian,layout55,xxxxx,xiaoxixx,tuwen,chanpin,shouhou,xxxy,
			tuwendexian,chanpindexian,shouhoudexian,layout10,layoutxx,layout11;
	/**
	 * Countdown value, set from expire_datetime in the goods-info reply and lowered by one on each
	 * timer tick, never below zero.
	 */
	private int timelimit=0;
	private TextView dateTime;
	private FinalLoad load;
	private TextView discount_price;
	private ImageView Avater;
	private TextView userName;
	private TextView Organ;
	private TextView Content_;
	private TextView goods_name;
	private TextView goods_namexxx;
	private TextView tv1,market_price,sales_volume,tvjia,tvjian,store_name,store_address,discount;
	private TextView timelimit_textview,mendiandianhuaxx;
	/**
	 * store_id and goods_id start from the launching intent and are overwritten by the goods-info
	 * reply.
	 */
	private String store_id,goods_id,goodsnum,info_urls,data11,store_tel,discount_price1;
	private WebView tuwenxiangqing;
	protected PushData pushData,pushDatax;
	private SlideShowView_lunbo lunbo;
	private FinalBitmap fb;
	/**
	 * Receives the timer's empty messages so the countdown label is updated on the thread that
	 * created the handler.
	 */
	MyHandler handler;
	private String service_price;
	private Timer timer=null;
	private ListView canshu;
	/**
	 * Store list handed to ShoppingSubmitActivity as "list_all"; each goods-info entry appends
	 * storemodel to it.
	 */
	private ArrayList<StoreModel> as=new ArrayList<StoreModel>();
	/**
	 * Goods list set as storemodel's goods list, so the store entry carries the goods entries
	 * appended here.
	 */
	private List<GoodsModel> listg=new ArrayList<GoodsModel>();
	private StoreModel storemodel=new StoreModel();
	private GoodsModel goodsmodel=new GoodsModel();
	/**
	 * Parameter rows, one map per entry with "param_key" and "param_value" keys, shown through
	 * CanShuAdapter.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ScrollViewContainerx mcoySnapPageLayout = null;
	private McoyProductContentPagex bottomPage = null;
	private McoyProductDetailInfoPagex topPage = null;
	private ScrollTopScrollView layout18;
	/**
	 * Tracks whether the xiaoxixx panel is shown; each tap on the "more" button flips it.
	 */
	boolean flag = false;
	/**
	 * Sent to LoginActivity under "ss" whenever a reply returns code 10001.
	 */
	private String ss="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_details);
		// The timer must exist before the countdown task is scheduled further down, and onDestroy
		// cancels it.
		timer=new Timer();
		// The no-argument constructor binds the handler to the looper of the thread running
		// onCreate, which is the UI thread, so handleMessage may touch views.
		handler=new MyHandler();
		mcoySnapPageLayout=(ScrollViewContainerx) findViewById(R.id.flipLayoutx);
		// The two inflated layouts become the bottom and top snap pages, and most views below are
		// looked up inside them rather than in the activity layout.
		View bp=getLayoutInflater().inflate(R.layout.xiangqing,null);
		View tp=getLayoutInflater().inflate(R.layout.xiangqing_details2,null);
		topPage = new McoyProductDetailInfoPagex(XiangQing1Activity.this,tp);
		bottomPage = new McoyProductContentPagex(XiangQing1Activity.this,bp);
		layout55=(LinearLayout) findViewById(R.id.fanhuijain);
		layout55.setOnClickListener(this);
		shoucang=(LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		xiaoxitiaozhuan=(LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		goumai=(LinearLayout) findViewById(R.id.goumai);
		goumai.setOnClickListener(this);
		timelimit_textview=(TextView) tp.findViewById(R.id.timelimit_textview);
		xxxxx=(LinearLayout) tp.findViewById(R.id.xxxxx);
		layoutxx=(LinearLayout) tp.findViewById(R.id.layoutxx);
		layoutxx.setOnClickListener(this);
		quanbu=(LinearLayout) tp.findViewById(R.id.quanbu);
		goods_namexxx=(TextView) tp.findViewById(R.id.goods_name1);
		market_price=(TextView) tp.findViewById(R.id.market_price1);
		// Strike-through is added to the existing paint flags.
		market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		discount_price=(TextView) tp.findViewById(R.id.discount_price1);
		sales_volume=(TextView) tp.findViewById(R.id.sales_volume1);
		store_name=(TextView) tp.findViewById(R.id.textmendian);
		store_address=(TextView) tp.findViewById(R.id.store_address1);
		discount=(TextView) tp.findViewById(R.id.discount);
		Avater=(ImageView) tp.findViewById(R.id.avater);
		userName=(TextView) tp.findViewById(R.id.userName);
		Organ=(TextView) tp.findViewById(R.id.Organ);
		Content_=(TextView) tp.findViewById(R.id.Content_);
		dateTime=(TextView) tp.findViewById(R.id.dateTime);
		goods_name=(TextView) tp.findViewById(R.id.goods_name);
		market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv1=(TextView) tp.findViewById(R.id.tv1);
		//把原来数量 赋值给 商品数量
		goodsnum = tv1.getText().toString();

		tvjian=(TextView) tp.findViewById(R.id.tvjian);
		tvjian.setOnClickListener(this);
		tvjia=(TextView) tp.findViewById(R.id.tvjia);
		tvjia.setOnClickListener(this);
		Intent intent = getIntent();
		// The three extras come from the caller; store_tel is shown at once and later used for the
		// store call button.
		goods_id=intent.getStringExtra("id_");
	    store_id = intent.getStringExtra("store_id");
	    store_tel=intent.getStringExtra("store_tel");
	    load=new FinalLoad();
	    fb=load.initFinalBitmap(XiangQing1Activity.this);
	    mendiandianhuaxx=(TextView) bp.findViewById(R.id.mendiandianhuaxx);
	    mendiandianhuaxx.setText(store_tel);
		lunbo=(SlideShowView_lunbo) tp.findViewById(R.id.lunbo);
		layout10=(LinearLayout) bp.findViewById(R.id.layout10);
		layout11=(LinearLayout) bp.findViewById(R.id.linearlayout_cardmanage_back);
		tuwendexian=(LinearLayout) bp.findViewById(R.id.tuwendexian);
		chanpindexian=(LinearLayout) bp.findViewById(R.id.chanpindexian);
		shouhoudexian=(LinearLayout) bp.findViewById(R.id.shouhoudexian);
		layout18=(ScrollTopScrollView) bp.findViewById(R.id.layout18);
		mendianrexian=(LinearLayout) bp.findViewById(R.id.mendianrexian);
		mendianrexian.setOnClickListener(this);
		kefurexian=(LinearLayout) bp.findViewById(R.id.kefurexian);
		kefurexian.setOnClickListener(this);
		tuwen=(LinearLayout) bp.findViewById(R.id.tuwen_ll);
		// The starting tab state is the same one inittv6 sets: graphic detail visible, the other
		// two underlines and contents hidden.
		chanpindexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout10.setVisibility(View.GONE);
		tuwendexian.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);
		tuwen.setOnClickListener(this);
		chanpin=(LinearLayout) bp.findViewById(R.id.chanpin_ll);
		chanpin.setOnClickListener(this);
		shouhou=(LinearLayout) bp.findViewById(R.id.shouhou_ll);
		shouhou.setOnClickListener(this);
		canshu=(ListView) bp.findViewById(R.id.canshu);
		xxxy=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		tuwenxiangqing=(WebView) bp.findViewById(R.id.tuwenxiangqing);
		WebSettings settings=tuwenxiangqing.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
        tuwenxiangqing.requestFocus();
        tuwenxiangqing.setWebViewClient(new MyWebViewClient());
        mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		// After a snap reported with direction 1, setScrollalle(false) is called on the container.
		mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainerx.PageSnapedListener() {
			public void onSnapedCompleted(int derection) {
				if (derection == 1) {
					mcoySnapPageLayout.setScrollalle(false);
				}
			}
		});
		layout18.setVerticalScrollBarEnabled(false);
		// Scrolling layout18 back to its top calls setScrollalle(true), and scrolling into the
		// middle calls setScrollalle(false).
		layout18.setScrollTopListener(new ScrollTopScrollView.ScrollTopListener() {
			public void scrollTop() {
				mcoySnapPageLayout.setScrollalle(true);
			}
			@Override
			public void scrollMid() {
				mcoySnapPageLayout.setScrollalle(false);
			}
		});
		//初始化倒计时
		timer.schedule(new TimerTask() {
			public void run() {
			// Runs on the Timer's own thread, so it only posts a message: first after 1000 ms,
			// then every 1000 ms.
			handler.sendMessage(new Message());
			} 
	        }, 1000,1000);
		//获取商品详情接口
		shuju();
		// xinxi's reply goes on to request the parameters and description, so those two load only
		// after the credit list returns.
		xinxi();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The carousel plays only while the activity is in the foreground; onPause stops it.
		lunbo.startPlay();
		//还原按钮不能重复点击
		goumai.setEnabled(true);
	}
	@Override
    public void onPause() {
        //停止滚动
		lunbo.stopPlay();
		super.onPause();
    }
	@Override
	public void onClick(View v) {
		// Any click parses tv1 first, whatever view was tapped, so tv1 must always hold an integer
		// string.
		int num =  Integer.parseInt(tv1.getText().toString());
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			// Toggle: the first tap shows xiaoxixx, the next hides it, and so on.
			if (!flag) {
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
		case R.id.tvjian: {
			// The quantity never drops below 1: with tv1 at "1" a minus tap changes nothing, while
			// at "3" it becomes "2" and goodsmodel's count follows.
			if (num > 1) {
				num--;
				goodsnum = String.valueOf(num);
				goodsmodel.setCount(goodsnum);
				tv1.setText(goodsnum);
			}
		}
			break;
		case R.id.tvjia: {
			// Plus only acts from 1 upward; for example "1" becomes "2", stored both in tv1 and
			// goodsmodel, which is the object already held in listg.
			if (num >= 1) {
					num++;
					goodsnum = String.valueOf(num);
					goodsmodel.setCount(goodsnum);
					tv1.setText(goodsnum);
			}
		}
			
			break;
		case R.id.layoutxx:
			Intent intentx = new Intent(XiangQing1Activity.this,
					SPXQCommentActivity.class);
			intentx.putExtra("goods_id", goods_id);
			intentx.putExtra("store_id", store_id);
			startActivity(intentx);
			break;
		case R.id.kefurexian:
			// ACTION_CALL starts the call directly with a fixed service number rather than opening
			// the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "400-000-0000"));
		    startActivity(intent);
			break;
		case R.id.mendianrexian:
			// Dials the store number received in the launching intent.
			Intent intentx1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ store_tel));
		    startActivity(intentx1);
			break;
		case R.id.shoucang:
			this.shoucang();
			break;
		case R.id.goumai:
			this.goumaix();
			break;
		case R.id.fanhuijain:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(XiangQing1Activity.this,Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}
	/**
	 * Graphic-detail tab: shows its underline and layout18, hides the parameter and after-sales
	 * parts, and calls setScrollalle(false).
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
	 * Parameter tab: shows chanpindexian and layout10, hides the other tabs' parts, and calls
	 * setScrollalle(true).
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
	 * After-sales tab: shows shouhoudexian and layout11, hides the other tabs' parts, and calls
	 * setScrollalle(true).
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
	// 商品参数
	public void shujux(){
		{
			// Sends two token-signed requests keyed by goods_id, parameters then description; both
			// replies are handled in OnMessageResponse.
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("goods_id",goods_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODS_PARAMTER,
					XiangQing1Activity.this);
		}
		{
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("goods_id",goods_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODS_DESCRIPTION,
					XiangQing1Activity.this);
		}
	}
	//商品详情
	 public void shuju() {
	    {
			// Requests the product info for this store and product; its reply fills the price
			// views and the models used for buying.
			pushData=PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("store_id", store_id);
				params.put("goods_id", goods_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params,Constant.Server3.GOODS_INFO,XiangQing1Activity.this) ;
		} 
		{
			pushData=PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("store_id", store_id);
				// The review request sends goods_id, type and pageNo as 0 and only the store id as
				// a real value.
				params.put("goods_id", 0);
				params.put("type", 0);
				params.put("pageNo", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params,Constant.Server1.COMMENT_LIST,XiangQing1Activity.this) ;
		} 
	}
	public void shoucang() {
	    {
			// Adds the product to favourites; the reply code decides between login, a success
			// toast or an already-collected toast.
			pushData=PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("store_id", store_id);
				params.put("product_id", goods_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params,Constant.Server2.GOODSCOLLECTION_ADD,XiangQing1Activity.this) ;
		} 
	}
	//信息
	 public void xinxi() {
	    {
			// The credit-list request is keyed by the product id under "id".
			pushData=PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
			     params.put("id", goods_id);
			} catch (Exception e) {
			     e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(params,Constant.Server1.CREDITLIST,XiangQing1Activity.this) ;
		} 
	}
	// 先查询登陆状态 登陆后才能 购买
	public void goumaix() {
		Log.e("点击次数", "点击次数");
		// Disabled to block repeated taps while the login check runs; a null reply or onResume
		// enables it again.
		goumai.setEnabled(false);
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// The empty request serves as a login probe: its reply code decides between login and the
		// order screen.
		pushData.httpClientPostSendWithToken(params, Constant.Server1.ASSETINFO,XiangQing1Activity.this);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply, for any request, re-enables the buy button and shows a network error
		// toast.
		if(jo==null){
			goumai.setEnabled(true);
			Toast.makeText(XiangQing1Activity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else
		if (url.equals(Constant.Server3.GOODS_INFO)) {
			Log.e("jo",jo.toString());
			// Every entry in goods_info rewrites the same fields and views, so with several
			// entries the last one's values stay shown.
			JSONArray jsonArray = jo.getJSONArray("goods_info");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				goods_id = jsonObject.getString("goods_id");
				store_id = jsonObject.getString("store_id");
				String logo = jsonObject.getString("logo");
				String goods_name1 = jsonObject.getString("goods_name");
				String market_price1 = jsonObject.getString("market_price");
				String expire_datetime1 = jsonObject.getString("expire_datetime");
				// expire_datetime must be an integer string, as it is parsed straight into the
				// countdown.
				timelimit=Integer.parseInt(expire_datetime1);
				discount_price1 = jsonObject.getString("discount_price");
				String discount1 = jsonObject.getString("discount");
				String category_id=jsonObject.getString("category_id");
				String sales_volume1 = jsonObject.getString("sales_volume");
				String store_name1 = jsonObject.getString("store_name");
				String store_lng1 = jsonObject.getString("store_lng");
				String store_lat1 = jsonObject.getString("store_lat");
				String store_address1 = jsonObject.getString("store_address");
				String collection=jsonObject.getString("collection");
				service_price=jsonObject.getString("service_price");
				// Only the exact string "0.00" skips the service fee; otherwise for example 99.5
				// plus 10.00 gives 109.5, rounded half-up to "109.50", shown as the total with the
				// fee in brackets.
				if(service_price.equals("0.00")){
					discount_price.setText("￥"+discount_price1+"元");
				}else{
					Double s=Double.valueOf(discount_price1)+Double.valueOf(service_price);
					BigDecimal s_Str = new BigDecimal(s);
					s_Str = s_Str.setScale(2, BigDecimal.ROUND_HALF_UP);
					discount_price.setText("￥"+s_Str+"元(含"+service_price+"元服务费)");
				}
				// A "1" collection flag shows the collected icon at load, the same icon a
				// successful add sets.
				if(collection.equals("1")){
					ImageView iv = (ImageView) findViewById(R.id.imageView1);
					iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
				}
				goods_namexxx.setText(goods_name1);
				market_price.setText("市场价"+market_price1+"元");
				store_name.setText(store_name1);
				store_address.setText(store_address1);
				sales_volume.setText("已" + sales_volume1 + "人购买");
				discount.setText(discount1);
				//商铺地址
				storemodel.setStore_address(store_address1);
				//商铺id
				storemodel.setStore_id(store_id);
				//商铺名
				storemodel.setStore_name(store_name1);
				//商铺经度
				storemodel.setStore_lng(store_lng1);
				//商铺纬度
				storemodel.setStore_lat(store_lat1);
				//商品列表
				storemodel.setGoods_list(listg);
				//市场价
				goodsmodel.setMarket_price(market_price1);
				//分类id
				goodsmodel.setCategory_id(category_id);
				//优惠价格
				Double discount_price_=Double.valueOf(discount_price1)+Double.valueOf(service_price);
				// The model's price always includes the service fee, rounded to two places
				// half-up, even when the label above shows the plain price.
				BigDecimal discount_price__Str = new BigDecimal(discount_price_);
				discount_price__Str = discount_price__Str.setScale(2, BigDecimal.ROUND_HALF_UP);
				goodsmodel.setDiscount_price(discount_price__Str+"");
				//折扣
				goodsmodel.setDiscount(discount1);
				//商品id
				goodsmodel.setId(goods_id);
				//商品姓名
				goodsmodel.setName(goods_name1);
				//商品数量
				goodsmodel.setCount(goodsnum);
				//商品头像
				goodsmodel.setLogo(logo);
				// The same goodsmodel and storemodel objects are appended, so later quantity
				// changes through setCount reach what the buy flow sends.
				listg.add(goodsmodel);
				as.add(storemodel);
			}
		}else
			//加入收藏
			if(url.equals(Constant.Server2.GOODSCOLLECTION_ADD)){
				Log.e("jo_收藏",jo.toString());
				// Code 10001 sends the user to login; other codes besides 200 and 403 get no
				// feedback.
				if(jo.getString("code").equals("10001")){
					Intent intent=new Intent(this,LoginActivity.class);
					intent.putExtra("ss", ss);
					startActivity(intent);
				}else if(jo.getString("code").equals("200")){
					Toast.makeText(XiangQing1Activity.this, "加入收藏成功", Toast.LENGTH_SHORT).show();
					ImageView iv = (ImageView) findViewById(R.id.imageView1);
					iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
					}else if(jo.getString("code").equals("403")){
					Toast.makeText(XiangQing1Activity.this, "商品已收藏", Toast.LENGTH_SHORT).show();
				}
			}else	
				//登陆状态
				if(url.equals(Constant.Server1.ASSETINFO)){
					// Reply to goumaix: 10001 goes to login, any other code opens the order
					// screen.
					Log.e("登陆状态",jo.getString("code"));
					//是否登陆
					if(jo.getString("code").equals("10001")){
						Intent intent=new Intent(this,LoginActivity.class);
						intent.putExtra("ss", ss);
						startActivity(intent);
					}else{
						// Passes the accumulated store list and shopping_type "1" to the order
						// screen.
						Intent intent=new Intent(this,ShoppingSubmitActivity.class);
						intent.putExtra("list_all", as);
						intent.putExtra("shopping_type", "1");
						startActivity(intent);
					}
			}else
				if (url.equals(Constant.Server1.CREDITLIST)) {
					// Each credit entry adds an icon layout and a text layout to xxxxx; after the
					// loop, shujux requests the parameters and description.
					JSONArray jsonArray =  jo.getJSONArray("credit_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject =  jsonArray.getJSONObject(i);
						TextView text =  new TextView(XiangQing1Activity.this);
						ImageView imageVeiw =  new ImageView(XiangQing1Activity.this);
						LinearLayout ll = new LinearLayout(XiangQing1Activity.this);
						LinearLayout llx = new LinearLayout(XiangQing1Activity.this);
						String name = jsonObject.getString("name");
						// Padding values are passed in raw pixels, since setPadding takes pixels.
						ll.setPadding(0, 15, 0, 0);
						llx.setPadding(0, 0, 10, 0);
						text.setPadding(10, 10, 10, 10);
						text.setText(name);
						imageVeiw.setBackgroundResource(R.drawable.men_2x_17);
						imageVeiw.setPadding(15, 15, 15, 15);
						ll.addView(imageVeiw);
						llx.addView(text);
						xxxxx.addView(ll);
						xxxxx.addView(llx);
					}
					//商品参数
					shujux();
				}else
					//评价列表
					if(url.equals(Constant.Server1.COMMENT_LIST)){
						JSONArray jsonArray=	jo.getJSONArray("comment_list");
						// With no reviews, both the review link and its block are hidden.
						if(jsonArray.length()==0){
							layoutxx.setVisibility(View.GONE);
							quanbu.setVisibility(View.GONE);
						}else{
							//最多只取两个值
						for(int i=0; i<=1 && i<jsonArray.length();i++){
							// At most indexes 0 and 1 are read, and each pass writes the same
							// views, so with two or more reviews the second one remains shown.
							JSONObject jsonObject=jsonArray.getJSONObject(i);
							String avaterx=jsonObject.getString("avater");
							String namex=jsonObject.getString("name");
							String organx=jsonObject.getString("organ");
							String datetimex=jsonObject.getString("datetime");
							String contentx=jsonObject.getString("content");
							String comment_goods_id=jsonObject.getString("goods_id");
							String goods_namex=jsonObject.getString("goods_name");
							fb.display(Avater, avaterx);
							userName.setText(namex);
							Organ.setText(organx);
							Content_.setText(contentx);
							dateTime.setText(datetimex);
							goods_name.setText(goods_namex);
						  }
						}
					}else
						//详情参数
						if(url.equals(Constant.Server2.GOODS_PARAMTER)){
							JSONArray jsonArray=jo.getJSONArray("parameter");
							// Rows are appended to data, which keeps earlier rows, and a new
							// adapter over the whole list is set after each row.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject=jsonArray.getJSONObject(i);
								String param_key=jsonObject.getString("param_key");
								String param_value=jsonObject.getString("param_value");
								Map<String,Object>map=new HashMap<String, Object>();
								map.put("param_key",param_key);
								map.put("param_value",param_value);
								data.add(map);
								 CanShuAdapter adapter=new CanShuAdapter(XiangQing1Activity.this, data);
								canshu.setAdapter(adapter);
							}
						}else
							//图文描述
							if(url.equals(Constant.Server2.GOODS_DESCRIPTION)){
								info_urls=jo.getString("info_urls");
								// The description is an HTML fragment wrapped in a page with a
								// UTF-8 meta tag and CSS that makes every image a full-width
								// block.
								String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
								String wei = "</body></html>";
								data11=tou+info_urls+wei;
								// A null base URL loads the page without an origin, and the
								// WebViewClient below then handles every link tapped in it.
								tuwenxiangqing.loadDataWithBaseURL(null,data11, "text/html", "utf-8", null);
							}	
	}
	//自定义内部类
	class MyHandler extends Handler{
		/**
		 * The no-argument constructor, used by onCreate, binds to the current thread's looper; the
		 * other takes an explicit Looper.
		 */
		public MyHandler(){}
		public MyHandler(Looper L){
			super(L);
		}
		//接收到消息后处理
		@Override 
		public void handleMessage(Message msg) {
		super.handleMessage(msg); 
		// Stops at zero, so once the countdown ends each later tick shows the zero value again.
		if (timelimit > 0) {
			timelimit--;
		}
		timelimit_textview.setText(TimeConvertTool.convertToTime(timelimit));
	 }
	}
	//webview自定义
	private class MyWebViewClient extends WebViewClient { 
		/**
		 * Links without "tel:" load inside the same WebView; tel links are neither loaded nor
		 * dialled.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   if (url.indexOf("tel:") < 0) {
		        view.loadUrl(url);
		    }
		       // Returning true means the WebView never handles a link itself; only the branch
		       // above does.
		       return true;
		    }
		}
	//回到首页
	public void huidaoshouye(){
		 // Opens MainActivity, sends a broadcast with the MY_BROADCAST action, then closes this
		 // screen.
		 Intent intent_toHomepage =new Intent(XiangQing1Activity.this, MainActivity.class);
	     startActivity(intent_toHomepage);
	     Intent intent =new Intent("android.intent.action.MY_BROADCAST");
	     intent.putExtra("msg", "hello receiver.");
	     sendBroadcast(intent);
	     finish();
	}
	@Override
	protected void onDestroy() {
	// Cancelling the timer stops new countdown messages after the activity is gone.
	timer.cancel();
	super.onDestroy();
	}
}
