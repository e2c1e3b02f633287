/*
 * Shows the detail page of one car-wash product and starts its purchase. onCreate reads store_id
 * and product_id from the launching intent, binds the views, then shuju sends two token-carrying
 * POSTs through PushData, with this activity as the callback. OnMessageResponse handles every
 * reply and tells them apart by URL. The detail reply fills the text views, the rating bars and
 * confirmOrder, then sets is_click. Until is_click is set, the buy button does nothing. Buy
 * (xiche) and favourite (shoucang) send further requests; their replies open login, order
 * confirmation or card payment. Buy stays disabled while its request runs.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.CommentActivity;
import com.evrilix.app.core.ui.store.ConfirmOrderActivity;
import com.evrilix.app.core.ui.store.TireInsurance;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.SlideShowView_lunbo;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that PushData hands the reply to every request sent from this
 * screen to OnMessageResponse.
 */
public class XiangQing_xinbanActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {

	/** 店铺名称 */
	private TextView store_namex;
    /** 店铺地址 */
	private TextView store_addressx;
	/** 金额 */
	private TextView product_pricex;
	/** 已有多少人购买 */
	private TextView sales_volumex;
	/** 商品名  */
	private TextView product_namex;
	/** 市场价格 */
	private TextView market_pricex;
	/** 加载图片*/
	private FinalLoad load;
	/**
	 * Used to load the reviewer avatar of the shown comments.
	 */
	private FinalBitmap fb;  
	private FinalLoad loadx;
	private FinalBitmap fbx;  
	/** 点击加入更多布局展示更多信息*/
	private LinearLayout xxxy;
	/** 要显示的所有信息的布局*/
	private	LinearLayout xiaoxixx;
	/** 要显示假如更多进行跳转*/
	private LinearLayout xiaoxitiaozhuan;
	/** 会到首页的跳转*/
	private LinearLayout shouyetiaozhuan;
	/** 店铺id*/
	private String store_id;
	/** 产品id*/
	private String product_id;
	/** 网络请求工具*/
	protected PushData pushData;
	/** 更多评论*/
	private LinearLayout chakangengduo;
	/** 评论区域*/
	private LinearLayout quanbu;
	/**评论评分*/
	private TextView userName;
	private ImageView Avater;
	private TextView Organ;
	private TextView Content_;
	private TextView dateTime;	
	private TextView goods_name;
	/** 评论的商品id*/
	private String goods_id;
	/** 评分*/
	private RatingBar rating_bar_1;
	private RatingBar rating_bar_2;
	private RatingBar rating_bar_3;
	/** 返回键*/
	private LinearLayout fanhuijain;
	private LinearLayout shoucang;
	/** 产品门店信息*/
	private String store_name;
	private String store_address;
	private String product_name;
	private String product_price;
	private String product_logo;
	private String store_image;
	private String store_lng;
	private String store_lat;
	private String store_tel;
	private String activity;
	/**
	 * True while the xiaoxixx panel is visible; only the linearlayout_cardmanage_more click flips
	 * it.
	 */
	boolean flag=false;
	private String card_name;
	private String card_count;
	private String card_staredate;
	private String card_id;
	private String card_enddate;
	/**
	 * Filled from the detail reply and passed as a Serializable/Parcelable extra to whichever
	 * order screen the payment reply selects. Buy is only possible after is_click becomes true,
	 * and that happens after this object is filled.
	 */
	private ConfirmOrder confirmOrder = new ConfirmOrder();
	/** 轮播*/
	private SlideShowView_lunbo lunbo;
	
	/** 分类Id*/
	private  String product_category_id;
	/**
	 * Parent ids from the detail reply. They are appended and never cleared, then forwarded to the
	 * order screens.
	 */
	private ArrayList<String> parentIdsList_list = new ArrayList<String> ();
	
	private LinearLayout goumai;
	/**
	 * Stays false until the detail reply has been parsed all the way through the rating bars. A
	 * reply that throws earlier leaves the buy button inert.
	 */
	boolean is_click = false;
	private TextView insuranceTextView;
	/** 保险内容*/
	private String insurance_content;
	private LinearLayout insuranceLinearLayout;
	
