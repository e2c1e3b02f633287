/*
 * Shows one product's detail screen, built from two inflated pages (a summary on top, a tabbed
 * detail section below) that a snap container swaps between. onCreate reads the product and store
 * ids from the Intent, binds the views, and fires five token-signed POST requests through
 * PushData. Every reply comes back to OnMessageResponse, which branches on the request URL and
 * fills the views, a parameter list, a WebView and a ConfirmOrder. Buying only works after the
 * product-info reply has set activity and is_click. The buy click then sends one more request, and
 * its reply opens the order screen with the current quantity.
 */
package com.evrilix.app.core.ui.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CanShuAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.PingLunActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.McoyProductContentPagexx;
import com.evrilix.app.core.widget.McoyProductDetailInfoPagexx;
import com.evrilix.app.core.widget.ScrollTopScrollView;
import com.evrilix.app.core.widget.ScrollViewContainerxx;
import com.evrilix.app.core.widget.SlideShowView_lunbo;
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
 * Acts as its own click listener and its own BusinessResponse, so every view click goes through
 * onClick and every server reply goes through OnMessageResponse.
 */
@SuppressLint("CutPasteId")
public class SPXQActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private LinearLayout layout55,xxxy,chakangengduo;
	/**
	 * goods_idy and store_idy come from the Intent and are sent in requests, while goods_id and
	 * store_id are copied from the GOODS_INFO reply and passed to the comment screens. activity is
	 * also set by that reply and is read by the buy click.
	 */
	private String store_id,goods_id,goods_idy,store_idy,info_urls,tv, activity,store_tel;
	private LinearLayout mendianrexian,kefurexian;
	protected PushData pushData,pushDatax;
	private ListView canshu;
	private ScrollViewContainerxx mcoySnapPageLayout = null;
	private 
	WebView tuwenxiangqing;
	private McoyProductContentPagexx bottomPage = null;
	private McoyProductDetailInfoPagexx topPage = null;
	private LinearLayout chanpin,shouhou,tuwen,layout10,tuwendexian,shouyetiaozhuan;
	private LinearLayout chanpindexian,layout11,shouhoudexian;
	private ScrollTopScrollView layout18;
	/**
	 * Sent as the "ss" extra whenever a 10001 reply opens LoginActivity.
	 */
	private String ss="1";
	private TextView mendiandianhuaxx;
	private LinearLayout xiaoxixx,layoutxx,xxxxx;
	private LinearLayout quanbu;
	private LinearLayout tvjian,tvjia,goumai,shoucang;
	private SlideShowView_lunbo lunbo;
	private TextView tv1,discount_price,market_price,sales_volume1,goods_namexx;
	private LinearLayout xiaoxitiaozhuan;
	private ImageView Avater;
	private TextView userName;
	private TextView Organ;
	private TextView Content_;
	private TextView dateTime;
	private TextView goods_name,textmendian,store_address;
	/**
	 * Rows for the parameter ListView are only ever appended, so a repeated GOODS_PARAMTER reply
	 * adds its rows after the existing ones.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private FinalLoad load;
	private FinalBitmap fb;
	private LinearLayout layout1;
	private TextView discount;
	private String discount_price1;
	private LinearLayout insuranceLinearLayout;
	private TextView insuranceTextView;
	private String insurance_content;
	private String service_price;
	private String goodsType;
	private String data11;
	/**
	 * Tracks whether the xiaoxixx drop-down is showing; each tap on linearlayout_cardmanage_more
	 * flips it.
	 */
	boolean flag = false;
	/**
	 * Filled field by field from the GOODS_INFO reply; the quantity is added only when the
	 * ASSETINFO reply arrives, just before it is handed to ConfirmOrderActivity.
	 */
	private ConfirmOrder confirmOrder = new ConfirmOrder();
	/**
	 * Appended from the GOODS_INFO reply's parentIdsList and forwarded to the order screen as a
	 * string-array extra.
	 */
	private ArrayList<String> parentIdsList_list = new ArrayList<String>();
	/**
	 * Stays false until a successful GOODS_INFO reply, so buy taps made before the product data
	 * arrives do nothing.
	 */
	boolean is_click = false;
	/**
	 * The views must all be bound before shuju, xinxi and shujux run, because their replies write
	 * straight into those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxq);

		pushData = PushData.getInstance();

		// 对页面布局进行设置
		mcoySnapPageLayout = (ScrollViewContainerxx) findViewById(R.id.flipLayoutx);
		// Both pages are inflated without a parent, so views inside them are found through bp and
		// tp. The bar buttons (shoucang, goumai and the top-bar items) are found through the
		// activity instead.
		View bp = getLayoutInflater().inflate(R.layout.xiangqing,
				null);
		View tp = getLayoutInflater().inflate(R.layout.spxq1,
				null);
		topPage = new McoyProductDetailInfoPagexx(this, tp);
		bottomPage = new McoyProductContentPagexx(this, bp);
		lunbo=(SlideShowView_lunbo) tp.findViewById(R.id.lunbo);		
		layout1=(LinearLayout)tp.findViewById(R.id.layout1);
		discount=(TextView) tp.findViewById(R.id.discount);

		// 返回事件
		layout55 = (LinearLayout) findViewById(R.id.fanhuijain);
		layout55.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		//返回首页
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		
		
		tv1= (TextView) tp.findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		// tv starts as the layout's quantity text; onClick parses tv1 as an int on every click, so
		// that text has to stay numeric.
		tv =tv1.getText().toString();
		
		xxxxx = (LinearLayout) tp.findViewById(R.id.xxxxx);
         layoutxx = (LinearLayout) tp.findViewById(R.id.layoutxx);
         layoutxx.setOnClickListener(this);
        quanbu = (LinearLayout) tp.findViewById(R.id.quanbu);
		//菜单栏
		tvjian = (LinearLayout) tp.findViewById(R.id.tvjian);
		tvjian.setOnClickListener(this);
		tvjia = (LinearLayout) tp.findViewById(R.id.tvjia);
		tvjia.setOnClickListener(this);		
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		goumai = (LinearLayout) findViewById(R.id.goumai);
		goumai.setOnClickListener(this);
		chakangengduo = (LinearLayout) tp.findViewById(R.id.chakangengduo);
		chakangengduo.setOnClickListener(this);
		goods_namexx= (TextView) tp.findViewById(R.id.goods_namexx);
		discount_price = (TextView) tp.findViewById(R.id.discount_price1);
		market_price = (TextView) tp.findViewById(R.id.market_price1);
		// Strike-through is added to the existing paint flags.
		market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		sales_volume1 = (TextView) tp.findViewById(R.id.sales_volume1);
		store_address = (TextView) tp.findViewById(R.id.store_address1);
		textmendian = (TextView) tp.findViewById(R.id.textmendian);
		
    	Avater=(ImageView) tp.findViewById(R.id.avater);
		userName=(TextView) tp.findViewById(R.id.userName);
		Organ=(TextView) tp.findViewById(R.id.Organ);
		Content_=(TextView) tp.findViewById(R.id.Content_);
		dateTime=(TextView) tp.findViewById(R.id.dateTime);
        goods_name = (TextView) tp.findViewById(R.id.goods_name);
        
    	insuranceLinearLayout =(LinearLayout) tp.findViewById(R.id.insuranceLinearLayout);
    	insuranceLinearLayout.setOnClickListener(this);
        insuranceTextView =(TextView) tp.findViewById(R.id.insuranceTextView);
		
		Intent intent = this.getIntent();
		goods_idy = intent.getStringExtra("id_");
		// goods_idy can be null here; it is only logged, and the null is then put as goods_id in
		// every request.
		Log.e("前页面传过来的goods_id", goods_idy==null?"没传过来":goods_idy);
		store_idy=intent.getStringExtra("store_id");
		store_tel=intent.getStringExtra("store_tel");
		load = new FinalLoad();
		fb=load.initFinalBitmap(this);
		

		layout10 =(LinearLayout) bp.findViewById(R.id.layout10);
		layout11 =(LinearLayout) bp.findViewById(R.id.linearlayout_cardmanage_back);				
		tuwendexian = (LinearLayout) bp.findViewById(R.id.tuwendexian);
		chanpindexian =(LinearLayout) bp.findViewById(R.id.chanpindexian);
		shouhoudexian = (LinearLayout) bp.findViewById(R.id.shouhoudexian);
		layout18= (ScrollTopScrollView) bp.findViewById(R.id.layout18);
		mendianrexian = (LinearLayout) bp.findViewById(R.id.mendianrexian);
		mendianrexian.setOnClickListener(this);
		kefurexian = (LinearLayout) bp.findViewById(R.id.kefurexian);
		kefurexian.setOnClickListener(this);	
		
		mendiandianhuaxx= (TextView) bp.findViewById(R.id.mendiandianhuaxx);
		// The store phone from the Intent is both shown here and dialled by the mendianrexian
		// click.
		mendiandianhuaxx.setText(store_tel);
		
		tuwen=(LinearLayout) bp.findViewById(R.id.tuwen_ll);
		// Sets the same starting tab state as inittv6 (the picture-and-text tab is selected), but
		// leaves the container's scroll flag untouched.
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
		canshu = (ListView) bp.findViewById(R.id.canshu);//参数
		
		tuwenxiangqing=(WebView) bp.findViewById(R.id.tuwenxiangqing);
		WebSettings settings = tuwenxiangqing.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");//设置网页文字编码
		tuwenxiangqing.requestFocus();
		tuwenxiangqing.setWebViewClient(new MyWebViewClient());
		
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		// A snap in direction 1 turns the container's setScrollalle flag off; other directions
		// leave it as it was.
		mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainerxx.PageSnapedListener() {
						@Override
						public void onSnapedCompleted(int derection) {
							if(derection==1){
								mcoySnapPageLayout.setScrollalle(false);
							}
						}
					});
		 // 设置滚动条不显示
		layout18.setVerticalScrollBarEnabled(false);
		// The flag follows the lower scroll view: true when layout18 reports it is at the top,
		// false when it reports a middle position.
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
       // Starts all five requests at once; the replies may arrive in any order, so each reply
       // branch only touches its own views.
       shuju();
       xinxi();
		shujux();		
	}

	@Override
	public void onClick(View v) {
		// The parse happens before the switch, so even taps unrelated to quantity fail if tv1
		// holds something other than an integer.
		int num = Integer.parseInt(tv1.getText().toString());
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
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
		// The decrement stops at 1: from 2 it becomes 1, and from 1 it stays 1.
		case R.id.tvjian:
			if (num>1) {
				num--;
				tv=num+"";
				tv1.setText(tv);
			}
			break;
		// There is no upper limit; any value of 1 or more goes up by one, and tv is kept equal to
		// the shown text.
		case R.id.tvjia:
			if (num>=1) {
				num++;
				tv=num+"";
				tv1.setText(tv);
			}
			break;
		case R.id.layoutxx://评论
			// goods_id and store_id are still null if GOODS_INFO has not answered yet.
			Intent intenty = new Intent(SPXQActivity.this,PingLunActivity.class);
			  intenty.putExtra("goods_id",goods_id);
			  intenty.putExtra("store_id",store_id);

			
			startActivity(intenty);
			break;
		case R.id.insuranceLinearLayout:
			Intent intent_tireinsurance =new Intent(SPXQActivity.this,TireInsurance.class);
			intent_tireinsurance.putExtra("content", insurance_content);
			startActivity(intent_tireinsurance);
			break;
			
		case R.id.chakangengduo://评论
			Intent intentx = new Intent(SPXQActivity.this,SPXQCommentActivity.class);
			intentx.putExtra("goods_id",goods_id);
			intentx.putExtra("store_id",store_id);

			startActivity(intentx);	

			break;
            
		case R.id.kefurexian://客服热线
			// ACTION_CALL dials straight away rather than opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:400-000-0000"));
			startActivity(intent);
			break;	
		case R.id.mendianrexian:
			Intent intentxx = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+store_tel));

			startActivity(intentxx);
			break;			
		case R.id. shoucang:
			shoucang();
              break;
		case R.id.goumai:
			// Only runs once GOODS_INFO has answered. activity "0" shows a fixed toast, "1" sends
			// the buy request, and any other value does nothing.
			if(is_click){
				if(activity.equals("0")){
					
					Toast.makeText(SPXQActivity.this, "春节期间暂不营业", Toast.LENGTH_SHORT).show();
				}else{
					if(activity.equals("1")){
						
						goumaix();
					}
				}
			}
			break;	
		case R.id.fanhuijain:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(SPXQActivity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:  //返回首页			
			huidaoshouye();
			break;	
			default:
			break;
		}
	}	
	
	//图文详情界面
	
	public void inittv6() {
		chanpindexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout10.setVisibility(View.GONE);
		tuwendexian.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);	
		mcoySnapPageLayout.setScrollalle(false);
		
	}
	
	//商品参数界面
	public void inittv5() {
		tuwendexian.setVisibility(View.INVISIBLE);
		shouhoudexian.setVisibility(View.INVISIBLE);
		layout11.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		chanpindexian.setVisibility(View.VISIBLE);
		layout10.setVisibility(View.VISIBLE);
		mcoySnapPageLayout.setScrollalle(true);
		
	}
	
	
	//服务待定界面
	public void inittv4() {
		chanpindexian.setVisibility(View.INVISIBLE);
		tuwendexian.setVisibility(View.INVISIBLE);
		layout10.setVisibility(View.GONE);
		layout18.setVisibility(View.GONE);
		shouhoudexian.setVisibility(View.VISIBLE);
		layout11.setVisibility(View.VISIBLE);	
		mcoySnapPageLayout.setScrollalle(true);
	}
	
	//商品参数的接口
	public void shujux() {

		JSONObject params = new JSONObject();

		try {
			params.put("goods_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server2.GOODS_PARAMTER, this);
		
		// 图文详请的接口
		
		JSONObject paramsxx = new JSONObject();

		try {
			paramsxx.put("goods_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientPostSendWithToken(paramsxx,
				Constant.Server2.GOODS_DESCRIPTION, this);
	}
	//商品详情的接口
	public void shuju() {

		JSONObject params = new JSONObject();

		try {
		params.put("store_id", store_idy);
		params.put("goods_id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server3.GOODS_INFO, this);
		//评论
		   JSONObject paramsxx = new JSONObject();

			try {
				paramsxx.put("store_id", store_idy);
				paramsxx.put("goods_id", goods_idy);
				paramsxx.put("type",0);
				paramsxx.put("pageNo",1);


			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(paramsxx,
					Constant.Server1.COMMENT_LIST, this);
	}
	//购买的接口
	public void goumaix(){
		  // The button is disabled until the reply handling or onResume turns it back on. The
		  // ASSETINFO body is empty, and any 200 reply goes on to the order screen.
		  goumai.setEnabled(false);
		JSONObject paramsxx = new JSONObject();
		pushData.httpClientPostSendWithToken(paramsxx,
				Constant.Server1.ASSETINFO, this);

	}
	
	
	//收藏的接口
	public void shoucang(){
		// The favourite request uses product_id rather than goods_id as the key; the reply branch
		// updates the icon.
		JSONObject paramsxx = new JSONObject();

		try {
			paramsxx.put("store_id", store_idy);
			paramsxx.put("product_id", goods_idy);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 如果有需要动态改变的在 onMessageResponse方法中判断做出对应的改变
		pushData.httpClientPostSendWithToken(paramsxx,
				Constant.Server2.GOODSCOLLECTION_ADD, this);
	}
	/**
	 * Asks for the product's credit tags by "id"; each name returned becomes a row in xxxxx.
	 */
	public void xinxi() {

		JSONObject paramsxx = new JSONObject();

		try {
			paramsxx.put("id", goods_idy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 如果有需要动态改变的在 onMessageResponse方法中判断做出对应的改变
		pushData.httpClientPostSendWithToken(paramsxx,
				Constant.Server1.CREDITLIST, this);
	}
	
	//接口的方法
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo != null) {
			if (jo.getString("code").equals("200")) {
				
				// 如果有需要动态改变的在 onMessageResponse方法中判断做出对应的改变
				if (url.equals(Constant.Server3.GOODS_INFO)) {
					Log.e("jo商品详情", jo.toString());
					JSONArray jsonArray = jo.getJSONArray("goods_info");
                    // Only the first goods_info entry is read; an empty array makes getJSONObject
                    // throw a JSONException out of this method.
                    JSONObject jsonObject =  jsonArray.getJSONObject(0);
                     goods_id = jsonObject.getString("goods_id");
                     store_id= jsonObject.getString("store_id");
                     String logo = jsonObject.getString("logo");
                     String goods_name = jsonObject.getString("goods_name");
                     String market_price1 = jsonObject.getString("market_price");
                     jsonObject.getString("expire_datetime");
                     discount_price1 = jsonObject.getString("discount_price");
                     String discount = jsonObject.getString("discount");
                     this.discount.setText(discount+"折");
                     String category_id = jsonObject.getString("category_id");
                     String sales_volume = jsonObject.getString("sales_volume");                    
                     String store_name = jsonObject.getString("store_name");
                     String store_lng = jsonObject.getString("store_lng");
                     String store_lat = jsonObject.getString("store_lat");
                     // This local store_tel shadows the field, so the order gets the server's
                     // number while the dial button keeps using the Intent's.
                     String store_tel =jsonObject.getString("store_tel");
                     String store_address1 = jsonObject.getString("store_address");
                     String collection = jsonObject.getString("collection");
                     service_price = jsonObject.getString("service_price");
                     goodsType = jsonObject.getString("goodsType");
                     //---------------确定订单所需传递的参数设值-----------------
                     
                     confirmOrder.setProduct_id(goods_id);
                     confirmOrder.setProduct_category_id(category_id);
                     confirmOrder.setProduct_logo(logo);
                     confirmOrder.setProduct_name(goods_name);
                     confirmOrder.setStore_id(store_id);
                     confirmOrder.setStore_name(store_name);
                     confirmOrder.setStore_address(store_address1);
                     confirmOrder.setStore_tel(store_tel);
                     confirmOrder.setStore_lat(store_lat);
                     confirmOrder.setStore_lng(store_lng);
                     
                     JSONArray parentIdsList =  jsonObject.getJSONArray("parentIdsList");
                     for(int i=0;i<parentIdsList.length();i++){
                    	 parentIdsList_list.add(parentIdsList.getString(i));
                     }
                     String insurance_name =jsonObject.getString("insurance_name");
                     insurance_content =jsonObject.getString("insurance_content");
                     activity =jsonObject.getString("activity");

                     // The buy button colour follows activity: grey for "0", orange for "1", and
                     // unchanged for other values.
                     if(activity.equals("0")){
                    	 goumai.setBackgroundColor(Color.parseColor("#b5b5b5"));
                     }else{
                    	 if(activity.equals("1")){
                    		 goumai.setBackgroundColor(Color.parseColor("#fe4c01"));
                    	 }                     
                     }
                     
                     // The insurance row stays hidden unless both the name and the content are
                     // non-empty; the content is passed to TireInsurance on click.
                     if(!insurance_name.equals("")&&!insurance_content.equals("")){
                    	 
                    	 insuranceLinearLayout.setVisibility(View.VISIBLE);
                         insuranceTextView.setText(insurance_name);
                     }
					if(goodsType.equals("1")||goodsType.equals("2")){
						layout1.setVisibility(View.VISIBLE);
					}
                     // The order price includes the service fee. With discount "99.00" and service
                     // "1.00" the label reads ￥100.00元(含1.00元服务费) and price is "100.00". Only the
                     // exact string "0.00" skips the fee, so a value of "0" still takes the fee
                     // branch.
                     String price = discount_price1;
                     if(service_price.equals("0.00")){
                    	 discount_price.setText("￥"+discount_price1+"元");
                    	
                     }else{//｜￥780.00元(含1.00元服务费)
                  	   //格式化金额
                    	 double doublex = Double.valueOf(discount_price1)+Double.valueOf(service_price);
                    	 // The sum is a double, so it is rounded HALF_UP to two places before
                    	 // being shown and stored as the price.
                    	 BigDecimal s_Str=new BigDecimal(doublex);  
						 s_Str=s_Str.setScale(2,BigDecimal.ROUND_HALF_UP);   
						 discount_price.setText("￥"+s_Str+"元(含"+service_price+"元服务费)");
						 price = s_Str+"";
                     }
                     confirmOrder.setProduct_price(price);
                     // imageView1 is looked up on the activity, and the icon only switches to the
                     // collected drawable when collection is "1".
                     if(collection.equals("1")){  
                          ImageView iv =(ImageView)findViewById(R.id.imageView1);  
                          iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);  
                      } 
                     Log.e("商品名字", goods_name);
                     goods_namexx.setText(goods_name);
                     market_price.setText("市场价：￥"+market_price1+"元");
                     sales_volume1.setText("已"+sales_volume+"人购买");
                     textmendian.setText(store_name);     
                     store_address.setText(store_address1);
                             
							// Buying is unlocked only here, after confirmOrder and activity have
							// been filled.
							goumai.setEnabled(true);
							is_click = true;

				}
				//收藏
				else if (url.equals(Constant.Server2.GOODSCOLLECTION_ADD)) {					
				
					if (jo.getString("code").equals("10001")) {
						
						Intent intent = new Intent(SPXQActivity.this,
								LoginActivity.class);
						intent.putExtra("ss", ss);
						startActivity(intent);
					} else {
						if (jo.getString("code").equals("200")) {
							Toast.makeText(this, "加入收藏成功", Toast.LENGTH_SHORT).show();
							//收藏状态
							ImageView iv =(ImageView)findViewById(R.id.imageView1);  
		                      iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);  
							
						} else {
							Toast.makeText(this,
									jo.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				}//购买
                 else if(url.equals(Constant.Server1.ASSETINFO)){
					// The quantity is read when the reply arrives, so any change made to tv1 while
					// the request was in flight is included.
					confirmOrder.setProduct_count(tv1.getText().toString());
                	 Intent intent = new Intent(SPXQActivity.this,ConfirmOrderActivity.class);
                	 intent.putExtra("confirmOrder",confirmOrder);
                	 intent.putStringArrayListExtra("parentIdsList",parentIdsList_list);
                	 // goodsType "1" is sent as 2 and every other value as 0; the product type is
                	 // needed here, so it relies on GOODS_INFO having answered first.
                	 intent.putExtra("goodsType", goodsType.equals("1")?2:0);
                	 startActivity(intent);
                         
                 }
				//信用列表
				else if (url.equals(Constant.Server1.CREDITLIST)) {
					Log.e("jo信用列表", jo.toString());
					// Each credit name inflates its own item_xinyu row appended to xxxxx; an empty
					// list adds nothing, and a second reply appends more rows.
					JSONArray jsonArray = jo.getJSONArray("credit_list");
					String name="";
                    if(jsonArray.length()==0){
                    	
                    }else{
                    	for (int i=0;i<jsonArray.length();i++){
                    		JSONObject jsonObject=jsonArray.getJSONObject(i);
                    		name=jsonObject.getString("name");
                    	   View v = LayoutInflater.from(this).inflate(R.layout.item_xinyu,null);
                    	   TextView tv = (TextView) v.findViewById(R.id.item_xinyu_tv);
                    	   tv.setText(name);
                    	  xxxxx.addView(v);
                    	}
                    }
					
				}//评论列表 
				else if(url.equals(Constant.Server1.COMMENT_LIST)){
					
					Log.e("jo评论列表", jo.toString());
					JSONArray jsonArray = jo.getJSONArray("comment_list");
     
                    // With no comments the whole comment section is hidden.
                    if(jsonArray.length()==0){
							quanbu.setVisibility(View.GONE);
							layoutxx.setVisibility(View.GONE);
						}else{
		                    // At most two entries are read, and both write into the same single
		                    // set of views. With three comments, i runs 0 then 1, so entry 1 is
		                    // what stays on screen.
		                    for (int i=0;i<=1&&i<jsonArray.length();i++){
		                    	JSONObject jsonObject=jsonArray.getJSONObject(i);
		                    	String avaterx =jsonObject.getString("avater");
		                    	String namex=jsonObject.getString("name");
		                    	String organx=jsonObject.getString("organ");
		                    	String datetimex=jsonObject.getString("datetime");
		                    	String contentx =jsonObject.getString("content");
		                    	jsonObject.getString("goods_id");
		                    	String goods_namex =jsonObject.getString("goods_name");
		                    	fb.display(Avater, avaterx);
		                		userName.setText(namex);
		                		Organ.setText(organx);
		                		Content_.setText(contentx);
		                		dateTime.setText(datetimex);
		                        goods_name.setText(goods_namex);
		                    	
		                    	
		                    }
						}

					
				}
				//插入参数
				 else  if(url.equals(Constant.Server2.GOODS_PARAMTER)){
					Log.e("jo图文详情的参数", jo.toString());
					  // Each parameter becomes a key/value map in data, and the ListView is given
					  // a new CanShuAdapter over the growing list.
					  JSONArray jsonArray = jo.getJSONArray("parameter");
					 
					  for (int i=0;i<jsonArray.length();i++){
                     	JSONObject jsonObject = jsonArray.getJSONObject(i);
                     	String param_key = jsonObject.getString("param_key");
                     	String param_value = jsonObject.getString("param_value");
                     	Map<String, Object> map = new HashMap<String, Object>();
            			map.put("param_key", param_key);
            			map.put("param_value", param_value);
                     	data.add(map);
                     	CanShuAdapter adapter = new CanShuAdapter(this, data);
             			canshu.setAdapter(adapter);   
					}
					
				}else  if(url.equals(Constant.Server2.GOODS_DESCRIPTION)){//图文描述
					
					Log.e("jo图文详情描述", jo.toString());
					// The description HTML is wrapped in a head that forces UTF-8 and full-width
					// images, then loaded with a null base URL, so relative links inside it have
					// no origin to resolve against.
					if(jo.has("info_urls")){
						info_urls = jo.getString("info_urls");
						if(info_urls!=null){
							
							String tou ="<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
							String wei ="</body></html>";
							data11 = tou+info_urls+wei;
							tuwenxiangqing.loadDataWithBaseURL(null, data11, "text/html", "utf-8", null);
						}
					}
				}

				} else if (jo.getString("code").equals("10001")) {
				Intent intent = new Intent(SPXQActivity.this, LoginActivity.class);
				intent.putExtra("ss", ss);
				startActivity(intent);
			} else {
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				goumai.setEnabled(true);
			}
		}else{
			goumai.setEnabled(true);
		}
	}
	
	/**
	 * Re-enables buying, which covers returning from the order screen after goumaix disabled it.
	 * The slideshow is started here and stopped in onPause.
	 */
	@Override
	public void onResume() {
		lunbo.startPlay();
		goumai.setEnabled(true);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		lunbo.stopPlay();
		super.onPause();
	}
	/**
	 * Closes this screen, opens MainActivity, and sends the custom MY_BROADCAST action with a
	 * "msg" extra to any registered receiver.
	 */
	public void huidaoshouye() {
	     finish();
	     Intent intent_toHomepage = new Intent(SPXQActivity.this, MainActivity.class);			    
	     startActivity(intent_toHomepage);
	     Intent intent = new Intent("android.intent.action.MY_BROADCAST");
	     intent.putExtra("msg", "hello receiver.");
	     sendBroadcast(intent);
					
	    }
	/**
	 * Keeps link taps inside the description WebView: a URL without "tel:" is loaded in place, and
	 * one containing it is ignored. Returning true stops the WebView's default handling in both
	 * cases.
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
