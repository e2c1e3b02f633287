/*
 * Shows one product's details on two stacked pages, loads its data through several PushData
 * requests, and lets the user change the quantity, add the product to the collection list, call
 * the store or the hotline, and go on to order submission. onCreate inflates the upper and lower
 * pages, routes clicks to onClick, starts a one-second countdown, and sends the goods-info,
 * comment-list and credit-list requests. Every reply comes back to OnMessageResponse, which picks
 * a branch by request url and fills views or the shared StoreModel and GoodsModel. The credit-list
 * reply then triggers the parameter and description requests. The buy button first sends
 * ASSETINFO, and that reply opens either login or order submission.
 */
package com.evrilix.app.pages.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.LoginActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.tools.TimeConvertTool;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.McoyProductContentPagex;
import com.evrilix.app.widget.McoyProductDetailInfoPagex;
import com.evrilix.app.widget.ScrollTopScrollView;
import com.evrilix.app.widget.ScrollViewContainerx;
import com.evrilix.app.widget.SlideShowView;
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

/**
 * 
 * 商品详情界面
 *
 */

public class XiangQing1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	// 特惠时间的倒计时
	private int timelimit =  0;

	/**
	 * Created in onCreate and cancelled in onDestroy; its only task posts an empty message to
	 * handler once per second.
	 */
	private Timer timer = null;
	/**上个界面传递过来的商品id*/
	private String goods_id;
	
	/**
	 * Filled from the GOODS_INFO reply with address, id, name and coordinates, and given listg as
	 * its goods list; it is the element added to as, which goes to order submission.
	 */
	private StoreModel storemodel = new StoreModel();
	
	/**
	 * One instance is reused for every goods_info entry and added to listg; its count also follows
	 * the quantity buttons in onClick.
	 */
	private GoodsModel goodsmodel = new GoodsModel();
	/**
	 * Quantity as text; it starts as tv1's initial text in onCreate and is rewritten on each plus
	 * or minus click that changes the number.
	 */
	private String goodsnum;
	/**
	 * 服务价格
	 */
	private String service_price;
	
	/**
	 * Sent as extra "list_all" to ShoppingSubmitActivity; it stays empty until a GOODS_INFO reply
	 * with at least one entry has been handled.
	 */
	private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
	
	/**
	 * Goods list handed to storemodel; it grows by one reference to goodsmodel per goods_info
	 * entry.
	 */
	private List<GoodsModel> listg = new ArrayList<GoodsModel>();
	
	/**
	 * Raw discount price text from the last goods_info entry, before service_price is added.
	 */
	private String discount_price1;
	/**
	 * 服务商id
	 */
	private String store_id;
	/**参数界面*/
	private ListView canshu;
	/**参数列表的数据*/
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	private FinalLoad load;
	/**
	 * Comes from FinalLoad.initFinalBitmap and loads the cover image and the commenter avatar by
	 * URL.
	 */
	private FinalBitmap fb;
	/**
	 * 参数界面里面的商品名称
	 */
	private TextView goods_namexxx;
	/**
	 * 参数界面里面的市场价
	 */
	private TextView market_price;
	/**
	 * 参数界面里面的优惠价
	 */
	private TextView discount_price;
	/**
	 * 参数界面里面的销量
	 */
	private TextView sales_volume;
	/**
	 * 参数界面里面的店名
	 */
	private TextView store_name;
	/**
	 * 参数界面里面的地址
	 */
	private TextView store_address;
	/**
	 * 参数界面里面的折扣
	 */
	private TextView discount;
	/**
	 * 参数界面里面的图片
	 */
	private ImageView lunbo;
	/**
	 * 评价界面的头像
	 */
	private ImageView Avater;
	/**
	 * 评价界面的姓名
	 */
	private TextView userName;
	/**
	 * 评价界面的organ字段
	 */
	private TextView Organ;
	/**
	 * 评价界面的评论内容
	 */
	private TextView Content_;
	/**
	 * 评价界面的评价时间
	 */
	private TextView dateTime;
	/**
	 * 评价界面的评价的商品
	 */
	private TextView goods_name;
	/**
	 * 加减运算的商品数量
	 */
	private TextView tv1;
	/**
	 * 参数界面里面的图文详情的具体内容
	 */
	private WebView tuwenxiangqing;
	/**商店电话*/
	private TextView mendiandianhuaxx;
	/**
	 * Taken from the launching intent's "store_tel" extra; it is shown in mendiandianhuaxx and
	 * dialled by the mendianrexian row.
	 */
	private String store_tel;
	
	/**
	 * HTML body fragment from the GOODS_DESCRIPTION reply; data11 is the full page built around
	 * it.
	 */
	private String info_urls;
	
	private String data11 ;

	/**商品数量的自减*/
	private TextView tvjian;
	/**商品数量的自增*/
	private TextView tvjia;
	/**
	 * 参数界面里面的全部评价
	 */
	private LinearLayout quanbu;
	/**
	 * 参数界面里面的图文表格
	 */
	private LinearLayout tuwendexian;
	/**
	 * 参数界面里面的产品表格
	 */
	private LinearLayout chanpindexian;
	/**
	 * 参数界面里面的服务表格
	 */
	private LinearLayout shouhoudexian;
	/**返回箭头*/
	private LinearLayout layout55;
	/**图文箭头*/
	private LinearLayout tuwen;
	/**产品箭头*/
	private LinearLayout chanpin;
	/**服务箭头*/
	private LinearLayout shouhou;
	/**购买按钮*/
	private LinearLayout goumai;
	/**收藏按钮*/
	private LinearLayout shoucang;
	/**消息跳转*/
	private LinearLayout xiaoxitiaozhuan;
	/**首页跳转*/
	private LinearLayout shouyetiaozhuan;
	/**产品表格*/
	private LinearLayout layout10;
	/**服务表格*/
	private LinearLayout layout11;
	/**性能表格的显示开关*/
	private LinearLayout xxxy;
	/**门店热线*/
	private LinearLayout mendianrexian;
	/**客服热线*/
	private LinearLayout kefurexian;
	/**时间限制*/
	private TextView timelimit_textview;
	/**性能列表*/
	private LinearLayout xxxxx;
	/**评价表格*/
	private LinearLayout layoutxx;
	/**性能表格*/
	private LinearLayout xiaoxixx;
	/**性能表格是否显示*/
	boolean flag = false;
	/**
	 * Passed as extra "ss" to LoginActivity whenever a reply returns code "10001".
	 */
	private String ss = "1";
	
	/**
	 * Holds topPage and bottomPage; its setScrollalle value is switched by the three tab methods
	 * and by the two listeners set up in onCreate.
	 */
	private ScrollViewContainerx mcoySnapPageLayout = null;
	private McoyProductContentPagex bottomPage = null;
	private McoyProductDetailInfoPagex topPage = null;
	private ScrollTopScrollView layout18;
	MyHandler handler;
	@SuppressWarnings("unused")
	SlideShowView lunboSlideShow;
	/**
	 * Both pages are inflated before any lookup on tp or bp. handler exists before the TimerTask
	 * can post to it. The intent extras are read before shuju and xinxi, because those requests
	 * send goods_id and store_id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_details);
		timer = new Timer();
		handler = new MyHandler();
		mcoySnapPageLayout = (ScrollViewContainerx) findViewById(R.id.flipLayoutx);
		LayoutInflater inflater = getLayoutInflater();
		// bp holds the tabs, the web view, the parameter list and the phone rows; tp holds prices,
		// countdown, credit rows and comments. The bottom bar buttons, xxxy and xiaoxixx come from
		// the activity's own layout instead.
		View bp = inflater.inflate(R.layout.xiangqing, null);
		View tp = inflater.inflate(R.layout.xiangqing_details2, null);
		topPage = new McoyProductDetailInfoPagex(this, tp);
		bottomPage = new McoyProductContentPagex(this, bp);

		/**返回箭头*/
		layout55 = (LinearLayout) findViewById(R.id.fanhuijain);
		layout55.setOnClickListener(this);
		/**收藏*/
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		/**消息跳转*/
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		/**首页跳转*/
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		/**商品购买*/
		goumai = (LinearLayout)findViewById(R.id.goumai);
		goumai.setOnClickListener(this);
		
		/**倒计时*/
		timelimit_textview = (TextView) tp.findViewById(R.id.timelimit_textview);
		/**滚动参数*/
		xxxxx = (LinearLayout) tp.findViewById(R.id.xxxxx);
		/**评价*/
		layoutxx = (LinearLayout) tp.findViewById(R.id.layoutxx);
		layoutxx.setOnClickListener(this);
		/**参数界面里面的全部评价*/
		quanbu = (LinearLayout) tp.findViewById(R.id.quanbu);
		
		goods_namexxx = (TextView) tp.findViewById(R.id.goods_name1);
		market_price = (TextView) tp.findViewById(R.id.market_price1);
		// Strike-through is added to the existing paint flags.
		market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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
		market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv1 = (TextView) tp.findViewById(R.id.tv1);
		// Captures the layout's initial quantity text, so GOODS_INFO can store a count in
		// goodsmodel even if no button was pressed.
		goodsnum = tv1.getText().toString();
		
		tvjian = (TextView) tp.findViewById(R.id.tvjian);
		tvjian.setOnClickListener(this);
		tvjia = (TextView) tp.findViewById(R.id.tvjia);
		tvjia.setOnClickListener(this);
		
		Intent intent = getIntent();
		// goods_id and store_id can later be replaced by the values in the GOODS_INFO reply, and
		// every request sent after that uses the new values.
		goods_id = intent.getStringExtra("id_");
		store_id = intent.getStringExtra("store_id");
		store_tel = intent.getStringExtra("store_tel");
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		/**商店热线*/
		mendiandianhuaxx = (TextView) bp.findViewById(R.id.mendiandianhuaxx);
		mendiandianhuaxx.setText(store_tel);
		/**参数界面里面的产品表格*/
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
		
		// The starting state matches inittv6 with the tuwen tab selected, except that
		// setScrollalle is not called here.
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
		/**性能*/
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden until xxxy is tapped; flag starting false matches this hidden state.
		xiaoxixx.setVisibility(View.GONE);
		
		tuwenxiangqing = (WebView) bp.findViewById(R.id.tuwenxiangqing);
		// Zoom controls and the UTF-8 default encoding apply to the HTML later loaded from the
		// GOODS_DESCRIPTION reply.
		WebSettings settings = tuwenxiangqing.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		tuwenxiangqing.requestFocus();
		// MyWebViewClient keeps link loads inside this view and drops any link containing "tel:".
		tuwenxiangqing.setWebViewClient(new MyWebViewClient());	
		
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainerx.PageSnapedListener() {
			@Override
			public void onSnapedCompleted(int derection) {
				// Only direction 1 turns setScrollalle off; other directions leave it unchanged.
				if (derection == 1) {
					mcoySnapPageLayout.setScrollalle(false);
				}
			}
		});

        layout18.setVerticalScrollBarEnabled(false);
    	// Reaching the top of layout18 sets setScrollalle(true), and scrolling into its middle
    	// sets it false.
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

		// Ticks every 1000 ms, starting 1000 ms after creation, on the Timer's own thread. The
		// counter and the text are both updated through the handler on the UI thread.
		// Until the GOODS_INFO response sets timelimit, counting starts from 0, and the value
		// stops at zero.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendMessage(new Message());
			}
		}, 1000, 1000);
		// shuju sends GOODS_INFO and COMMENT_LIST, and xinxi sends CREDITLIST; the parameter and
		// description requests wait for the CREDITLIST reply.
		shuju();
		xinxi();
    
	}
	
	
	

	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Created in onCreate on the main thread, so the no-argument constructor binds it to the main
	 * looper. The Timer thread can post to it while every view change stays on the main thread.
	 * Each message counts as one tick, whatever it contains.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
        public MyHandler() {
        }
 
        public MyHandler(Looper L) {
            super(L);
        }
 //更新倒计时显示
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Example: timelimit 3 shows 2, 1, 0, 0 on successive ticks. The guard keeps the value
			// from going negative, and the text is still refreshed at zero.
			if (timelimit > 0) {
				timelimit--;
			}
			timelimit_textview.setText(TimeConvertTool.convertToTime(timelimit));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * tv1's text is parsed before the switch on every click, so it must stay a plain integer for
	 * any button here to work; num is used only by the two quantity cases.
	 */
	@Override
	public void onClick(View v) {
		int num = Integer.parseInt(tv1.getText().toString());
		switch (v.getId()) {
	
		case R.id.xxxy:
			// flag mirrors xiaoxixx's visibility, and each tap on xxxy flips both.
			if(flag == false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else{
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
			// The lower bound is 1: at 2 a tap gives 1, and at 1 nothing changes. goodsnum,
			// goodsmodel's count and tv1 are updated together.
			if (num > 1){
				num = num - 1;
				goodsnum = new StringBuilder().append(num).toString();
				goodsmodel.setCount(goodsnum);
				tv1.setText(goodsnum);
			}
			break;
			
		case R.id.tvjia:
			// There is no upper limit, so any value of at least 1 goes up by one; for example, 5
			// becomes 6.
			if (num >= 1){
				num = num + 1;
				goodsnum = new StringBuilder().append(num).toString();
				goodsmodel.setCount(goodsnum);
				tv1.setText(goodsnum);
			}
			break;
			
		case R.id.layoutxx:
			// The full comment screen opens with the current goods_id and store_id, which may
			// already hold the values from the GOODS_INFO reply.
			Intent intentx = new Intent(this, SPXQCommentActivity.class);
			intentx.putExtra("goods_id",goods_id);
			intentx.putExtra("store_id",store_id);
			startActivity(intentx);
			break;
			
		case R.id.kefurexian:
			/** 电话图标功能的实现*/
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-0000-000"));
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission; without
			// it, startActivity throws a SecurityException.
			startActivity(intent);
			break;
			
		case R.id.mendianrexian:
			// store_tel is concatenated as it is into the tel: URI.
			Intent intentx4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ store_tel));
			startActivity(intentx4);
			break;
			
		case R.id.shoucang:
			// Only sends the request; the icon and the toast change in the GOODSCOLLECTION_ADD
			// branch of OnMessageResponse.
			shoucang();
			break;
		
		case R.id.goumai:
			// Buying takes a round trip: the ASSETINFO reply decides between login and order
			// submission.
			goumaix();
			break;
		
		case R.id.fanhuijain:
			finish();
			break;
		
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(XiangQing1Activity.this, Me_setting2Activity.class));
			break;
		
		case R.id.shouyetiaozhuan:
			//跳转到首页
			huidaoshouye();
			break;
        default:
			break;
		}

			
	}
	
	/**图文详情
	 */
    public void inittv6(){
		// One indicator, tuwendexian here, is VISIBLE and the other two are INVISIBLE so the tab
		// row keeps its layout. The other two panels are GONE and layout18 is shown. Of the three
		// tab methods, only this one passes false to setScrollalle.
		chanpindexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout10.setVisibility(View.GONE);
		tuwendexian.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);
		
		mcoySnapPageLayout.setScrollalle(false);
	}
	
	/**
	 * Product tab: shows chanpindexian with layout10, hides the other indicators and panels, then
	 * sets setScrollalle(true).
	 */
	public void inittv5(){
		tuwendexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		
		chanpindexian.setVisibility(View.VISIBLE);
		layout10.setVisibility(View.VISIBLE);
		
		mcoySnapPageLayout.setScrollalle(true);

	}
	
	/**
	 * Service tab: shows shouhoudexian with layout11, hides the other indicators and panels, then
	 * sets setScrollalle(true).
	 */
	public void inittv4(){
		chanpindexian.setVisibility(View.INVISIBLE);
		tuwendexian.setVisibility(View.INVISIBLE);
		layout10.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		
		shouhoudexian.setVisibility(View.VISIBLE);
		layout11.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
	}
	
	protected PushData pushData;
	protected PushData pushDatax;
	
	public void shujux() {

		// Called from the CREDITLIST branch of OnMessageResponse. Both bodies carry only goods_id,
		// which by then may hold the value from the GOODS_INFO reply, and the replies arrive as
		// GOODS_PARAMTER and GOODS_DESCRIPTION.
		pushData = PushData.getInstance();

		JSONObject params2 = new JSONObject();
		try {

			params2.put("goods_id", goods_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params2, Constant.GOODS_PARAMTER,
				this);
		
		
		pushData = PushData.getInstance();

		JSONObject params3 = new JSONObject();
		try {

			params3.put("goods_id", goods_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params3, Constant.GOODS_DESCRIPTION,
				this);
		
		
	}
	
	/**
	 * 商品详情API
	 */
	public void shuju() {

		pushData = PushData.getInstance();

		JSONObject params = new JSONObject();
		try {
			
			params.put("store_id", store_id);
			params.put("goods_id", goods_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.GOODS_INFO,
				this);
		
		
		// The comment-list body sends a fixed goods_id of 0 together with store_id, type 0 and
		// pageNo 0.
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
				this);
		
		
	}
	
	/**
	 * 收藏APi
	 */
	public void shoucang() {

		// Uses httpClientSendWithToken1 instead of the method the other requests use, and sends
		// the goods id under the key "product_id".
		pushData = PushData.getInstance();

		JSONObject params = new JSONObject();
		try {

    		params.put("store_id", store_id);
    		params.put("product_id", goods_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODSCOLLECTION_ADD,
				this);
	}
	
	/**
	 * 性能API
	 */
	public void xinxi() {

		// The goods id is sent under the key "id" in this request.
		pushData = PushData.getInstance();

		JSONObject params = new JSONObject();
		try {
			
			params.put("id", goods_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CREDITLIST,
				this);
	}
	
	/**
	 * 资产APi
	 */
	public void goumaix() {

		pushData = PushData.getInstance();

		JSONObject params = new JSONObject();
		// The body is an empty JSON object, and only the reply's code is read.
		pushData.httpClientSendWithToken(params, Constant.ASSETINFO,
				this);
	}

	/**
	 * One callback serves every request in this class, and the url argument selects the branch;
	 * urls that match no branch are ignored. A missing key makes a JSON getter throw
	 * JSONException, which leaves this method and ends handling of that reply.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		// A null object is treated as a network failure for any url, and the only response is a
		// toast.
		if (jo == null) {
			Toast.makeText(XiangQing1Activity.this, "连接网络失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		} else {
			if (url.equals(Constant.GOODS_INFO)) {
				Log.e("jo", jo.toString());
				JSONArray jsonArray = jo.getJSONArray("goods_info");

				// Every entry writes into the same storemodel and goodsmodel and adds them again
				// to as and listg. With two entries, each list holds the same object twice,
				// carrying the second entry's values.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					goods_id = jsonObject.getString("goods_id");
					store_id = jsonObject.getString("store_id");
					String logo = jsonObject.getString("logo");
					String goods_name1 = jsonObject.getString("goods_name");
					final String market_price1 = jsonObject.getString("market_price");
					final String expire_datetime1 = jsonObject.getString("expire_datetime");
					// Sets the countdown start, which the handler then lowers by one per
					// one-second tick. A value that is not an integer throws NumberFormatException
					// here.
					timelimit = Integer.parseInt(expire_datetime1);
					discount_price1 = jsonObject.getString("discount_price");
					String discount1 = jsonObject.getString("discount");
					String category_id = jsonObject.getString("category_id");
					String sales_volume1 = jsonObject.getString("sales_volume");
					final String store_name1 = jsonObject.getString("store_name");
					final String store_lng1 = jsonObject.getString("store_lng");
					final String store_lat1 = jsonObject.getString("store_lat");
					String store_address1 = jsonObject.getString("store_address");
					String collection = jsonObject.getString("collection");
					service_price = jsonObject.getString("service_price");
					
					// Example: discount_price "99.90" plus service_price "10.00" gives 109.9 as a
					// double, which is rounded half-up to two places, so the text reads
					// ￥109.90元(含10.00元服务费). Only the exact string "0.00" takes the first branch,
					// while "0" or "0.0" go through the sum.
					if(service_price.equals("0.00")){
						discount_price.setText("￥"+discount_price1+"元");
					}else{
						Double s = Double.valueOf(discount_price1) + Double.valueOf(service_price);    // 和  
						BigDecimal s_Str = new BigDecimal(s);   
						s_Str = s_Str.setScale(2,BigDecimal.ROUND_HALF_UP);
						discount_price.setText("￥"+s_Str+"元(含"+service_price+"元服务费)");
					}
					
	
					// The collected icon is only ever set, never reset, here and in the
					// GOODSCOLLECTION_ADD branch.
					if(collection.equals("1")){
						ImageView iv = (ImageView) findViewById(R.id.imageView1);
						iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
					}
					
					goods_namexxx.setText(goods_name1);
					market_price.setText("市场价"+market_price1+"元");
					store_name.setText(store_name1);
					store_address.setText(store_address1);
					sales_volume.setText("已"+sales_volume1+"人购买");
					discount.setText(discount1);
					
					JSONArray jsonArrayx = jsonObject.getJSONArray("cover_urls");

					// Every cover URL is loaded in order into the one lunbo view.
					for (int v = 0; v < jsonArrayx.length(); v++) {
						final String ss = (String) jsonArrayx.get(v);
						fb.display(lunbo, ss);
				}
					
					storemodel.setStore_address(store_address1);
					storemodel.setStore_id(store_id);
					storemodel.setStore_name(store_name1);
					storemodel.setStore_lng(store_lng1);
					storemodel.setStore_lat(store_lat1);
					storemodel.setGoods_list(listg);
					
					goodsmodel.setMarket_price(market_price1);
					goodsmodel.setCategory_id(category_id);
					// The model's price is always the rounded sum, even when the display took the
					// "0.00" branch: "99.9" plus "0.00" stores "99.90" while the text shows
					// ￥99.9元.
					Double discount_price_ = Double.valueOf(discount_price1) + Double.valueOf(service_price);    // 和  
					BigDecimal discount_price__Str = new BigDecimal(discount_price_);   
					discount_price__Str = discount_price__Str.setScale(2,BigDecimal.ROUND_HALF_UP);
					goodsmodel.setDiscount_price(discount_price__Str+"");
					goodsmodel.setDiscount(discount1);
					goodsmodel.setId(goods_id);
					goodsmodel.setName(goods_name1);
					// The count is whatever goodsnum holds when the reply is handled; later
					// quantity taps update goodsmodel directly.
					goodsmodel.setCount(goodsnum);
					goodsmodel.setLogo(logo);
					

					
					listg.add(goodsmodel);
					as.add(storemodel);
					
					
				}
			} 
			/**
			 * 加入收藏
			 */
			else if (url.equals(Constant.GOODSCOLLECTION_ADD)) {
				
				Log.e("jo_收藏", jo.toString());
				// Code "10001" opens LoginActivity, "200" confirms with a toast and sets the
				// collected icon, and "403" only shows a toast; any other code does nothing.
				if (jo.getString("code").equals("10001")) {		
					Intent intent = new Intent(XiangQing1Activity.this,
							LoginActivity.class);
					intent.putExtra("ss", ss);
					startActivity(intent);
					
				}else if (jo.getString("code").equals("200")) {
					Toast.makeText(XiangQing1Activity.this, "加入收藏成功",Toast.LENGTH_SHORT).show();
					ImageView iv = (ImageView) findViewById(R.id.imageView1);
					iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
					
				}else if (jo.getString("code").equals("403")) {
					Toast.makeText(XiangQing1Activity.this, "商品已收藏",Toast.LENGTH_SHORT).show();
					
				}
				

				
			}else if (url.equals(Constant.ASSETINFO)) {
				
				Log.e("登陆状态", jo.getString("code"));
				// Any code other than "10001" opens ShoppingSubmitActivity with shopping_type "1".
				if (jo.getString("code").equals("10001")) {
					
					Intent intent = new Intent(XiangQing1Activity.this,
							LoginActivity.class);
					intent.putExtra("ss", ss);
					startActivity(intent);
				
				}else{
					
					Intent intent = new Intent(
							XiangQing1Activity.this,
							ShoppingSubmitActivity.class);
					
					// as is empty if no GOODS_INFO entry has been handled yet.
					intent.putExtra("list_all", as);
					intent.putExtra("shopping_type", "1");
					
					startActivity(intent);
					
				}
				
			}
			/**
			 * 性能
			 */
			else if (url.equals(Constant.CREDITLIST)) {
				// Each credit entry adds two children to xxxxx, a layout holding the icon and a
				// layout holding the name, so n entries add 2n views. A repeated reply appends
				// them again.
				JSONArray jsonArray = jo.getJSONArray("credit_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					TextView text = new TextView(this);
					ImageView imageVeiw = new ImageView(this);
					LinearLayout ll = new LinearLayout(this);
					LinearLayout llx = new LinearLayout(this);
					String name = jsonObject.getString("name");
					// Paddings are raw pixel values, not dp.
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
				// Parameter and description requests go out once, after the credit entries are
				// added. Each GOODS_PARAMTER response appends to data, which is never cleared.
				shujux();
			}
			
			/**
			 * 评论显示
			 */
			else if (url.equals(Constant.COMMENT_LIST)) {
				JSONArray jsonArray = jo.getJSONArray("comment_list");
				// An empty list hides both the single comment block and the all-comments row.
				if(jsonArray.length() == 0){
					layoutxx.setVisibility(View.GONE);
					quanbu.setVisibility(View.GONE);
				}else{		
					// The loop stops after index 1. With one comment, that comment is shown; with
					// two or more, both are written into the same views and the second one
					// remains.
					for(int i = 0; i <=1 && i < jsonArray.length(); i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String avaterx = jsonObject.getString("avater");
						String namex = jsonObject.getString("name");
						String organx = jsonObject.getString("organ");
						String datetimex = jsonObject.getString("datetime");
						String contentx = jsonObject.getString("content");
						// The comment's goods id is read into a local; the current goods_id is
						// kept for later requests.
						String comment_goods_id = jsonObject.getString("goods_id");
						String goods_namex = jsonObject.getString("goods_name");
				
					fb.display(Avater, avaterx);
					userName.setText(namex);
					Organ.setText(organx);
					Content_.setText(contentx);
					dateTime.setText(datetimex);
					goods_name.setText(goods_namex);
					}}
			}else if (url.equals(Constant.GOODS_PARAMTER)) {
				JSONArray jsonArray = jo.getJSONArray("parameter");
				
				for (int i = 0; i <jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String param_key = jsonObject.getString("param_key");
					String param_value = jsonObject.getString("param_value");
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("param_key", param_key);
					map.put("param_value", param_value);
					data.add(map);
					// A new adapter over the whole data list is set for each appended row. After
					// three parameters, three adapters have been made, and the last one shows all
					// three.
					CanShuAdapter adapter = new CanShuAdapter(this, data);
					canshu.setAdapter(adapter);
				}
			}
			
			else if (url.equals(Constant.GOODS_DESCRIPTION)) {
				
				info_urls = jo.getString("info_urls");
						
				
				// The wrapper declares UTF-8 and makes every img a block as wide as the page; the
				// reply's HTML goes between the body tags.
				String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
				String wei = "</body></html>";
				data11 = tou + info_urls + wei;
				// Loaded with no base URL, so relative links in the fragment have nothing to
				// resolve against.
				tuwenxiangqing.loadDataWithBaseURL(null, data11,     
				            "text/html",  "utf-8", null);  
				
			}
			
		}
		
	}
	
	/**
	 * 返回首页
	 */
	public void huidaoshouye() {
		// Opens MainActivity, sends the custom broadcast with its "msg" extra, then finishes this
		// screen.
		Intent intent_toHomepage = new Intent(this,MainActivity.class);
		startActivity(intent_toHomepage);
		
		//发送一条广播
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg","hello receiver.");
		sendBroadcast(intent);
		
		this.finish();
		
	}

	/**
	 * Returns true for every URL, so the WebView never hands navigation elsewhere. URLs without
	 * "tel:" are loaded in place, and any URL containing "tel:" anywhere is dropped.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if(url.indexOf("tel:") < 0) {
		       	view.loadUrl(url);		    	 
		    }
			return true;
		}
	}



	@Override
	protected void onDestroy() {
		// Stops further ticks before teardown, so the TimerTask no longer posts updates for views
		// of a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}
}