	/**
	 * Set from the payment reply. "0" leads to ConfirmOrderActivity and "1" to the card path.
	 */
	private String type; //是否需要绑定
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_xx);//每个布局不一样
		//获取传递过来的值
		Intent  intent  =   getIntent();
		// product_id is reused as goods_id in the comment request and as product_id in the buy and
		// favourite requests.
		store_id = intent.getStringExtra("store_id"); 
		product_id = intent.getStringExtra("product_id"); 
		
		//返回界面
		fanhuijain = (LinearLayout)findViewById(R.id.fanhuijain);
		fanhuijain.setOnClickListener(this);
		//购买
		goumai = (LinearLayout)findViewById(R.id.goumai);
		goumai.setOnClickListener(this);
		//收藏
		shoucang = (LinearLayout)findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		//点击查看全部的布局
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		//查看后出现的模块
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Starts hidden, which matches flag being false.
		xiaoxixx.setVisibility(View.GONE);
		//个人中心的跳转
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);	
		//回到首页的跳转
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		//店铺名称
		store_namex = (TextView) findViewById (R.id .store_namex);
		//店铺地址
		store_addressx = (TextView) findViewById (R.id .store_addressx);
		//商品名
		product_namex = (TextView) findViewById (R.id .product_namex);
		//金额
		product_pricex = (TextView) findViewById (R.id .product_pricex);	
		//多少人购买
		sales_volumex = (TextView) findViewById (R.id .sales_volumex);
		//市场价格
		market_pricex =(TextView) findViewById (R.id .market_pricex);
		//用户头像
		Avater = (ImageView) findViewById(R.id.avater) ;
		//用户名
		userName = (TextView) findViewById(R.id.userName) ;
		//体验等级
		Organ = (TextView) findViewById(R.id.Organ) ;
		//评论
		Content_ = (TextView) findViewById(R.id.Content_) ;
		//评论时间
		dateTime = (TextView) findViewById(R.id.dateTime) ;
		//评论商品名
		goods_name = (TextView) findViewById(R.id.goods_name) ;
		//评分
		rating_bar_1 = (RatingBar) findViewById(R.id.rating_bar_1);
		rating_bar_2 = (RatingBar) findViewById(R.id.rating_bar_2);
		rating_bar_3 = (RatingBar) findViewById(R.id.rating_bar_3);
		// 设置为只读指示器
		rating_bar_1.setIsIndicator(true);
		rating_bar_2.setIsIndicator(true);
		rating_bar_3.setIsIndicator(true);		
		chakangengduo = (LinearLayout)findViewById(R.id.chakangengduo);
		chakangengduo.setOnClickListener(this);
		
		quanbu = (LinearLayout)findViewById(R.id.quanbu);
		//保险
		insuranceLinearLayout=(LinearLayout)findViewById(R.id.insuranceLinearLayout);
		insuranceLinearLayout.setOnClickListener(this);
		insuranceTextView =(TextView)findViewById(R.id.insuranceTextView);
		
		
		// 加载图片
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		loadx = new FinalLoad();
		fbx = loadx.initFinalBitmap(this);
		
		// The coordinates come from the intent, not from the detail reply. They are copied into
		// confirmOrder and into the card payment intent.
		store_lng  =intent.getStringExtra("store_lng");
		store_lat = intent.getStringExtra("store_lat");
		lunbo =(SlideShowView_lunbo)findViewById(R.id.lunbo_danyi);
		// Sent only after every view is bound, because the replies write straight into those
		// fields.
		shuju();//传送数据到后台
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more://弹出离控件更多
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag=true;
				}else{
					xiaoxixx.setVisibility(View.GONE);
					flag=false;
				}
			break;
		case R.id.insuranceLinearLayout://保险
			Intent intent_tireinsurance = new Intent(XiangQing_xinbanActivity.this, TireInsurance.class);
			intent_tireinsurance.putExtra("content", insurance_content);
			startActivity(intent_tireinsurance);
			break;
		case R.id.chakangengduo://评论
			Intent  intentx  =   new Intent(XiangQing_xinbanActivity.this,CommentActivity.class);
			intentx.putExtra("goods_id", goods_id);
			intentx.putExtra("store_id", store_id);
			startActivity(intentx);
			break;
		case R.id.shoucang://收藏
			shoucang();
			break;
		case R.id.goumai://购买
			// Nothing happens before the detail reply sets is_click. After that, activity "0"
			// shows a toast and "1" asks for the payment method. Any other value, including null,
			// is ignored.
			if(is_click){
				if("0".equals(activity)){
					Toast.makeText(XiangQing_xinbanActivity.this,"春节期间暂不营业", Toast.LENGTH_SHORT).show();
				}else if("1".equals(activity)){
					xiche();
				}
			}
			break;
		case R.id.fanhuijain://返回界面
			finish();
			break;
		case R.id.xiaoxitiaozhuan://个人中心的跳转
			startActivity(new Intent(XiangQing_xinbanActivity.this,Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan://返回主界面(主有)
			huidaoshouye();
			break;
			
		}
	}
	/**
	 * 传递数据
	 */
	public void shuju() {
		// Both requests leave back to back and their replies can arrive in either order. The
		// comment request sends the product id under goods_id and asks for page "0" with type "0".
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("product_id", product_id);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODS_CAR_WASH, XiangQing_xinbanActivity.this);
		
		
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("store_id", store_id);
			params1.put("goods_id", product_id);			
			params1.put("type", "0");
			params1.put("pageNo", "0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.COMMENT_LIST, XiangQing_xinbanActivity.this);
	}

	/**
	 * 收藏
	 */
	public void shoucang() {

		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("product_id", product_id);			
			// type is put as the integer 1 here; the comment request uses string values.
			params.put("type", 1);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODSCOLLECTION_ADD, XiangQing_xinbanActivity.this);
	}
	public void xiche() {
		// Disabled so repeated taps cannot queue more payment requests. It is re-enabled only in
		// onResume or when a reply comes back null.
		goumai.setEnabled(false);
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("product_id", product_id);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server2.ORDER_WASHCAR_PAYMENTMOTH, XiangQing_xinbanActivity.this);
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		
		// A null reply means the request failed. It re-enables buy whichever request failed.
		if(jo==null){//如果网络断开所要显示的提示信息
			goumai.setEnabled(true);
			Toast.makeText(XiangQing_xinbanActivity.this,"网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else if(url.equals(Constant.Server2.GOODS_CAR_WASH)){
			Log.e("洗车商品详情jo", jo.toString());
			// getString throws JSONException when a key is missing. The exception leaves this
			// method, so the rest of the branch is skipped and is_click stays false.
			String emplayrank=jo.getString("emplayrank");
			String sales_volume=jo.getString("sales_volume"); 
			String market_price=jo.getString("market_price"); 
			product_price=jo.getString("product_price"); 
			product_name=jo.getString("product_name"); 
			String goodsrank=jo.getString("goodsrank"); 
			store_name=jo.getString("store_name"); 
			String servicerank=jo.getString("servicerank"); 
			store_address=jo.getString("store_address"); 
			product_logo=jo.getString("logo"); 
			store_tel=jo.getString("store_tel");
			
			// category_id is optional. If it is absent, product_category_id keeps its previous
			// value, which is null on the first reply.
			try {
			product_category_id =jo.getString("category_id");
			} catch (Exception e) {
			}
			
			/**
			 * 门店数据对象
			 */
				confirmOrder.setStore_id(store_id);
				confirmOrder.setStore_name(store_name);
				confirmOrder.setStore_address(store_address);				
				confirmOrder.setStore_image(store_image);
				confirmOrder.setStore_tel(store_tel);
				confirmOrder.setStore_lat(store_lat);
				confirmOrder.setStore_lng(store_lng);				
				confirmOrder.setProduct_id(product_id);
				confirmOrder.setProduct_logo(product_logo);				
				confirmOrder.setProduct_name(product_name);
				confirmOrder.setProduct_price(product_price);
				confirmOrder.setProduct_count("1");
				confirmOrder.setProduct_category_id(product_category_id);
			// One try covers insurance, parentIdsList and activity. For example, a missing
			// insurance_name throws at once, so activity is never read and stays null, and the buy
			// button then does nothing.
			try {
				String insurance_name=jo.getString("insurance_name");
				insurance_content=jo.getString("insurance_content");
				
				JSONArray parentIdsList= jo.getJSONArray("parentIdsList");
				for (int i = 0; i < parentIdsList.length(); i++) {
					parentIdsList_list.add(parentIdsList.getString(i));
				}
			
				
				
				activity=jo.getString("activity");
				// A grey background for "0" and an orange one for "1". Other values keep the
				// layout's colour.
				if(activity.equals("0")){
					goumai.setBackgroundColor(Color.parseColor("#b5b5b5"));
				}else if(activity.equals("1")){
					goumai.setBackgroundColor(Color.parseColor("#fe4c01"));
				}
				// The insurance row is shown only when both the name and the content are
				// non-empty. Tapping it passes insurance_content to TireInsurance.
				if(!insurance_name.equals("")&&!insurance_content.equals("")){
					insuranceLinearLayout.setVisibility(View.VISIBLE);
					insuranceTextView.setText(insurance_name);
				}
			} catch (Exception e) {
			}
			
			
			// "1" means the product is already a favourite, so the filled icon is shown.
			String collection=jo.getString("collection");
			if(collection.equals("1")){
				ImageView iv = (ImageView) findViewById(R.id.imageView1);
				iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
				}
			store_namex.setText(store_name);
			store_addressx.setText(store_address);
			product_namex.setText(product_name);
			product_pricex.setText("￥"+product_price);
			sales_volumex.setText("已"+sales_volume+"人购买");
			market_pricex.setText("市场价:"+market_price+"元");
			// The mapping goes by the code: servicerank feeds bar 1, goodsrank bar 2 and
			// emplayrank bar 3. A value like "4.5" shows four and a half stars. A non-numeric
			// value throws an uncaught NumberFormatException before is_click is set.
			float emplayrank_rating_bar = Float.parseFloat(servicerank);
			float market_price_rating_bar = Float.parseFloat(goodsrank);
			float servicerank_rating_bar = Float.parseFloat(emplayrank);
			
			rating_bar_1.setRating(emplayrank_rating_bar);
			rating_bar_2.setRating(market_price_rating_bar);
			rating_bar_3.setRating(servicerank_rating_bar);
			// The last step, so buy is enabled only after every field above was parsed.
			is_click = true;
		}
		else if(url.equals(Constant.Server1.COMMENT_LIST)){
			// If comment_list is empty, both the "more" link and the comment area are hidden.
			JSONArray jsonArray = jo.getJSONArray("comment_list");
			if(jsonArray.length()==0){
				chakangengduo.setVisibility(View.GONE);
				quanbu.setVisibility(View.GONE);
			}else{
			Log.e("评论jo", jo.toString());
			// The loop runs at most twice, for i = 0 and 1. Both passes write the same single set
			// of views, so with two comments the second one ends up displayed. goods_id ends as
			// the last shown comment's value and is later sent to CommentActivity.
			for (int i = 0; i <= 1 && i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String avaterx = jsonObject.getString("avater");
				String namex = jsonObject.getString("name");
				String organx= jsonObject.getString("organ");
				String datetimex = jsonObject.getString("datetime");
				String contentx = jsonObject.getString("content");
				goods_id= jsonObject.getString("goods_id");
				String goods_namex= jsonObject.getString("goods_name");
				
				
				fb.display(Avater, avaterx);
				userName.setText(namex);
				Organ.setText(organx);
				Content_.setText(contentx);
				dateTime.setText(datetimex);
				goods_name.setText(goods_namex);
			}
			}
		}
		
		else if(url.equals(Constant.Server2.GOODSCOLLECTION_ADD)){
			// "10001" opens LoginActivity with the fixed code and ss extras. "200" confirms and
			// fills the icon, "403" reports the product is already a favourite, and any other code
			// is ignored.
			if (jo.getString("code").equals("10001")) {//用户未登录
				Intent intent = new Intent(this, LoginActivity.class);
				String code = "123456";
				String ss = "1";
				intent.putExtra("code", code);
				intent.putExtra("ss", ss);
				startActivity(intent);
			} else if (jo.getString("code").equals("200")) {
				Log.e("jo", jo.toString());
				Toast.makeText(XiangQing_xinbanActivity.this,"加入收藏成功!", Toast.LENGTH_SHORT).show();
				ImageView iv = (ImageView) findViewById(R.id.imageView1);
				iv.setImageResource(R.drawable.maintenance_bt_collection_click2x);
			} else if (jo.getString("code").equals("403")) {
				Log.e("jo", jo.toString());
				Toast.makeText(XiangQing_xinbanActivity.this,"商品已收藏", Toast.LENGTH_SHORT).show();
			}
		}
		
		else if(url.equals(Constant.Server2.ORDER_WASHCAR_PAYMENTMOTH)){
			// Any code other than "10001" is treated as a payment-method reply. A missing "type"
			// throws JSONException.
			if (jo.getString("code").equals("10001")) {//用户未登录
				Intent intent = new Intent(this, LoginActivity.class);
				String code = "123456";
				String ss = "1";
				intent.putExtra("code", code);
				intent.putExtra("ss", ss);
				startActivity(intent);
			} else {
				Log.e("jo", jo.toString());
				type = jo.getString("type");
				if (type.equals("0")) {
					Intent  intent  =   new Intent(XiangQing_xinbanActivity.this,ConfirmOrderActivity.class);
					intent.putExtra("confirmOrder", confirmOrder);
					intent.putExtra("goodsType", 1);
					intent.putStringArrayListExtra("parentIdsList", parentIdsList_list);
					
					startActivity(intent);
				} else if (type.equals("1")) {
					// "card" is read as an object, not an array. Each pass of the loop reads the
					// same five keys from that one object, so the result equals a single read. An
					// empty object shows a failure toast.
					JSONObject jsonArrayx = jo.getJSONObject("card");
					if (jsonArrayx.length() == 0) {
						Toast.makeText(XiangQing_xinbanActivity.this, "失败", Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < jsonArrayx.length(); i++) {
							card_name = jsonArrayx.getString("card_name");
							card_count = jsonArrayx.getString("card_count");
							card_id = jsonArrayx.getString("card_id");
							card_staredate = jsonArrayx.getString("card_staredate");
							card_enddate = jsonArrayx.getString("card_enddate");
						}
						// The card payment screen receives the loose store, product and card
						// fields as well as confirmOrder. isWash is set to true.
						Intent intent = new Intent(XiangQing_xinbanActivity.this,SaoMiaoZhiFuActivity.class);
						intent.putExtra("store_name", store_name);
						intent.putExtra("store_id", store_id);
						intent.putExtra("store_address", store_address);
						intent.putExtra("product_name", product_name);
						intent.putExtra("product_price", product_price);
						intent.putExtra("product_id", product_id);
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
						
						intent.putExtra("confirmOrder", confirmOrder);
						intent.putExtra("goodsType", 1);
						intent.putStringArrayListExtra("parentIdsList", parentIdsList_list);
						
						startActivity(intent);
					}
				}
			}
		}
		
		
	}
	
	/**
	 * 返回首页
	 */
	public void huidaoshouye() {
		
		// Finishes this screen, starts MainActivity, then broadcasts the custom MY_BROADCAST
		// action with a msg extra to any receiver registered for it.
		finish();
		Intent intent_toHomepage = new Intent(XiangQing_xinbanActivity.this,MainActivity.class);
		startActivity(intent_toHomepage);
		
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
	/**
	 * 轮播停止
	 */
	@Override
	public void onPause() { 
		// The slideshow stops while the screen is paused and starts again in onResume.
		lunbo.stopPlay(); 
		super.onPause(); 
	}
	@Override 
	protected void onResume() { 
		lunbo.startPlay();
		// Re-enables buy when the user returns, for example from an order screen, since xiche left
		// it disabled.
		goumai.setEnabled(true);
		super.onResume(); 
		}
}
