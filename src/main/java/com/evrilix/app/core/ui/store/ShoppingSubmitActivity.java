/*
 * Shows the order confirmation screen and submits the order, in one of two modes chosen from the
 * launching Intent. In the card purchase mode, card_id is present and order_sn is not, and the
 * screen prices a prepaid card bought tv times at market_price. In the store order mode, the
 * screen prices the first goods item of the first store in the serialized cart list. initview
 * builds the screen once. Each onResume sends three requests whose replies meet in
 * OnMessageResponse, which refreshes the balance, the usable cards and the usable coupons and then
 * reruns total_price. total_price writes price_display, the price label and jsonArray_cards, and
 * the pay button then sends these values through one of four submit paths.
 */
package com.evrilix.app.core.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.AbstractSpinerAdapter;
import com.evrilix.app.core.adapter.ShoppingCardListAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.CardModel;
import com.evrilix.app.core.bean.CouponModel;
import com.evrilix.app.core.bean.Good;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.Store;
import com.evrilix.app.core.bean.StoreList;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.CardManageActivity;
import com.evrilix.app.core.ui.user.coupon.Me_coupon_freeActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DateTimePickDialogUtil;
import com.evrilix.app.core.widget.SpinerPopWindow;
import com.evrilix.app.core.widget.TimePopupWindow;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class ShoppingSubmitActivity extends BaseActivity implements OnClickListener,BusinessResponse, AbstractSpinerAdapter.IOnItemSelectListener
{
	private TextView quzhifu;//去支付
	private TextView jihuohuiyuanka;//激活会员卡
	private TextView mTView;//优惠券
	private TextView time;//时间
	private ImageView goback;//返回
	private ListView cardlistView;//会员卡管理列表
	private TextView detail;//购买商品数量
	private TextView store_time;//营业时间
	private TextView toGet;
	private TextView priceallTextView;//购买总价
	private TextView echebiTextView;
	private TextView echebi_TextView;
	/**
	 * Read from the "isWash" extra. It hides the count editor in the goods row, skips the
	 * working-hours request, and sends the pay button straight to submission without the time
	 * popup.
	 */
	private  boolean isWash;
	TimePopupWindow menuWindow;// 时间选择器
	private RelativeLayout coupon;//优惠劵

	private View goodsView;//动态加载订单
	private View storeView;//动态加载商铺信息
	private View storetimeView;//营业时间

	private ImageButton mBtnDropDown;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Static and replaced in initview. Coupon matching reads its store id and first goods item,
	 * and the order finished screen reads its name, address, goods and time.
	 */
	public static StoreModel store_static=new StoreModel();
	private String card_name;
	private String cover_url;
	private String card_id;
	/**
	 * The "order_sn" extra. Whether it is empty, together with card_id, decides which pricing and
	 * submit path is used.
	 */
	private String orderSN;
	private String card_scope;
	private String coupon_id;//优惠券ID
	/**
	 * The count text saved when the editor gains focus. It is restored when the new entry is
	 * rejected.
	 */
	private String count_ss;
	/**
	 * Filled from the ASSETINFO reply and handed to total_price and to the card list adapter.
	 */
	private String e_money = null;//e车币
	private String e_coin = null;
	/**
	 * timeAM and timePM come from the STORE_WORKTIME reply and are passed to every date picker
	 * this screen opens.
	 */
	private String timeAM;
	private String timePM;
	/**
	 * The order number from the CARD_CREATEORDER reply. xx sends it to pay the card order.
	 */
	private String order_sn;
	private LinearLayout choose_datetime;
	private LinearLayout choose_datetime_all;
	/**
	 * Amount of the chosen coupon as text. It stays null until a coupon is picked, and total_price
	 * then skips the coupon step.
	 */
	public String coupon_money;//优惠劵金额

	private JSONArray jsonArray_store;
	/**
	 * Rebuilt by dolist for each store, so after the loop it holds the goods of the last store
	 * only.
	 */
	private JSONArray jsonArray_goods;
	/**
	 * Replaced by each total_price run with one entry per checked card and the amount drawn from
	 * that card. It is sent as the card list at submit.
	 */
	private JSONArray jsonArray_cards;
	private String shopping_type;
	private String card_shopping_type;
	private LinearLayout layoutTime;//选择时间布局
	/**
	 * jsonObject_card holds card_id and later count. At submit it is wrapped alone in
	 * jsonArray_cards_for_card.
	 */
	private JSONArray jsonArray_card = new JSONArray();
	private JSONArray jsonArray_cards_for_card = new JSONArray();
	private JSONObject jsonObject_card = new JSONObject();
	/**
	 * dolist appends one Store per cart store on each call. Its only use here is the log line in
	 * dolist.
	 */
	private StoreList storelist = new StoreList();
	/**
	 * Item count for the store row. The order_sn card branch also sends it as the card count.
	 */
	private int count_all;//所有数量
	/**
	 * The "isLimeted" extra. Only whether it is null matters here: it picks the weekday rule for
	 * the default appointment day.
	 */
	private String isLimeted;
	private List<Map<String, Object>> store_list_ = new ArrayList<Map<String, Object>>();
	private String goodsType;//商品类型
	private LinearLayout layout;
	/**
	 * Payable total after coupon and cards, rounded to two places by total_price. The submit
	 * replies compare it with the server's online_amount.
	 */
	private Double price_display = 0.0;
	/**
	 * Subtotal before any discount. Coupons with type_id "0" and a threshold are listed only when
	 * this exceeds required_amount.
	 */
	private Double price_all = 0.0;
	private String batch;
	private String tv;//卡数量
	private String market_price;//卡面值
    private String online_amount;//网上支付
    private String order_total_sn;
	/**
	 * Set by dolist to the id of the last store in the cart and sent as store_id.
	 */
	private String store_id__;//商店ID
	private Double goodsPrice_all;
	private Double goodsTypePrice_all;
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Rows for the coupon dropdown, index-aligned with couponModels. Index 0 is the "no coupon"
	 * row added first on every coupon reply.
	 */
	List<Map<String, Object>> list_coupon = new ArrayList<Map<String, Object>>();
	public List<StoreModel> list_StoreModels = null;//购物车信息，商铺集合，包含商品集合
	protected PushData pushData;
	/**
	 * One entry per row of list_coupon, in the same order. setHero reads the id and amount by the
	 * same index.
	 */
	private List<CouponModel> couponModels = new ArrayList<CouponModel>();
	/**
	 * Usable cards from the CARD_USABLE reply, each created with is_check "false". The adapter
	 * gets this same list, and total_price reads is_check from it.
	 */
	private List<CardModel> cardModels = new ArrayList<CardModel>();
	/**
	 * Tracks whether the xiaoxixx panel is shown. The "more" button flips it.
	 */
	boolean flag = false;
	ImageLoader imageLoader;//异步加载
	/**
	 * Initial text for the picker opened from the time popup. initview sets it from the default
	 * appointment time.
	 */
	private String datetime1="";
	/**
	 * year through minute keep the default appointment time from initview. The wash submit path
	 * formats them into appointmentDate.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;
	private LinearLayout xiaoxixx;//显示消息
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;

	private LinearLayout cardManageMoreLayout;//更多
	private LinearLayout hhhh;
	private LinearLayout xiaofeiti;//信息条
	private LinearLayout xiaofeiwei;//信息条
	private LinearLayout washLayout;


	@Override			//初始化
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingsubmit);
		initview();
	}

	/**
	 * Reads the Intent extras and builds the order body. The card purchase branch makes a
	 * single-item StoreModel; the other branch shows the first store and goods of the cart and
	 * sets up the default appointment time and the pickers.
	 */
	private void initview() 
	{
		priceallTextView = ((TextView)findViewById(R.id.price_all));
		echebiTextView = ((TextView)findViewById(R.id.echebi));
		echebi_TextView = ((TextView)findViewById(R.id.echebi_));
		cardlistView = (ListView)findViewById(R.id.card_list);
		quzhifu = ((TextView)findViewById(R.id.quzhifu));
		quzhifu.setOnClickListener(this);  
		jihuohuiyuanka = ((TextView)findViewById(R.id.jihuohuiyuanka));
		jihuohuiyuanka.setOnClickListener(this);  
		goback = ((ImageView)findViewById(R.id.goback));
		goback.setOnClickListener(this);
		mTView = (TextView) findViewById(R.id.tv_value);
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(this);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(list_coupon, 1);
		mSpinerPopWindow.setItemListener(this);
		time = (TextView) findViewById(R.id.time);
		detail = (TextView) findViewById(R.id.detail);
		choose_datetime = (LinearLayout) findViewById(R.id.choose_datetime);
		choose_datetime_all = (LinearLayout) findViewById(R.id.choose_datetime_all);
		toGet = (TextView) findViewById(R.id.toGet);
		coupon = (RelativeLayout) findViewById(R.id.coupon);
		coupon.setOnClickListener(this);
		toGet.setOnClickListener(this);
		cardManageMoreLayout = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);		
		cardManageMoreLayout.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);		
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);		
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);		
		shouyetiaozhuan.setOnClickListener(this);
		washLayout = (LinearLayout) findViewById(R.id.ggggg);
		Intent intent = getIntent();
		layout = (LinearLayout) findViewById(R.id.order_detail);
		layoutTime = (LinearLayout) findViewById(R.id.layout_time); //选择时间布局
		xiaofeiti = (LinearLayout) findViewById(R.id.xiaofeiti); //价格讯息条
		xiaofeiwei = (LinearLayout) findViewById(R.id.xiaofeiwei); //价格讯息条
		hhhh = (LinearLayout) findViewById(R.id.hhhh); //价格讯息条
		list_StoreModels=(ArrayList<StoreModel>) intent.getSerializableExtra("list_all");//购物车信息，商铺集合，包含商品集合
		isLimeted = intent.getStringExtra("isLimeted");
		isWash = intent.getBooleanExtra("isWash",false);
		shopping_type = intent.getStringExtra("shopping_type");
		card_shopping_type = intent.getStringExtra("card_shopping_type");
		goodsType = intent.getStringExtra("goodsType");//商品类型
		batch = intent.getStringExtra("batch");
		orderSN = intent.getStringExtra("order_sn");
		card_id = intent.getStringExtra("card_id");

		// Only shopping_type "1" shows the time row. The card purchase branch below hides it again
		// in any case.
		if("1".equals(shopping_type)){
			layoutTime.setVisibility(View.VISIBLE);
		}else{
			layoutTime.setVisibility(View.GONE);
		}

		// A new StoreModel each time, so coupon matching and the finished screen read this
		// screen's data and not a model left in the static field by an earlier instance.
		store_static=new StoreModel();
		// Publishes the wash flag and, further down, the price through the PushData singleton for
		// other screens.
		PushData.getInstance().setWash(isWash);

		card_id = intent.getStringExtra("card_id");
		// Card purchase mode. The synthetic StoreModel gets an empty store id, and coupon parsing
		// skips type_id 1 to 5 when the store id is empty, so only type_id "0" coupons can be
		// listed here.
		if(!TextUtils.isEmpty(card_id) && TextUtils.isEmpty(orderSN)){
			card_name = intent.getStringExtra("card_name");
			market_price = intent.getStringExtra("market_price");
			card_scope = intent.getStringExtra("card_scope");
			tv = intent.getStringExtra("tv");//卡数量
			batch = intent.getStringExtra("batch");
			Log.e("传过来的卡批次2",batch);
			cover_url = intent.getStringExtra("cover_url");
			try {
				jsonObject_card.put("card_id", card_id);			
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			store_static.setStore_id("");
			List<GoodsModel> goodsModelList=new ArrayList<GoodsModel>();
			GoodsModel goodsModel=new GoodsModel();
			goodsModel.setCount(tv);
			goodsModel.setDiscount_price(market_price);
			goodsModel.setName(card_name);
			goodsModel.setLogo(cover_url);
			goodsModelList.add(goodsModel);
			store_static.setGoods_list(goodsModelList);

			layoutTime.setVisibility(View.GONE);

			// Adds the card row built from card_name, market_price, cover_url and tv. There is no
			// store header in this mode.
			layout.addView(add_goodsView());//动态加载商品信息
			// The subtotal is count times face value. For example, tv "3" and market_price "100"
			// give 300.0, shown as 共3件商品，小计：￥300.0. A null or non-digit tv throws
			// NumberFormatException.
			price_all = Integer.parseInt(tv) * Double.valueOf(market_price);
			detail.setText("共"+tv+"件商品，小计：￥"+price_all);

		}else{
			// With an order_sn, the card id is still recorded, because the order_sn card submit
			// path sends jsonObject_card.
			if(!TextUtils.isEmpty(orderSN))
				try {
					jsonObject_card.put("card_id", card_id);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			// Working hours are fetched only for non-wash store orders. storetimeView is inflated
			// only here, so the null check below adds it only in that case, and store_time is set
			// only then.
			if(!isWash && TextUtils.isEmpty(card_id)){
				JSONObject params_worktime = new JSONObject();
				try {
					params_worktime.put("storeId", list_StoreModels.get(0).getStore_id());
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				pushData = PushData.getInstance();
				pushData.httpClientPostSendWithToken(params_worktime, Constant.Server3.STORE_WORKTIME,this);

				LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

				storetimeView = LayoutInflater.from(this).inflate(R.layout.storetime, null);
				storetimeView.setLayoutParams(lpp);
				store_time=(TextView) storetimeView.findViewById(R.id.store_time);
			}


			// Needs a non-null cart with at least one store whose goods list is not empty. Only
			// the first store and its first goods item are shown and priced here.
			StoreModel storeModel = list_StoreModels.get(0);
			store_static=list_StoreModels.get(0);

			layout.addView(add_storeView(storeModel));//动态加载店铺信息
			if(storetimeView != null)
				layout.addView(storetimeView);
			count_all = 0;
			goodsPrice_all=0.0;

			GoodsModel goodsModel = storeModel.getGoods_list().get(0);
			card_name = goodsModel.getName();
			layout.addView(add_goodsView(goodsModel,storeModel));//动态加载商品信息
			// count_all starts at 0, so after this it equals the first item's count.
			count_all += Integer.parseInt(goodsModel.getCount());
			if(goodsModel.getDiscount_price()==null||
					goodsModel.getCount()==null)
				Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();
			// goodsPrice_all is count times discount price, and a null price counts as "0". For
			// example, count "2" at "35.5" gives 71.0.
			double doubleValue=goodsPrice_all;
			
			double d = Integer.parseInt(goodsModel.getCount());
			goodsPrice_all = doubleValue + d * Double.valueOf(goodsModel.getDiscount_price() == null ? "0" : goodsModel.getDiscount_price());//计算价格

			// price_all starts at 0.0, so it ends equal to goodsPrice_all. That value feeds the
			// coupon threshold test and is stored in PushData.
			price_all += goodsPrice_all;
			PushData.getInstance().setWashCarPrice(price_all+"");
			priceallTextView.setText(price_all+"");//更新总价
			// The default appointment is today at 09:00 plus an offset. Seconds are not reset, but
			// the format below hides them.
			Calendar cal = Calendar.getInstance();// 当前日期、时间
			cal.set(Calendar.HOUR_OF_DAY, 9);//时
			cal.set(Calendar.MINUTE, 00);//分
			// DAY_OF_WEEK minus 1 gives Sunday 0, Monday 1 and so on, so 5 is Friday and 6 is
			// Saturday.
			int day_of_week = cal.get(Calendar.DAY_OF_WEEK)-1;//找到今天星期数
			// goodsType "1" adds two days. goodsType "0" with isLimeted null adds one day.
			// goodsType "0" with isLimeted set adds three days on Friday and two on Saturday,
			// landing on Monday, and one day otherwise. A null goodsType adds one day. Any other
			// goodsType keeps today at 09:00.
			if(goodsType!=null){
				if(goodsType.equals("1"))
					cal.add(Calendar.DATE, 2);//加2天
				else if(goodsType.equals("0")){
					if(isLimeted==null)
						cal.add(Calendar.DATE, 1);//加1==》明天
					else
					if(day_of_week == 5)
						cal.add(Calendar.DATE, 3);//周5，就加3天  ==》周一
					else if(day_of_week == 6)
						cal.add(Calendar.DATE, 2);//周六，就加2天
					else
						cal.add(Calendar.DATE, 1);//加1==》明天
				}
			}else{
				cal.add(Calendar.DATE, 1);
			}

			// Displays the default time as yyyy-MM-dd HH:mm in the time label. The date pickers
			// later write into the same label.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			time.setText(format.format(cal.getTime()));
			detail.setText("共"+count_all+"件商品，小计：￥"+goodsPrice_all);//更新商品件数、总价

			// Saved on the static model. The time popup path sends it as appointmentDate, and the
			// finished screen shows it.
			store_static.setTime(time.getText().toString());
			//======================初始化时间================================================
			year = cal.get(Calendar.YEAR);
			// Calendar months are zero-based, hence the plus one.
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);

			// Built from raw ints without padding, so a 09:00 time appears as 9:0. It is captured
			// as final by both picker listeners as their starting value.
			final String datatime = new StringBuilder().append(year).append("年").append
			(month).append("月").append(day).append("日 ")
			.append(hour).append(":").append(minute).toString();
			datetime1=datatime;
			// Both date rows open the same picker, bounded by goodsType, the working hours and
			// isLimeted. The picker writes its result into the time label.
			choose_datetime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							ShoppingSubmitActivity.this, datatime, goodsType,timeAM,timePM,isLimeted);
					dateTimePicKDialog.dateTimePicKDialog(time);
				}
			});
			choose_datetime_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							ShoppingSubmitActivity.this, datatime, goodsType,timeAM,timePM,isLimeted);
					dateTimePicKDialog.dateTimePicKDialog(time);
				}
			});
		}
		// card_shopping_type "1" hides the two price info bars.
		if("1".equals(card_shopping_type)){
			xiaofeiti.setVisibility(View.GONE);
			xiaofeiwei.setVisibility(View.GONE);
		}
	}



	@Override
	protected void onResume() {
		// Runs on every resume, so returning from the coupon or card activation screens reloads
		// the balance, the cards and the coupons.
		doback();
		super.onResume();
	}



	/**
	 * Sends three requests that share this activity as callback. Their replies may arrive in any
	 * order, and each reply ends by rebuilding the card list and rerunning total_price.
	 */
	private void doback() {
		/**
		 * 获取资金详情
		 * */
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		pushData.httpClientPostSendWithToken(params,Constant.Server1.ASSETINFO,this);

		//查询用户可用卡劵
		JSONObject params_car = new JSONObject();
		pushData.httpClientPostSendWithToken(params_car,Constant.Server1.CARD_USABLE,this);

		//查询用户可用优惠券
		JSONObject params_coupon = new JSONObject();
		try {
			// Fixed filter values for the usable coupon query.
			params_coupon.put("type_id", "-1");
			params_coupon.put("time", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params_coupon, Constant.Server1.USABLE,this);
	}




	/**
	 * Inflates the store header with the name and address, and keeps the last inflated header in
	 * storeView.
	 */
	private View add_storeView(StoreModel storeModel) {//添加商铺布局动态加载
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		storeView = LayoutInflater.from(this).inflate(R.layout.shoppingsubmit_head, null);
		storeView.setLayoutParams(lp);
		TextView store_nameTv = (TextView) storeView.findViewById(R.id.store_name);
		TextView store_addressTv = (TextView) storeView.findViewById(R.id.store_address);
		store_nameTv.setText(storeModel.getStore_name());
		store_addressTv.setText(storeModel.getStore_address());
		return storeView;
	}
	/**
	 * Store header variant for card mode. It puts card_scope in the name field and leaves the
	 * address as the layout sets it.
	 */
	private View add_storeView() {//添加商铺布局动态加载
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		storeView = LayoutInflater.from(this).inflate(R.layout.shoppingsubmit_head, null);
		storeView.setLayoutParams(lp);
		TextView store_nameTv = (TextView) storeView.findViewById(R.id.store_name);
		TextView store_addressTv = (TextView) storeView.findViewById(R.id.store_address);
		store_nameTv.setText(card_scope);
		return storeView;
	}



	/**
	 * Sets the global ImageLoader configuration with disk caching, a weak memory cache and RGB_565
	 * bitmaps. Both goods row builders call it before loading the logo.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder
				(this)
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCache(new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}




	/**
	 * Builds the editable goods row for store mode. The count text, the edit icon and the count
	 * field share tags made of goods id plus store id plus a suffix.
	 */
	private View add_goodsView(final GoodsModel goodsModel, final StoreModel storeModel) {//添加商品布局动态加载

		initImageLoader();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		goodsView = LayoutInflater.from(this).inflate(R.layout.shopping_body02, null);
		goodsView.setLayoutParams(lp);
		final TextView countTextView = (TextView)goodsView.findViewById(R.id.count);
		final ImageView alterImageView = (ImageView)goodsView.findViewById(R.id.image);
		final EditText countEditText = (EditText)goodsView.findViewById(R.id.alter);

		// Wash orders hide all three count views and show the wash layout instead, so the count
		// cannot be edited.
		if(isWash){
			countTextView.setVisibility(View.GONE);
			alterImageView.setVisibility(View.GONE);
			countEditText.setVisibility(View.GONE);
			washLayout.setVisibility(View.VISIBLE);
		
		}
		// The tags are set before the listener below is created, because its fields look the views
		// up by these tags inside goodsView when the listener is constructed.
		countTextView.setTag(new StringBuilder().append(goodsModel.getId()).append(storeModel.getStore_id()).append("count_").toString());
		alterImageView.setTag(new StringBuilder().append(goodsModel.getId()).append(storeModel.getStore_id()).append("image_").toString());
		countEditText.setTag(new StringBuilder().append(goodsModel.getId()).append(storeModel.getStore_id()).append("edit_").toString());
		
		final String id= new StringBuilder().append(goodsModel.getId()).append(storeModel.getStore_id()).toString();

		if(goodsType!=null){
			// Only goodsType "1" gets a working edit icon. Otherwise the icon has no click
			// listener, and the count cannot be changed.
			if(goodsType.equals("1")){

				alterImageView.setOnClickListener(new OnClickListener() {
					TextView countTV=(TextView)goodsView.findViewWithTag(new StringBuilder().append(id).append("count_").toString());
					ImageView alterImV=(ImageView)goodsView.findViewWithTag(new StringBuilder().append(id).append("image_").toString());
					EditText countET=(EditText)goodsView.findViewWithTag(new StringBuilder().append(id).append("edit_").toString());
					@Override
					public void onClick(View v) {
						countTV.setVisibility(View.GONE);
						alterImV.setVisibility(View.GONE);
						countET.setVisibility(View.VISIBLE);

						// Swaps the label for the field, fills it with the current count and opens
						// the soft keyboard.
						countET.requestFocus();
						countET.setText(goodsModel.getCount());
						InputMethodManager imm = (InputMethodManager) countET.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});        
			}
		}
		// A touch anywhere on the row moves focus to the row itself. That takes focus from the
		// count field and runs the validation below. Returning true consumes the touch.
		goodsView.setOnTouchListener(new OnTouchListener() {//触碰全部布局，edittext焦点消失

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				goodsView.setFocusable(true);
				goodsView.setFocusableInTouchMode(true);
				goodsView.requestFocus();
				return true;
			}
		});
		// Gaining focus saves the old text in count_ss. Losing focus validates the new text.
		countEditText.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//textview/edittext失去焦点
				if(hasFocus)
					count_ss=countEditText.getText().toString();
				else{
					String count_=countEditText.getText().toString();
					// The length test runs first, and || short-circuits, so long digit strings
					// never reach Integer.valueOf. For example, "10000" shows the 9999 limit, "0"
					// shows the zero message, and "0012" passes the first two tests but fails
					// startsWith("0").
					if(isNumeric(count_)){
						if(count_.length()>4||
								Integer.valueOf(count_)==0||
								count_.startsWith("0")){
							if(count_.length()>4){
								Toast.makeText(ShoppingSubmitActivity.this,"单次购买不能超过9999件商品！",Toast.LENGTH_SHORT).show();
							}else if(Integer.valueOf(count_)==0)
								Toast.makeText(ShoppingSubmitActivity.this,"商品数不能为零！",Toast.LENGTH_SHORT).show();
							else if(count_.startsWith("0"))
								Toast.makeText(ShoppingSubmitActivity.this,"数据格式非法！",Toast.LENGTH_SHORT).show();
							// If nothing was saved on focus, the model's count is used as the
							// restore value.
							if(count_ss.equals("")){
								count_ss=goodsModel.getCount();
							}
							countEditText.setText(count_ss);//恢复原有数量
							count_all= Integer.valueOf(count_ss);
							goodsModel.setCount(count_ss);//商品件数
							countTextView.setText("X"+count_ss);//更新数量
							try {//更新总价
								// Rerunning total_price refreshes the payable total and the card
								// amounts from the restored count.
								total_price(list_StoreModels, coupon_money,e_money,cardModels);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// The subtotal is count times discount price, rounded half-up to two
							// places. For example, 3 at 12.5 shows ￥37.50.
							double price__ = Integer.parseInt(goodsModel.getCount()) * Double.valueOf(goodsModel.getDiscount_price());
							BigDecimal price__Str = new BigDecimal(price__);
							price__Str = price__Str.setScale(2,
									BigDecimal.ROUND_HALF_UP);
							detail.setText("共"+count_ss+"件商品，小计：￥"+price__Str);//更新商品件数、总价
						}else{
							// An accepted count updates count_all, the model and the label, then
							// reprices everything.
							count_all= Integer.valueOf(count_);
							goodsModel.setCount(count_);//商品件数
							countTextView.setText("X"+count_);//更新数量
							try {
								total_price(list_StoreModels, coupon_money,e_money,cardModels);
							} catch (JSONException e) {
								e.printStackTrace();
							}//更新总价
							double price__ = Integer.parseInt(goodsModel.getCount()) * Double.valueOf(goodsModel.getDiscount_price());
							BigDecimal price__Str = new BigDecimal(price__);
							price__Str = price__Str.setScale(2,
									BigDecimal.ROUND_HALF_UP);
							detail.setText("共"+count_+"件商品，小计：￥"+price__Str);//更新商品件数、总价
						}
					}else{
						// Non-digit or blank input clears the field and leaves the model count
						// unchanged.
						Toast.makeText(ShoppingSubmitActivity.this, "请输入正整数！",Toast.LENGTH_SHORT).show();
						countEditText.setText("");
					}
					// The field is hidden and the label shown again on every focus loss, whether
					// the entry was accepted or not.
					countTextView.setVisibility(View.VISIBLE);
					alterImageView.setVisibility(View.VISIBLE);
					countEditText.setVisibility(View.GONE);
				}
			}
		});

		ImageView logoImv = (ImageView)goodsView.findViewById(R.id.logo);
		TextView goods_nameTv = ((TextView) goodsView.findViewById(R.id.goods_name));
		TextView discount_priceTv = ((TextView) goodsView.findViewById(R.id.discount_price));
		TextView countTv = ((TextView) goodsView.findViewById(R.id.count));
		// The logo is loaded asynchronously into the row's image.
		imageLoader.displayImage(goodsModel.getLogo(), logoImv);
		goods_nameTv.setText(goodsModel.getName());
		discount_priceTv.setText(goodsModel.getDiscount_price());
		countTv.setText("X" + goodsModel.getCount());
		return goodsView;
	}

	/**
	 * Builds the card purchase row from the card fields. The tags are based on card_id, and
	 * editing is available whatever goodsType is.
	 */
	private View add_goodsView() {//添加商品布局动态加载
		initImageLoader();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		goodsView = LayoutInflater.from(this).inflate(R.layout.shopping_body02, null);
		goodsView.setLayoutParams(lp);
		final TextView countTextView = (TextView)goodsView.findViewById(R.id.count);
		final ImageView alterImageView = (ImageView)goodsView.findViewById(R.id.image);
		final EditText countEditText = (EditText)goodsView.findViewById(R.id.alter);

		countTextView.setTag(new StringBuilder().append(card_id).append("count_").toString());
		alterImageView.setTag(new StringBuilder().append(card_id).append("image_").toString());
		countEditText.setTag(new StringBuilder().append(card_id).append("edit_").toString());

		alterImageView.setOnClickListener(new OnClickListener() {
			TextView countTV=(TextView)goodsView.findViewWithTag(new StringBuilder().append(card_id).append("count_").toString());
			ImageView alterImV=(ImageView)goodsView.findViewWithTag(new StringBuilder().append(card_id).append("image_").toString());
			EditText countET=(EditText)goodsView.findViewWithTag(new StringBuilder().append(card_id).append("edit_").toString());

			@Override
			public void onClick(View v) {
				countTV.setVisibility(View.GONE);
				alterImV.setVisibility(View.GONE);
				countET.setVisibility(View.VISIBLE);

				countET.requestFocus();
				// The field starts from the current card count tv.
				countET.setText(tv);
				InputMethodManager imm = (InputMethodManager) countET.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


			}
		});        

		// As in the store row, a touch on the row takes focus from the field so that its
		// validation runs.
		goodsView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				goodsView.setFocusable(true);
				goodsView.setFocusableInTouchMode(true);
				goodsView.requestFocus();

				return true;
			}
		});
		countEditText.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//textview/edittext失去焦点
				if(!hasFocus){
					String count_=countEditText.getText().toString();
					// Any all-digit string is taken as the new tv, including zero and leading
					// zeros. For example, "05" becomes tv "05", which parses to 5.
					if(isNumeric(count_)){
						tv = count_;
						countTextView.setText("X"+count_);
						try {
							// Reprices with the card-mode total_price, which starts from tv times
							// market_price.
							total_price(coupon_money,e_money,cardModels);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// For example, tv "2" and market_price "50" show a subtotal of ￥100.00.
						double price__ = Integer.parseInt(tv) * Double.valueOf(market_price);
						BigDecimal price__Str = new BigDecimal(price__);
						price__Str = price__Str.setScale(2,
								BigDecimal.ROUND_HALF_UP);
						detail.setText("共"+count_+"件商品，小计：￥"+price__Str);//更新商品件数、总价
					}else{
						Toast.makeText(ShoppingSubmitActivity.this, "请输入正整数！",Toast.LENGTH_SHORT).show();
						countEditText.setText("");
					}
					countTextView.setVisibility(View.VISIBLE);
					alterImageView.setVisibility(View.VISIBLE);
					countEditText.setVisibility(View.GONE);
				}
			}
		});

		ImageView logoImv = (ImageView)goodsView.findViewById(R.id.logo);
		TextView goods_nameTv = ((TextView) goodsView.findViewById(R.id.goods_name));
		TextView discount_priceTv = ((TextView) goodsView.findViewById(R.id.discount_price));
		TextView countTv = ((TextView) goodsView.findViewById(R.id.count));
		imageLoader.displayImage(cover_url, logoImv);
		goods_nameTv.setText(card_name);
		discount_priceTv.setText(market_price);
		countTv.setText("X"+tv);
		return goodsView;
	}
	/**
	 * Returns true only for a non-blank string made up entirely of ASCII digits. Whitespace is
	 * checked on the trimmed text but matched on the original, so " 12" returns false, and null or
	 * "" return false.
	 */
	public final static   boolean isNumeric(String   s)   {   
		if   (s   !=   null   &&   !"".equals(s.trim()))      
			return   s.matches("^[0-9]*$");   

		else  
			return   false;   

	}



	/**
	 * Handles every click on the screen. The pay button chooses one of four submit paths from
	 * card_id, orderSN and isWash.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			// Toggles the message panel on each press, with flag holding its current state.
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}
			else
			{
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.toGet:

			intent = new Intent(this, Me_coupon_freeActivity.class);
			intent.putExtra("xx", "1");
			startActivity(intent);
			break;
		case R.id.jihuohuiyuanka:
			Intent intent_jihuohuiyuanka = new Intent(this, ShoppingjihuohuiyuankaActivity.class);
			startActivity(intent_jihuohuiyuanka); 
			break;
		case R.id.quzhifu:
			// The progress dialog is hidden when a reply arrives. The time popup branch hides it
			// at once.
			showProgressDialog("请稍后", "正在努力加载......");
			// Card purchase with no existing order. count is tv, and card_list holds
			// jsonObject_card.
			if(!TextUtils.isEmpty(card_id) && TextUtils.isEmpty(orderSN)){
				pushData = PushData.getInstance();
				JSONObject params_add = new JSONObject();
				try {
					Log.e("提交时的卡批次",batch);
					jsonObject_card.put("count",tv);
					jsonArray_cards_for_card = new JSONArray();
					jsonArray_cards_for_card.put(jsonObject_card);
					params_add.put("voucher_id", coupon_id);
					params_add.put("e_currency", e_coin);
					params_add.put("batch", batch);
					// member_card_list is the jsonArray_cards left by the last total_price run, so
					// it reflects the cards checked at that time.
					params_add.put("member_card_list", jsonArray_cards);
					params_add.put("card_list", jsonArray_cards_for_card);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				pushData.httpClientPostSendWithToken(params_add, Constant.Server1.CARD_CREATEORDER,new BusinessResponse() 
				{

					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException 
					{               
						if (jo == null)
						{
							hideProgressDialog();
						}
						else
						{
							// Code 200 gives online_amount, total_sn and order_sn. The local batch
							// from the reply hides the field, and only the payment Intent gets it.
							if(jo.getString("code").equals("200"))
							{
								online_amount = jo.getString("online_amount");
								order_total_sn = jo.getString("total_sn");
								order_sn =jo.getString("order_sn");
								String batch =jo.getString("batch");

								String s = ""+price_display;
								String sc = priceallTextView.getText().toString();


								//zongjiatedao
								String aa = Double.valueOf(sc).toString();
								BigDecimal bd = new BigDecimal(sc);

								String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
								// A total that rounds to 0.00 is paid directly through xx without
								// opening the payment screen. Otherwise the payment screen opens
								// with type "2" and iswashwater 4.
								if(xv.equals("0.00")){
									xx();

								}
								else{
									//zhijiezhifu
									Intent intent = new Intent(ShoppingSubmitActivity.this,ShoppingZhifuActivity.class);
									intent.putExtra("online_amount", online_amount);
									intent.putExtra("order_total_sn", order_total_sn);
									intent.putExtra("order_sn", order_sn);
									intent.putExtra("goods_description", card_name);
									intent.putExtra("iswashwater",4);
									intent.putExtra("batch", batch);
									intent.putExtra("type","2");
									startActivity(intent);
									finish();

								}

							}else{
								Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
							}
							hideProgressDialog();
						}   						
					}
				});
			}else if(!TextUtils.isEmpty(orderSN) && !TextUtils.isEmpty(card_id)){
				pushData = PushData.getInstance();
				JSONObject params_add = new JSONObject();
				try {
					jsonObject_card.put("count",count_all);
					jsonArray_cards_for_card = new JSONArray();
					jsonArray_cards_for_card.put(jsonObject_card);
					params_add.put("voucher_id", coupon_id);
					params_add.put("e_currency", e_coin);
					params_add.put("batch", batch);
					params_add.put("member_card_list", jsonArray_cards);
					params_add.put("card_list", jsonArray_cards_for_card);
					params_add.put("order_sn", orderSN);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				pushData.httpClientPostSendWithToken(params_add, Constant.Server1.CARD_CREATEORDER,this);
			}else if(!isWash){
				hideProgressDialog();
				menuWindow = new TimePopupWindow(this, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.full),Gravity.CENTER, 0, 0);
			}else{
				// A wash order submits at once. dolist must run first so that jsonArray_goods and
				// store_id__ are filled.
				try {
					dolist();//存入json 
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				pushData = PushData.getInstance();
				JSONObject params_add = new JSONObject();
				Log.e("jsonArray_card", new StringBuilder().append(jsonArray_card.length()).toString());
				try {
					params_add.put("coupon_id", coupon_id);
					params_add.put("e_coin", e_coin);
					// The appointment is formatted from the default fields without padding. For
					// example, hour 9 and minute 0 give 9:0.
					final String datatime = new StringBuilder().append(year).append
					("-").append(month).append("-").append(day).append(" ")
					.append(hour).append(":").append(minute).toString();
					params_add.put("appointmentDate", datatime);
					params_add.put("goods_list", jsonArray_goods);
					params_add.put("card_list", jsonArray_cards);
					params_add.put("store_id", store_id__);
					params_add.put("order_sn", orderSN==null?"":orderSN);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				pushData.httpClientPostSendWithToken(params_add, Constant.Server3.ADD,new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

						if (jo == null) {
							hideProgressDialog();
							Toast.makeText(ShoppingSubmitActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();

						}else{
							if (jo.getString("code").equals("200")) {
								String online_amount = jo.getString("online_amount");
								String order_total_sn = jo.getString("total_sn");
								String order_sn = jo.getString("order_sn");
								String price_displayString = new BigDecimal(
										price_display.doubleValue()).setScale(2,
												BigDecimal.ROUND_HALF_UP).toString();
								Log.e("zongjia", new StringBuilder().append(price_displayString)
										.toString());
								// The client goes on only when the server's online_amount matches
								// price_display rounded to two places. If they differ, nothing
								// opens and only the progress dialog closes.
								if( online_amount.equals(price_displayString)){
									// A zero payable amount is settled through order_payment. Any
									// other amount opens the payment screen with iswashwater 3.
									if(price_displayString.equals("0.00"))
									{
										//有时候订单的金额全部用卡券抵消，最后在线支付为0，不用去支付了，就直接通知服务器修改订单状态
										order_payment(order_sn);
									}
									else
									{
										Intent intent = new Intent(ShoppingSubmitActivity.this,ShoppingZhifuActivity.class);
										intent.putExtra("online_amount", online_amount);
										intent.putExtra("order_total_sn", order_total_sn);
										intent.putExtra("order_sn", order_sn);
										intent.putExtra("iswashwater",3);
										startActivity(intent);
										finish();
									}
								}
							}else if(jo.getString("code").equals("403")){
								Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
							}else if(jo.getString("code").equals("10001")){
								Toast.makeText(getApplicationContext(), "身份信息已过期，请重新登录！", Toast.LENGTH_SHORT).show();
							}
							hideProgressDialog();
						}
					}
				});
			}
			break;
		case R.id.coupon:
			showSpinWindow();
			break;
		case R.id.xiaoxitiaozhuan:
			Intent refresh = new Intent(this,Me_setting2Activity.class); 
			startActivity(refresh);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}



	/**
	 * Closes this screen, opens the main screen, and sends the custom broadcast to any receiver
	 * registered for that action.
	 */
	public void huidaoshouye() {
		//出栈
		finish();
		//转到主界面
		Intent intent_toHomepage=new Intent(ShoppingSubmitActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		//发送广播
		Intent intent=new Intent("android.intent.action.MY_BROADCAST");  
		intent.putExtra("msg", "hello receiver.");  
		sendBroadcast(intent);  
	}

	/**
	 * Sizes the coupon dropdown to the coupon label's width and anchors it under that label.
	 */
	private void showSpinWindow(){
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}



	public void onItemClick(int pos) {//选择优惠劵回调
		setHero(pos);
	}

	/**
	 * pos indexes list_coupon and couponModels together, which relies on the two being filled in
	 * step. Index 0 is the placeholder model, which has none of its fields set.
	 */
	private void setHero(int pos)
	{
		if(pos >= 0 && pos <= list_coupon.size())
		{
			Map<String, Object> map = list_coupon.get(pos);
			mTView.setText(map.get("nameString").toString());
			coupon_id = couponModels.get(pos).getId();//优惠券ID
			coupon_money = couponModels.get(pos).getAmount();//优惠劵金额
			// Reprices with whichever total_price matches the current mode.
			try {
				if(!TextUtils.isEmpty(card_id) && TextUtils.isEmpty(orderSN)){
					total_price(coupon_money,e_money, cardModels);
				}else{
					total_price(list_StoreModels, coupon_money,e_money, cardModels);//选择优惠劵更新总价
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shared callback for the requests sent with this activity as listener. It dispatches on url,
	 * and after any non-null reply it also rebuilds the card list and reruns total_price.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException 
	{
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(ShoppingSubmitActivity.this, "网络错误",Toast.LENGTH_SHORT).show();
		} else 
		{
			// Stores the balance. The e_points value is read and discarded.
			if (url.equals(Constant.Server1.ASSETINFO)) {
				if (jo.getString("code").equals("200")) 
				{
					e_money = jo.getString("e_money");
					jo.getString("e_points");

				} 
				else 
				{
					Toast.makeText(getApplicationContext(), jo.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}else if (url.equals(Constant.Server3.STORE_WORKTIME)) {
				if (jo.getString("code").equals("200")) 
				{
					Log.e("jo营业时间", jo.toString());
					timeAM = jo.getString("timeAM");
					timePM = jo.getString("timePM");
					store_time.setText("营业时间: "+timeAM+"--"+timePM);
				} 
				else 
				{
					Toast.makeText(this, jo.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}else if (url.equals(Constant.Server2.ORDER_PAYMENT)) {
				Intent intent = new Intent(this, ShoppingOverActivity.class);
				intent.putExtra("store_name", store_static.getStore_name());
				intent.putExtra("store_address", store_static.getStore_address());
				intent.putExtra("goods_pic", store_static.getGoods_list().get(0).getLogo());
				intent.putExtra("goods_name", store_static.getGoods_list().get(0).getName());
				intent.putExtra("time", store_static.getTime());
				startActivity(intent);
				finish();
			}else if(url.equals(Constant.Server1.CARD_CREATEORDER))
			{
				if (jo.getString("code").equals("200")) 
				{
					online_amount = jo.getString("online_amount");
					order_total_sn = jo.getString("total_sn");
					order_sn =jo.getString("order_sn");
					String batch =jo.getString("batch");

					String s = ""+price_display;
					String sc = priceallTextView.getText().toString();


					//zongjiatedao
					String aa = Double.valueOf(sc).toString();

					BigDecimal bd = new BigDecimal(sc);
					String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();


					if(xv.equals("0.00")){
						xx();

					}
					else{
						//zhijiezhifu
						Intent intent = new Intent(ShoppingSubmitActivity.this,ShoppingZhifuActivity.class);
						intent.putExtra("online_amount", online_amount);
						intent.putExtra("order_total_sn", order_total_sn);
						intent.putExtra("goods_description", card_name);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("batch", batch);
						intent.putExtra("type", "2");
						intent.putExtra("iswashwater",4);
						startActivity(intent);
						finish();

					}

				}else{
					Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
				hideProgressDialog();
			}else if (url.equals(Constant.Server1.CARD_ORDER_PAYMENT)) {

				// Code 403 means too few cards; code 200 is reported as a successful purchase; any
				// other code shows the reply message.
				if (jo.getString("code").equals("403")) {

					Toast.makeText(ShoppingSubmitActivity.this, "购买的卡数量不够",Toast.LENGTH_SHORT).show();

				} else if (jo.getString("code").equals("200")) {
					Log.e("jot", jo.toString());
					Toast.makeText(ShoppingSubmitActivity.this, "购买成功",Toast.LENGTH_SHORT).show();
					//跳到电子卡
					Intent intent = new Intent(this, CardManageActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ShoppingSubmitActivity.this, jo.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}
			else if(url.equals(Constant.Server1.CARD_USABLE))
			{
				if (jo.getString("code").equals("200")) 
				{
					String token = jo.getString("token");

					JSONArray jsonArray = jo.getJSONArray("card_list");

					cardModels.clear();
					List<Map<String, Object>> list_card = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						CardModel cardModel = new CardModel();
						Map<String, Object> map = new HashMap<String, Object>();

						String id = jsonObject.getString("id");//ID
						String name = jsonObject.getString("name");//卡名
						String category_id = jsonObject.getString("category_id");
						String buy_datetime = jsonObject.getString("buy_datetime");
						String start_datetime = jsonObject.getString("start_datetime");
						String end_datetime = jsonObject.getString("end_datetime");
						// available_times and used_times are kept as text. total_price treats
						// their difference as the card's remaining balance.
						String available_times = jsonObject.getString("available_times");
						String used_times = jsonObject.getString("used_times");

						map.put("id", id);
						map.put("name", name);
						map.put("category_id", category_id);
						map.put("buy_datetime", buy_datetime);
						map.put("start_datetime", start_datetime);
						map.put("end_datetime", end_datetime);
						map.put("available_times", available_times);
						map.put("used_times", used_times);

						cardModel.setIs_check("false");
						cardModel.setId(id);
						cardModel.setName(name);
						cardModel.setAvailable_times(available_times);
						cardModel.setUsed_times(used_times);



						cardModels.add(cardModel);
						list_card.add(map);
					}



				} 
				else 
				{
					Toast.makeText(getApplicationContext(), jo.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}
			else if (url.equals(Constant.Server1.USABLE)) {
				if (jo.getString("code").equals("200"))
				{
					Log.e("优惠券jo", jo.toString());
					String token = jo.getString("token");

					JSONArray jsonArray = jo.getJSONArray("coupon_list");

					// Both lists are cleared and get the placeholder first, which keeps index 0 as
					// "no coupon" in both.
					couponModels.clear();
					list_coupon.clear();
					Map<String, Object> map = new HashMap<String, Object>();
					CouponModel couponModel = new CouponModel();
					String nString="不使用优惠券";
					map.put("amount", String.valueOf(0));
					map.put("nameString", nString);
					list_coupon.add(map);

					mSpinerPopWindow.refreshData(list_coupon, 1);

					couponModels.add(couponModel);
					// Only vouchers whose voucherState is "1" are considered. Each accepted coupon
					// adds a label row and its model in the same step, and the popup is refreshed
					// after each add.
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);						
						String voucherState = jsonObject.getString("voucherState");
						if(voucherState.equals("1")){
							Map<String, Object> map1 = new HashMap<String, Object>();
							CouponModel couponModel1 = new CouponModel();

							String id = jsonObject.getString("id");//ID

							String type_id = jsonObject.getString("type_id");
							String type = jsonObject.getString("type");
							String required_amount = jsonObject.getString("required_amount");
							String amount = jsonObject.getString("amount");
							String start_datetime = jsonObject.getString("start_datetime");
							String end_datetime = jsonObject.getString("end_datetime");

							couponModel1.setId(id);
							couponModel1.setType_id(type_id);
							couponModel1.setAmount(amount);
							couponModel1.setRequired_amount(required_amount);
							couponModel1.setType(type);
							couponModel1.setEnd_datetime(end_datetime);


							// For type_id "0", required_amount "0" lists the coupon as a plain
							// deduction. Any other threshold must be strictly below price_all. For
							// example, 100 against a subtotal of 100.0 is not listed, while
							// against 100.5 it is.
							if(type_id.equals("0")){//抵扣券
								if(required_amount.equals("0")){
									if(end_datetime.equals("")){//判断优惠劵有无截止日期

										// The label shows the amount, followed by either "no
										// expiry" when end_datetime is empty or the end date.
										String nameString = "抵扣券"+amount+"(无限期使用)";
										map1.put("amount", amount);		
										map1.put("nameString", nameString);		
										list_coupon.add(map1);

										mSpinerPopWindow.refreshData(list_coupon, 1);
									}
									else{
										couponModel1.setEnd_datetime(end_datetime);

										String nameString = "抵扣券"+amount+"(截止至"+end_datetime+")";
										map1.put("amount", amount);	
										map1.put("nameString", nameString);	

										list_coupon.add(map1);

										mSpinerPopWindow.refreshData(list_coupon, 1);
									}
									couponModels.add(couponModel1);
								}
								else{
									Log.e("总价", price_all +"");

									if(price_all>Double.valueOf(required_amount)){
										if(end_datetime.equals("")){//判断优惠劵有无截止日期

											String nameString = "满"+required_amount+"减"+amount+"(无限期使用)";
											map1.put("amount", amount);		
											map1.put("nameString", nameString);		

											list_coupon.add(map1);

											mSpinerPopWindow.refreshData(list_coupon, 1);
										}
										else{
											couponModel1.setEnd_datetime(end_datetime);

											String nameString = "满"+required_amount+"减"+amount+"(截止至"+end_datetime+")";
											map1.put("amount", amount);	
											map1.put("nameString", nameString);		

											list_coupon.add(map1);

											mSpinerPopWindow.refreshData(list_coupon, 1);
										}
										couponModels.add(couponModel1);
									}

								}

							}else if(type_id.equals("1")){//任意商品抵扣，判断商铺的ID
								if(!store_static.getStore_id().equals("")){
									JSONArray joArray = jsonObject.getJSONArray("store_list");
									for (int j = 0; j < joArray.length(); j++)//判断优惠券适合的商店，存入list
									{
										JSONObject jObject = joArray.getJSONObject(j);
										String store_id = jObject.getString("store_id");
										if(store_static.getStore_id().equals(store_id)){
											if(end_datetime.equals("")){//判断优惠劵有无截止日期

												String nameString = "抵扣券"+amount+"(无限期使用)";
												map1.put("amount", amount);		
												map1.put("nameString", nameString);		

												list_coupon.add(map1);

												mSpinerPopWindow.refreshData(list_coupon, 1);

											}
											else{
												couponModel1.setEnd_datetime(end_datetime);

												String nameString = "抵扣券"+amount+"(截止至"+end_datetime+")";
												map1.put("amount", amount);	
												map1.put("nameString", nameString);		

												list_coupon.add(map1);

												mSpinerPopWindow.refreshData(list_coupon, 1);
											}
											couponModels.add(couponModel1);
										}
									}
								}
							}else if(type_id.equals("2")){
								if(!store_static.getStore_id().equals("")){
									String product_category_id = jsonObject.getString("product_category_id");
									//判断商店ID是否和优惠券指定商品相同，还有品类ID是否存在于购物车中对应类型的商品
									JSONArray joArray = jsonObject.getJSONArray("store_list");
									for (int j = 0; j < joArray.length(); j++)//判断优惠券适合的商店，存入list
									{
										JSONObject joObject = joArray.getJSONObject(j);
										String store_id = joObject.getString("store_id");

										if(store_id.equals(store_static.getStore_id())){//判断商店ID是否相同
											if(product_category_id.equals(store_static.getGoods_list().get(0).getCategory_id())){//判断产品品类ID是否相同	

												double aa = Integer.parseInt(store_static.getGoods_list().get(0).getCount()) * Double.valueOf(store_static.getGoods_list().get(0).getDiscount_price());
												if(required_amount.equals("0")){
													if(end_datetime.equals("")){//判断优惠劵有无截止日期

														String nameString = "抵扣券"+amount+"(无限期使用)";
														map1.put("amount", amount);		
														map1.put("nameString", nameString);		

														list_coupon.add(map1);

														mSpinerPopWindow.refreshData(list_coupon, 1);

													}
													else{
														couponModel1.setEnd_datetime(end_datetime);

														String nameString = "抵扣券"+amount+"(截止至"+end_datetime+")";
														map1.put("amount", amount);	
														map1.put("nameString", nameString);		

														list_coupon.add(map1);

														mSpinerPopWindow.refreshData(list_coupon, 1);
													}
													couponModels.add(couponModel1);
												}
												else if(aa>Double.valueOf(required_amount)){

													if(end_datetime.equals("")){//判断优惠劵有无截止日期

														String nameString = "满"+required_amount+"减"+amount+"(无限期使用)";
														map1.put("amount", amount);		
														map1.put("nameString", nameString);		

														list_coupon.add(map1);

														mSpinerPopWindow.refreshData(list_coupon, 1);
													}
													else{
														couponModel1.setEnd_datetime(end_datetime);
														String nameString = "满"+required_amount+"减"+amount+"(截止至"+end_datetime+")";
														map1.put("amount", amount);	
														map1.put("nameString", nameString);		

														list_coupon.add(map1);

														mSpinerPopWindow.refreshData(list_coupon, 1);
													}
													couponModels.add(couponModel1);
												}

											}
										}
									}
								}
							}else if(type_id.equals("3")){//优惠券指定商品和商店判断
								if(!store_static.getStore_id().equals("")){
									String product_id = jsonObject.getString("product_id");
									JSONArray joArray = jsonObject.getJSONArray("store_list");
									//判断商店ID是否和优惠券指定商品相同
									if(product_id.equals(store_static.getGoods_list().get(0).getId())){//判断购物车商品ID是否相同	
										for (int j = 0; j < joArray.length(); j++)//判断优惠券适合的商店，存入list
										{
											JSONObject joObject = joArray.getJSONObject(j);
											String store_id = joObject.getString("store_id");

											if(store_id.equals(store_static.getStore_id())){
												if(required_amount.equals("0")){

													if(end_datetime.equals("")){//判断优惠劵有无截止日期

														String nameString = "抵扣券"+amount+"(无限期使用)";
														map1.put("amount", amount);		
														map1.put("nameString", nameString);		

														list_coupon.add(map1);

														mSpinerPopWindow.refreshData(list_coupon, 1);

													}
													else{
														couponModel1.setEnd_datetime(end_datetime);

														String nameString = "抵扣券"+amount+"(截止至"+end_datetime+")";
														map1.put("amount", amount);	
														map1.put("nameString", nameString);		

														list_coupon.add(map1);

														mSpinerPopWindow.refreshData(list_coupon, 1);
													}
													couponModels.add(couponModel1);
												}
												else{
													double aa = Integer.parseInt(store_static.getGoods_list().get(0).getCount()) * Double.valueOf(store_static.getGoods_list().get(0).getDiscount_price());
													if(Double.valueOf(store_static.getGoods_list().get(0).getDiscount_price())>Double.valueOf(required_amount)){

														if(end_datetime.equals("")){//判断优惠劵有无截止日期

															String nameString = "满"+required_amount+"减"+amount+"(无限期使用)";
															map1.put("amount", amount);		
															map1.put("nameString", nameString);		

															list_coupon.add(map1);

															mSpinerPopWindow.refreshData(list_coupon, 1);
														}
														else{
															couponModel1.setEnd_datetime(end_datetime);
															String nameString = "满"+required_amount+"减"+amount+"(截止至"+end_datetime+")";
															map1.put("amount", amount);	
															map1.put("nameString", nameString);		

															list_coupon.add(map1);

															mSpinerPopWindow.refreshData(list_coupon, 1);
														}
														couponModels.add(couponModel1);
													}

												}


											}
										}
									}
								}
							}else if(type_id.equals("4")){//优惠券为商品抵扣券
								if(!store_static.getStore_id().equals("")){
									String product_id = jsonObject.getString("product_id");
									if(store_static.getGoods_list().get(0).getId().equals(product_id)){
										if(required_amount.equals("0")){
											if(end_datetime.equals("")){//判断优惠劵有无截止日期

												String nameString = "抵扣券"+amount+"(无限期使用)";
												map1.put("amount", amount);		
												map1.put("nameString", nameString);		

												list_coupon.add(map1);

												mSpinerPopWindow.refreshData(list_coupon, 1);

											}
											else{
												couponModel1.setEnd_datetime(end_datetime);

												String nameString = "抵扣券"+amount+"(截止至"+end_datetime+")";
												map1.put("amount", amount);	
												map1.put("nameString", nameString);		

												list_coupon.add(map1);

												mSpinerPopWindow.refreshData(list_coupon, 1);
											}
											couponModels.add(couponModel1);
										}else{
											double aa = Integer.parseInt(store_static.getGoods_list().get(0).getCount()) * Double.valueOf(store_static.getGoods_list().get(0).getDiscount_price());
											if(aa>Double.valueOf(required_amount)){

												if(end_datetime.equals("")){//判断优惠劵有无截止日期

													String nameString = "满"+required_amount+"减"+amount+"(无限期使用)";
													map1.put("amount", amount);		
													map1.put("nameString", nameString);		

													list_coupon.add(map1);

													mSpinerPopWindow.refreshData(list_coupon, 1);
												}
												else{
													couponModel1.setEnd_datetime(end_datetime);
													String nameString = "满"+required_amount+"减"+amount+"(截止至"+end_datetime+")";
													map1.put("amount", amount);	
													map1.put("nameString", nameString);		

													list_coupon.add(map1);

													mSpinerPopWindow.refreshData(list_coupon, 1);
												}
												couponModels.add(couponModel1);
											}
										}
									}
								}
							}else if(type_id.equals("5")){
								if(!store_static.getStore_id().equals("")){
									String product_category_id = jsonObject.getString("product_category_id");
									if(store_static.getGoods_list().size() > 0 && 
											product_category_id.equals(store_static.getGoods_list().get(0).getCategory_id())){
										if(required_amount.equals("0")){
											if(end_datetime.equals("")){//判断优惠劵有无截止日期

												String nameString = "抵扣券"+amount+"(无限期使用)";
												map1.put("amount", amount);		
												map1.put("nameString", nameString);		

												list_coupon.add(map1);

												mSpinerPopWindow.refreshData(list_coupon, 1);

											}
											else{
												couponModel1.setEnd_datetime(end_datetime);

												String nameString = "抵扣券"+amount+"(截止至"+end_datetime+")";
												map1.put("amount", amount);	
												map1.put("nameString", nameString);		

												list_coupon.add(map1);

												mSpinerPopWindow.refreshData(list_coupon, 1);
											}
											couponModels.add(couponModel1);
										}else{
											double aa = Integer.parseInt(store_static.getGoods_list().get(0).getCount()) * Double.valueOf(store_static.getGoods_list().get(0).getDiscount_price());
											if(aa>Double.valueOf(required_amount)){

												if(end_datetime.equals("")){//判断优惠劵有无截止日期

													String nameString = "满"+required_amount+"减"+amount+"(无限期使用)";
													map1.put("amount", amount);		
													map1.put("nameString", nameString);		

													list_coupon.add(map1);

													mSpinerPopWindow.refreshData(list_coupon, 1);
												}
												else{
													couponModel1.setEnd_datetime(end_datetime);
													String nameString = "满"+required_amount+"减"+amount+"(截止至"+end_datetime+")";
													map1.put("amount", amount);	
													map1.put("nameString", nameString);		

													list_coupon.add(map1);

													mSpinerPopWindow.refreshData(list_coupon, 1);
												}
												couponModels.add(couponModel1);
											}
										}
									}
								}

							}
						}
					}

					// More than one entry means at least one real coupon besides the placeholder.
					// The placeholder text is then shown by default. Otherwise the link for
					// getting coupons replaces the coupon row.
					if(couponModels.size() > 1){//有可用优惠劵
						mTView.setText(list_coupon.get(0).get("nameString").toString());//默认显示第一个
						coupon.setVisibility(View.VISIBLE);
						toGet.setVisibility(View.GONE);
					}else{//无优惠劵,显示去获取页面
						toGet.setVisibility(View.VISIBLE);
						coupon.setVisibility(View.GONE);
					}                                                                                      

				} else if(jo.getString("code").equals("403")){
					Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
				}else if(jo.getString("code").equals("10001")){
					Toast.makeText(getApplicationContext(), "身份信息已过期，请重新登录！", Toast.LENGTH_SHORT).show();
				}

			}
			// The card adapter is rebuilt on each reply with the same cardModels list. In store
			// mode it also gets the cart, so it can work with the cart's prices.
			if(!TextUtils.isEmpty(card_id) && TextUtils.isEmpty(orderSN)){
				ShoppingCardListAdapter adapter = new ShoppingCardListAdapter(
						this, cardModels, coupon_money, e_money,cardModels);
				total_price(coupon_money,e_money, cardModels);
				cardlistView.setAdapter(adapter);
			}else{
				ShoppingCardListAdapter adapter = new ShoppingCardListAdapter(
						this, cardModels, list_StoreModels, coupon_money, e_money,cardModels);
				cardlistView.setAdapter(adapter);
			}
			// Fixes the ListView height to fit all rows, so every card is visible inside the page.
			setListViewHeightBasedOnChildren(cardlistView);//将listView的高度自适应
			cardlistView.setDivider(null);
			// Reprices after each reply, so a new coupon list, balance or card list is reflected
			// in the total at once.
			if(!TextUtils.isEmpty(card_id) && TextUtils.isEmpty(orderSN)){
				total_price(coupon_money,e_money, cardModels);
			}else
				total_price(list_StoreModels, coupon_money,e_money, cardModels);//更新总价

		}
	}
	/**
	 * Measures each row with an unspecified size, because 0 in measure is MeasureSpec.UNSPECIFIED,
	 * and adds the divider height between rows. For example, 3 rows of 120 px with a 2 px divider
	 * give 364 px. It returns early when the view or its adapter is null.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) 
	{
		if(listView == null) 
			return;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) 
			return;
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
		{ 
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Rebuilds jsonArray_cards from the checked cards and sends each card's used_times as
	 * used_amount. total_price also overwrites this array, using amounts taken from the price.
	 */
	public void do_card(List<CardModel> cardModels) throws JSONException 
	{
		jsonArray_cards = new JSONArray();
		for (int i = 0; i < cardModels.size(); i++) 
		{
			if(cardModels.get(i).getIs_check().equals("true")){
				JSONObject jsonObject_cards_true = new JSONObject();
				jsonObject_cards_true.put("id", cardModels.get(i).getId());
				jsonObject_cards_true.put("used_amount", cardModels.get(i).getUsed_times());
				jsonArray_cards.put(jsonObject_cards_true);
			}
		}

	}

	/**
	 * The store-mode total is the sum of count times discount price over every goods item of every
	 * store. A coupon is then taken off, with a floor of zero, and the checked cards are drawn
	 * down in list order.
	 */
	public void total_price(List<StoreModel> list_StoreModels,String coupon_money,String e_money, List<CardModel> cardModels) throws JSONException {
		Double price_s = 0.0;
		Double price_a = 0.0;
		Double balance = 0.0;
		Double xiaoche = 0.0;
		Double aa = 0.0;
		Double total_price = 0.0;
		for (int i = 0; i < list_StoreModels.size(); i++) {
			for (int j = 0; j < list_StoreModels.get(i).getGoods_list().size(); j++) {
				// Each item needs a parseable count and discount price, or parsing throws.
				Double goods = (Double)(Integer.parseInt( list_StoreModels.get(i).getGoods_list().get(j).getCount()) * Double.valueOf(list_StoreModels.get(i).getGoods_list().get(j).getDiscount_price())); //先在单个商品上乘，然后再在店铺上加，最后总价上加
				price_s += goods;

			}
			
			// price_s accumulates across stores, so after the last store total_price holds the
			// grand total. An empty cart gives 0.0.
			total_price = price_s;

		}

		List<CardModel> cardModels_true = new ArrayList<CardModel>();
		// Resetting here means jsonArray_cards lists only cards that are checked now.
		jsonArray_cards = new JSONArray();
		for (int i = 0; i < cardModels.size(); i++) {
			if(cardModels.get(i).getIs_check().equals("true")){
				cardModels_true.add(cardModels.get(i));
			}
		}
		Log.e("cardModels_true个数", new StringBuilder().append(cardModels_true.size()).toString());
		if(coupon_money!=null){
			total_price = total_price - Double.valueOf(coupon_money);
			if(total_price < 0)
				total_price = 0.0;
		}
		// Each checked card pays the smaller of its balance and what is still owed. For example, a
		// total of 150 with a 20 coupon leaves 130. Card A with balance 100 pays 100.00 and leaves
		// 30, card B with balance 80 pays 30.00 and leaves 0, and any later checked card gets
		// 0.00.
		for (int j = 0; j < cardModels_true.size(); j++) {
			balance = Double.valueOf(cardModels_true.get(j).getAvailable_times()) - Double.valueOf(cardModels_true.get(j).getUsed_times());
			JSONObject jsonObject_card_true = new JSONObject();
			if(total_price>balance){
				jsonObject_card_true.put("id",cardModels_true.get(j).getId());
				BigDecimal balanceString = new BigDecimal(balance.doubleValue());
				balanceString = balanceString.setScale(2,
						BigDecimal.ROUND_HALF_UP);
				jsonObject_card_true.put("used_amount",new StringBuilder().append(balanceString).toString());
				total_price = total_price - balance;
			}else{
				jsonObject_card_true.put("id",cardModels_true.get(j).getId());
				BigDecimal total_priceString = new BigDecimal(total_price.doubleValue());
				total_priceString = total_priceString.setScale(2,
						BigDecimal.ROUND_HALF_UP);
				jsonObject_card_true.put("used_amount",new StringBuilder().append(total_priceString).toString());
				total_price = 0.0;
			}
			jsonArray_cards.put(jsonObject_card_true);
		}
		// The remainder is rounded half-up to two places. It becomes price_display and the label
		// text, which the submit paths compare against or parse.
		BigDecimal total_priceStr = new BigDecimal(total_price.doubleValue());
		total_priceStr = total_priceStr.setScale(2,
				BigDecimal.ROUND_HALF_UP);
		price_display = Double.valueOf(new StringBuilder().append(total_priceStr).toString());
		priceallTextView.setText(new StringBuilder().append(total_priceStr).toString());

	}



	/**
	 * The card-mode total starts from tv times market_price, for example 2 × 50 = 100.0. It then
	 * follows the same coupon floor and card drawdown rules as the store-mode total_price.
	 */
	public void total_price(String coupon_money,String e_money, List<CardModel> cardModels) throws JSONException {
		Double price_s = 0.0;
		Double price_a = 0.0;
		Double balance = 0.0;
		Double xiaoche = 0.0;
		Double aa = 0.0;

		Double total_price = Integer.parseInt(tv) * Double.valueOf(market_price);
		



		List<CardModel> cardModels_true = new ArrayList<CardModel>();
		jsonArray_cards = new JSONArray();
		for (int i = 0; i < cardModels.size(); i++) {
			if(cardModels.get(i).getIs_check().equals("true")){
				cardModels_true.add(cardModels.get(i));
			}
		}
		Log.e("cardModels_true个数", new StringBuilder().append(cardModels_true.size()).toString());
		if(coupon_money!=null){
			total_price = total_price - Double.valueOf(coupon_money);
			if(total_price < 0)
				total_price = 0.0;
		}
		for (int j = 0; j < cardModels_true.size(); j++) {
			balance = Double.valueOf(cardModels_true.get(j).getAvailable_times()) - Double.valueOf(cardModels_true.get(j).getUsed_times());
			JSONObject jsonObject_card_true = new JSONObject();
			if(total_price>balance){
				jsonObject_card_true.put("id",cardModels_true.get(j).getId());
				BigDecimal balanceString = new BigDecimal(balance.doubleValue());
				balanceString = balanceString.setScale(2,
						BigDecimal.ROUND_HALF_UP);
				jsonObject_card_true.put("used_amount",new StringBuilder().append(balanceString).toString());
				total_price = total_price - balance;
			}else{
				jsonObject_card_true.put("id",cardModels_true.get(j).getId());
				BigDecimal total_priceString = new BigDecimal(total_price.doubleValue());
				total_priceString = total_priceString.setScale(2,
						BigDecimal.ROUND_HALF_UP);
				jsonObject_card_true.put("used_amount",new StringBuilder().append(total_priceString).toString());
				total_price = 0.0;
			}
			jsonArray_cards.put(jsonObject_card_true);
		}
		BigDecimal total_priceStr = new BigDecimal(total_price.doubleValue());
		total_priceStr = total_priceStr.setScale(2,
				BigDecimal.ROUND_HALF_UP);
		price_display = Double.valueOf(new StringBuilder().append(total_priceStr).toString());
		priceallTextView.setText(new StringBuilder().append(total_priceStr).toString());




	}



	/**
	 * Turns the cart into JSON. jsonArray_store gets one object per store, while jsonArray_goods
	 * and store_id__ are replaced per store, so after the loop they hold the last store. With a
	 * single store, all three agree.
	 */
	private void dolist() throws JSONException  {//把购物车商品存入json

		jsonArray_store = new JSONArray();
		for (int i = 0; i < list_StoreModels.size(); i++) {
			JSONObject jsonObject_store = new JSONObject();//存商店的
			jsonObject_store
			.put("store_id", list_StoreModels.get(i).getStore_id());
			JSONArray goods_list = new JSONArray();

			Store store = new Store();
			store_id__ = list_StoreModels.get(i).getStore_id();
			store.setStore_id(list_StoreModels.get(i).getStore_id());
			jsonArray_goods = new JSONArray();//创建一个对象
			for (int j = 0; j < list_StoreModels.get(i).getGoods_list().size(); j++) {
				Good good = new Good();
				JSONObject jsonObject_good = new JSONObject();//存商品的
				jsonObject_good.put("goods_id",list_StoreModels.get(i)
						.getGoods_list().get(j).getId());
				jsonObject_good.put("count", list_StoreModels.get(i).getGoods_list().get(j).getCount());
				good.setGoods_id(list_StoreModels.get(i)
						.getGoods_list().get(j).getId());
				good.setCount(list_StoreModels.get(i).getGoods_list().get(j).getCount());
				jsonArray_goods.put(jsonObject_good);//放进商品
				store.getGoods_list().add(good);//放进数组
				goods_list.put(jsonObject_good);
			}
			storelist.getStore_list().add(store);
			jsonObject_store.put("goods_list", goods_list);
			jsonArray_store.put(jsonObject_store);//放进店铺
			Log.e("shangdian", storelist.toString());
		}
	}





	//在线支付金额为0时，直接通知服务器支付订单
	private void order_payment(String order_sn) {
		// Settles an order whose online amount is 0.00. pushData was already set by the submit
		// path that led here, and the reply reaches the ORDER_PAYMENT branch, which opens the
		// finished screen.
		JSONObject params_coupon = new JSONObject();
		try {
			params_coupon.put("order_sn", order_sn);
			params_coupon.put("online_amount", "0.00");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params_coupon, com.evrilix.app.core.application.Constant.Server2.ORDER_PAYMENT,this);
	}


	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		// The popup is dismissed first, whichever button was pressed.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.pay:
				showProgressDialog("请稍后", "正在努力加载......");
				try {
					// Same submission as the wash path, but appointmentDate is the time string
					// saved on store_static. That string is the default time from initview.
					dolist();//存入json 
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				pushData = PushData.getInstance();
				JSONObject params_add = new JSONObject();
				try {
					params_add.put("coupon_id", coupon_id);
					params_add.put("e_coin", e_coin);
					params_add.put("appointmentDate", store_static.getTime());
					params_add.put("goods_list", jsonArray_goods);
					params_add.put("card_list", jsonArray_cards);
					params_add.put("store_id", store_id__);
					params_add.put("order_sn", orderSN==null?"":orderSN);

				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				pushData.httpClientPostSendWithToken(params_add, Constant.Server3.ADD,new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

						if (jo == null) {
							hideProgressDialog();
							Toast.makeText(ShoppingSubmitActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();

						}else{
							if (jo.getString("code").equals("200")) {
								Log.e("下订单", jo.toString());
								String online_amount = jo.getString("online_amount");
								String order_total_sn = jo.getString("total_sn");
								String order_sn = jo.getString("order_sn");
								String price_displayString = new BigDecimal(
										price_display.doubleValue()).setScale(2,
												BigDecimal.ROUND_HALF_UP).toString();
								Log.e("zongjia", new StringBuilder().append(price_displayString)
										.toString());
								// As in the wash path, the client goes on only when online_amount
								// matches price_display. Zero is settled through order_payment,
								// and any other amount opens the payment screen with type "1" and
								// iswashwater 3.
								if( online_amount.equals(price_displayString)){
									if(price_displayString.equals("0.00"))
									{
										//有时候订单的金额全部用卡券抵消，最后在线支付为0，不用去支付了，就直接通知服务器修改订单状态
										order_payment(order_sn);
									}
									else
									{
										Intent intent = new Intent(ShoppingSubmitActivity.this,ShoppingZhifuActivity.class);
										intent.putExtra("online_amount", online_amount);
										intent.putExtra("order_total_sn", order_total_sn);
										intent.putExtra("order_sn", order_sn);
										intent.putExtra("type", "1");
										intent.putExtra("iswashwater",3);
										startActivity(intent);
										finish();
									}
								}
							}else if(jo.getString("code").equals("403")){
								Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
								hideProgressDialog();

							}else if(jo.getString("code").equals("10001")){
								Toast.makeText(getApplicationContext(), "身份信息已过期，请重新登录！", Toast.LENGTH_SHORT).show();
								hideProgressDialog();
							}
							hideProgressDialog();
						}
					}
				});
				break;
			case R.id.alter:
				// Reopens the date picker from the default time string datetime1.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						ShoppingSubmitActivity.this, datetime1, goodsType,timeAM,timePM,isLimeted);
				dateTimePicKDialog.dateTimePicKDialog(time);
				break;
			default:
				break;
			}
		}
	};

    /**
     * Pays a card order whose payable total rounded to 0.00. It sends the order_sn and
     * online_amount from the create reply, the batch field from the Intent, and an empty
     * transaction_id. The reply reaches the CARD_ORDER_PAYMENT branch.
     */
    public void xx(){
		pushData = PushData.getInstance();
		JSONObject params_add = new JSONObject();
		try {
			params_add.put("order_sn", order_sn);
			params_add.put("online_amount", online_amount); 
			params_add.put("batch", batch);
			params_add.put("transaction_id", "");

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params_add, Constant.Server1.CARD_ORDER_PAYMENT,this);

	
	}
}
