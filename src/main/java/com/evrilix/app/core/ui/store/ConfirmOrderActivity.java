/*
 * Builds an order confirmation screen for one product passed in as a ConfirmOrder, where the user
 * picks an appointment time, a coupon and stored-value cards before the order is created. onCreate
 * reads the intent and uses goodsType to choose the product_type code and which rows show. Each
 * onResume fires three requests: usable cards, store hours and usable coupons. The hours reply
 * sets am, pm and the minimum bookable time, which the date picker listener later checks against.
 * calculatedPrice recomputes the payable amount and the card_list JSON whenever cards or the
 * coupon change, and submitOrder sends that JSON before opening the payment screen.
 */
package com.evrilix.app.core.ui.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.cache.util.NoDoubleClickListener;
import com.evrilix.app.core.adapter.CardAdapter;
import com.evrilix.app.core.adapter.CouponPopwinAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Card;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.bean.Coupon;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.coupon.Me_coupon_freeActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.slidedatetimepicker.SlideDateTimeDialogFragment;
import com.evrilix.app.core.widget.slidedatetimepicker.SlideDateTimeListener;
import com.evrilix.app.core.widget.slidedatetimepicker.SlideDateTimePicker;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title-bar, header and jump views; most form widgets live
 * in the card list's header view rather than in the activity layout.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Most of these are looked up in the inflated header view; price_tv and confirmorder_button
	 * come from the activity layout itself.
	 */
	private TextView storename_tv,storeaddress_tv,store_business_hours_tv,goods_name_tv,goods_price_tv,goods_count_tv,appointment_time_tv,total_count_tv,coupon_tv,price_tv,confirmorder_button,activation_card_tv,toGet;
	/**
	 * Mirror the date and time currently chosen in the picker, with month in Calendar's zero-based
	 * numbering (March is 2); the picker's change callbacks compare against them to tell a real
	 * change from a repeat.
	 */
	private int year, month, day, hour, minute;
	/**
	 * Cards shown under the header; each Card's Is_checked is the string "true" or "false" and
	 * decides which cards calculatedPrice deducts from.
	 */
	private List<Card> list_data;
	private CardAdapter adapter;
	private ListView card_listview;
	private ImageView goods_logo_img,backImg;
	private RelativeLayout coupon_rl;
	private LinearLayout store_ll,suv_mpv_ll,card_ll,appointment_time_ll,moreLL,xiaoxitiaozhuan,shouyetiaozhuan;
	private PopupWindow popupWindow;
	private CouponPopwinAdapter adapter_coupon;
	/**
	 * Product, store and price data from the previous screen; every price step parses its price
	 * and count strings, so both must be numeric.
	 */
	private ConfirmOrder confirmOrder;
	/**
	 * Coupon currently applied; calculatedPrice subtracts its amount, so the amount must always be
	 * a numeric string, starting at "0" for the no-coupon placeholder.
	 */
	private Coupon coupon_selected = new Coupon();
	/**
	 * Coupon choices for the popup; index 0 is always the no-coupon placeholder added in onCreate,
	 * and the coupon reply only replaces the entries after it.
	 */
	private List<Coupon> data_coupon;
	private View view_head,view_bottom;
	/**
	 * Rebuilt on every calculatedPrice call with one {id, used_amount} object per card that pays
	 * part of the order; submitOrder sends it as card_list.
	 */
	private JSONArray card_final_JsonArray;
	/**
	 * type is the product_type passed on to the payment screen; batch stays empty unless goodsType
	 * is 4 or 5, when onCreate reads it from the intent.
	 */
	private String type,batch = "";
	/**
	 * Static handle to the current instance, set in onCreate before initView, which already writes
	 * the selection fields through it; the picker listener reads and writes those fields through
	 * it too.
	 */
	private static ConfirmOrderActivity self = null;
	private int goodsType;
	/**
	 * Set to now in initView, then recomputed from the store hours by the hours reply; changeTime
	 * snaps picks at or before it back to it.
	 */
	private Calendar minAppointmentTimeCalendar;//最小可预约的时间
	/**
	 * Closing time on the minimum's date; the picker's OK check only runs for picks later than
	 * both the minimum and this time.
	 */
	private Calendar maxBusinessTime;//营业结束时间
	private Calendar maxBusinessTime_placeholder_unused;
	/**
	 * Opening time on the minimum's date; the hours reply copies it into calMin to classify the
	 * default shown time.
	 */
	private Calendar minBusinessTime;//营业开始时间
	/**
	 * Opening time split on ':' into hour and minute strings, so "08:30" gives ["08","30"]; it
	 * stays null until the hours reply arrives, and every Integer.parseInt of am[0] or am[1]
	 * depends on it.
	 */
	private String[] am;//上午营业时间,时和分
	/**
	 * Closing time split the same way, so "18:00" gives ["18","00"].
	 */
	private String[] pm;//下午营业结束时间,时和分
	private LinearLayout store_time_ll;
	/**
	 * appointment_time_tv is written with this pattern and parsed back with it before the picker
	 * opens, so text in any other form makes the picker tap return early.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	/**
	 * Category ids above the product's own category; coupon types 2 and 5 also match when their
	 * category id is in this list. onCreate replaces it with the intent extra.
	 */
	private ArrayList<String> parentIdsList = new ArrayList<String>();//上级分类ID
	/**
	 * One builder is reused for every picker opening; the change callbacks push snapped values
	 * into it through setCurrentDate and setCurrentHourAndMinute.
	 */
	private SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
	/**
	 * Drop-down panel toggled by the more button; initView hides it at start.
	 */
	private LinearLayout xiaoxixx;
	
	/**
	 * Order matters: initView must run before the placeholder is added because it creates
	 * data_coupon, and the intent must be read before any text is taken from confirmOrder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_confirmorder);
		self = this;
		initView();
		// The placeholder coupon (id "-1", amount "0") goes first so the popup always offers a
		// no-coupon choice; coupon_selected starts as a copy of it, so calculatedPrice subtracts
		// nothing until the user picks.
		Coupon coupon_ = new Coupon();
		coupon_.setCoupon_name("不使用优惠券");
		coupon_.setAmount("0");
		coupon_.setCoupon_id("-1");
		data_coupon.add(coupon_);
		coupon_selected.setCoupon_name("不使用优惠券");
		coupon_selected.setAmount("0");
		coupon_selected.setCoupon_id("-1");
		
		Intent intent = getIntent();
		// confirmOrder is cast from the serializable extra; every later text, price and request
		// step reads from it.
		confirmOrder = (ConfirmOrder) intent.getSerializableExtra("confirmOrder");
		parentIdsList = intent.getStringArrayListExtra("parentIdsList");
		goodsType = intent.getIntExtra("goodsType", 0);
		// goodsType picks the product_type code and which rows show: 0, 2 and 3 give "1"; 1 gives
		// "3" and swaps the appointment row for the SUV row; 4 and 5 give "2", read batch and hide
		// the store, appointment, hours and subtotal rows, with 4 also hiding cards and the
		// footer; 6 gives "4" and 7 gives "5". Any other value leaves type null.
		if (goodsType==0) {
			type = "1";
		}else if(goodsType==1){
			type = "3";
			suv_mpv_ll.setVisibility(View.VISIBLE);
			appointment_time_ll.setVisibility(View.GONE);
		}else if (goodsType==2) {
			type = "1";
		}else if (goodsType==3) {
			type = "1";
		}else if (goodsType==4) {
			batch = intent.getStringExtra("batch");
			store_ll.setVisibility(View.GONE);
			appointment_time_ll.setVisibility(View.GONE);
			store_time_ll.setVisibility(View.GONE);
			total_count_tv.setVisibility(View.GONE);
			card_ll.setVisibility(View.GONE);
			view_bottom.setVisibility(View.GONE);
			type = "2";
		}else if (goodsType==5) {
			batch = intent.getStringExtra("batch");
			store_ll.setVisibility(View.GONE);
			appointment_time_ll.setVisibility(View.GONE);
			
			store_time_ll.setVisibility(View.GONE);
			total_count_tv.setVisibility(View.GONE);
			type = "2";
		}else if (goodsType==6) {
			type = "4";
		}else if (goodsType==7) {
			type = "5";
		}
		storename_tv.setText(confirmOrder.getStore_name());
		storeaddress_tv.setText(confirmOrder.getStore_address());
		goods_name_tv.setText(confirmOrder.getProduct_name());
		// Universal Image Loader loads the product logo from its URL into the header image.
		ImageLoader.getInstance().displayImage(confirmOrder.getProduct_logo(), goods_logo_img);
		goods_price_tv.setText("￥"+confirmOrder.getProduct_price());
		goods_count_tv.setText("X"+confirmOrder.getProduct_count());
		// The subtotal is price times count, rounded to two places by stringManipulation: price
		// "12.5" and count "3" give 37.50. Here the count must parse as an int, while the next
		// line and calculatedPrice parse it as a double.
		total_count_tv.setText("共"+confirmOrder.getProduct_count()+"件商品  小计:￥"+stringManipulation(Double.valueOf(confirmOrder.getProduct_price())*Integer.parseInt(confirmOrder.getProduct_count())));
		// The payable amount starts equal to the subtotal; the card and coupon replies later call
		// calculatedPrice to replace it.
		price_tv.setText(""+stringManipulation(Double.parseDouble(confirmOrder.getProduct_price())*Double.parseDouble(confirmOrder.getProduct_count())));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests run on every resume, so returning from the coupon-claim or card-activation
		// screens reloads cards and coupons and resets the chosen coupon to the placeholder.
		requestData();
	}
	/**
	 * Looks up every view, wires the click listeners and sets up the card list with its adapter;
	 * onCreate calls it before reading the intent.
	 */
	private void initView() {
		// Header and footer are inflated without a parent and later attached to card_listview, so
		// their child views must be found through view_head rather than findViewById.
		view_head = LayoutInflater.from(this).inflate(R.layout.confirmorder_head, null);
		view_bottom =  LayoutInflater.from(this).inflate(R.layout.confirmorder_bottom, null);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan=(LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		storename_tv=(TextView) view_head.findViewById(R.id.storename_tv);
		storeaddress_tv=(TextView) view_head.findViewById(R.id.storeaddress_tv);
		store_business_hours_tv=(TextView) view_head.findViewById(R.id.store_business_hours_tv);
		goods_logo_img=(ImageView) view_head.findViewById(R.id.goods_logo_img);
		goods_name_tv=(TextView) view_head.findViewById(R.id.goods_name_tv);
		goods_price_tv=(TextView) view_head.findViewById(R.id.goods_price_tv);
		goods_count_tv=(TextView) view_head.findViewById(R.id.goods_count_tv);
		appointment_time_tv=(TextView) view_head.findViewById(R.id.appointment_time_tv);
		total_count_tv=(TextView) view_head.findViewById(R.id.total_count_tv);
		coupon_tv=(TextView) view_head.findViewById(R.id.coupon_tv);
		activation_card_tv=(TextView) view_head.findViewById(R.id.activation_card_tv);
		store_ll=(LinearLayout) view_head.findViewById(R.id.store_ll);
		store_time_ll=(LinearLayout) view_head.findViewById(R.id.store_time_ll);
		appointment_time_ll=(LinearLayout) view_head.findViewById(R.id.appointment_time_ll);
		suv_mpv_ll=(LinearLayout) view_head.findViewById(R.id.suv_mpv_ll);
		card_ll=(LinearLayout) view_head.findViewById(R.id.card_ll);
		coupon_rl=(RelativeLayout) view_head.findViewById(R.id.coupon_rl);
		toGet=(TextView) view_head.findViewById(R.id.toGet);
		
		price_tv=(TextView) findViewById(R.id.price_tv);
		backImg=(ImageView) findViewById(R.id.backImg);
		moreLL=(LinearLayout) findViewById(R.id.moreLL);
		confirmorder_button=(TextView) findViewById(R.id.confirmorder_button);
		// The card list sits in the activity layout and hosts the header and footer views.
		card_listview=(ListView) findViewById(R.id.card_listview);
		
		backImg.setOnClickListener(this);
		moreLL.setOnClickListener(this);
		appointment_time_ll.setOnClickListener(this);
		coupon_rl.setOnClickListener(this);
		toGet.setOnClickListener(this);
		confirmorder_button.setOnClickListener(this);
		activation_card_tv.setOnClickListener(this);
		list_data = new ArrayList<Card>();
		adapter = new CardAdapter(this, list_data);
		// Header and footer are added before setAdapter, which older Android versions require, and
		// with isSelectable false so tapping them does not fire the item listener.
		card_listview.addHeaderView(view_head, null, false);
		card_listview.addFooterView(view_bottom, null, false);
		card_listview.setAdapter(adapter);
		data_coupon = new ArrayList<Coupon>();
		// position counts the header row, so the handler indexes list_data by id instead; this
		// relies on CardAdapter reporting each card's list index as its item id.
		card_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Flips the string flag between "true" and "false"; a card with any other value is
				// left unchanged but still triggers a recount.
				if (list_data.get((int) id).getIs_checked().equals("true")) {
					list_data.get((int)id).setIs_checked("false");
				}else if (list_data.get((int)id).getIs_checked().equals("false")) {
					list_data.get((int)id).setIs_checked("true");
				}
				adapter.notifyDataSetChanged();
				calculatedPrice();
			}
		});
		// Until the hours reply arrives, the picker selection is seeded with the current moment.
		minAppointmentTimeCalendar = Calendar.getInstance();
		//默认选择最小可选时间
		self.year = minAppointmentTimeCalendar.get(Calendar.YEAR);
		self.month = minAppointmentTimeCalendar.get(Calendar.MONTH);
		self.day = minAppointmentTimeCalendar.get(Calendar.DATE);
		self.hour = minAppointmentTimeCalendar.get(Calendar.HOUR_OF_DAY);
		self.minute = minAppointmentTimeCalendar.get(Calendar.MINUTE);
	}

	/**
	 * Fires three independent requests whose replies may arrive in any order; the card and coupon
	 * callbacks end by calling calculatedPrice, and the hours callback sets the shown appointment
	 * time and the picker bounds.
	 */
	private void requestData(){
		//请求可用储值卡。
		JSONObject params_card = new JSONObject();
		// Usable stored-value cards are requested with an empty body; a reply whose code is not
		// "200" only shows its message.
		PushData.getInstance().httpClientPostSendWithToken(params_card, Constant.Server1.CARD_USABLE, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo)throws JSONException {
				if (jo != null) {
					if (jo.getString("code").equals("200")) {
						Log.e("可用储值卡jo", jo.toString());
						JSONArray jsonArray = jo.getJSONArray("card_list");
						// Clearing first keeps a repeat resume from listing every card twice.
						list_data.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Card card = new Card();
							card.setId(jsonObject.getString("id"));
							card.setBalance(jsonObject.getString("balance"));
							card.setAvailable_times(jsonObject.getString("available_times"));
							card.setEnd_datetime(jsonObject.getString("end_datetime"));
							card.setBuy_datetime(jsonObject.getString("buy_datetime"));
							card.setName(jsonObject.getString("name"));
							card.setCategory_id(jsonObject.getString("category_id"));
							card.setUsed_times(jsonObject.getString("used_times"));
							card.setStart_datetime(jsonObject.getString("start_datetime"));
							
							list_data.add(card);
							//代金券不能使用储值卡
							if (goodsType==4) {
								list_data.clear();
							}
						}
						adapter.notifyDataSetChanged();
						// Recount so the card deductions are rebuilt from the fresh list.
						calculatedPrice();
					}else {
						// On failure the server's message is shown and the list keeps its previous
						// contents.
						Toast.makeText(ConfirmOrderActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		//营业时间
		JSONObject params_worktime = new JSONObject();
		try {
			// Store hours are requested for this order's store.
			params_worktime.put("storeId", confirmOrder.getStore_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushData.getInstance().httpClientPostSendWithToken(params_worktime, Constant.Server3.STORE_WORKTIME, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo)throws JSONException {
				if (jo!=null) {
					if (jo.getString("code").equals("200")) {
						Log.e("营业时间jo", jo.toString());
						
						String timeAM = jo.getString("timeAM");
						String timePM = jo.getString("timePM");
						
						store_business_hours_tv.setText("营业时间: "+timeAM+"--"+timePM);
						
                        // Both times must contain ':'; a value without one yields a one-element
                        // array, and the later am[1] or pm[1] access throws.
                        am = timeAM.split(":");
						pm = timePM.split(":");
						
						// The minimum is rebuilt from now on each reply: goodsType 0 and 1 add one
						// day, 2 adds two days, 3 adds ten minutes and then skips the weekend, and
						// any other type stays at now.
						minAppointmentTimeCalendar = Calendar.getInstance();
						MLog.i("goodsType:"+goodsType);
						//逻辑,算出最小可预约时间
						if (goodsType==0||goodsType==1) {
							//洗车、SUV/MPV,预约时间最少的比现在晚1天
							minAppointmentTimeCalendar.add(Calendar.DATE, 1);
						}else if(goodsType==2){
							//小保养,预约时间至少比现在晚2天
							minAppointmentTimeCalendar.add(Calendar.DATE, 2);
						}else if(goodsType==3){
							//代办年审,周六周日不能选择,预约最小期限,离现在时间10分钟
							
							//预约最少10分钟,在预约时间的基础上加10分钟
							minAppointmentTimeCalendar.add(Calendar.MINUTE, 10);
							//预约日期,如果算出来后是周六周日,周六的下周一,周日的下周一
							int compareTo7 = minAppointmentTimeCalendar.get(Calendar.DAY_OF_WEEK)-1;
							// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so minus one gives 6
							// for Saturday and 0 for Sunday; Saturday moves two days and Sunday
							// one, both landing on Monday.
							if (compareTo7==6) {
								minAppointmentTimeCalendar.add(Calendar.DATE, 2);
							}else if (compareTo7==0) {
								minAppointmentTimeCalendar.add(Calendar.DATE, 1);
							}
						}
						
						//现在加n天,年月日相等,时分不等
						Calendar amDate = Calendar.getInstance();
						// amDate and pmDate carry the minimum's date with the opening and closing
						// times; seconds and milliseconds keep the current instant's values, since
						// only the listed fields are set.
						amDate.set(Calendar.YEAR, minAppointmentTimeCalendar.get(Calendar.YEAR));
						amDate.set(Calendar.MONTH, minAppointmentTimeCalendar.get(Calendar.MONTH));
						amDate.set(Calendar.DATE, minAppointmentTimeCalendar.get(Calendar.DATE));
						amDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(am[0]));
						amDate.set(Calendar.MINUTE, Integer.parseInt(am[1]));
						
						Calendar pmDate = Calendar.getInstance();
						pmDate.set(Calendar.YEAR, minAppointmentTimeCalendar.get(Calendar.YEAR));
						pmDate.set(Calendar.MONTH, minAppointmentTimeCalendar.get(Calendar.MONTH));
						pmDate.set(Calendar.DATE, minAppointmentTimeCalendar.get(Calendar.DATE));
						pmDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pm[0]));
						pmDate.set(Calendar.MINUTE, Integer.parseInt(pm[1]));
						
						
						//预约时间早于上午营业时间
						if(isBig(amDate.getTime(), minAppointmentTimeCalendar.getTime())){
							//被预约时间上午营业时间比minAppointmentTimeCalendar晚
							minAppointmentTimeCalendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
							minAppointmentTimeCalendar.set(Calendar.MINUTE,Integer.parseInt(am[1]));
						}
						//预约时间晚于下午营业结束时间
						else if(isBig(minAppointmentTimeCalendar.getTime(),pmDate.getTime())){
							//minAppointmentTimeCalendar比被预约时间下午营业时间晚
							minAppointmentTimeCalendar.add(Calendar.DATE, 1);
							minAppointmentTimeCalendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
							minAppointmentTimeCalendar.set(Calendar.MINUTE,Integer.parseInt(am[1]));
						}
						
						MLog.i("最小可预约时间:"+minAppointmentTimeCalendar.getTime().toString());
						// These bound the business day of the final minimum: minBusinessTime is
						// its opening and maxBusinessTime its closing, and maxBusinessTime stays
						// set for the picker's OK check.
						minBusinessTime = Calendar.getInstance();
						minBusinessTime.set(Calendar.YEAR, minAppointmentTimeCalendar.get(Calendar.YEAR));
						minBusinessTime.set(Calendar.MONTH, minAppointmentTimeCalendar.get(Calendar.MONTH));
						minBusinessTime.set(Calendar.DATE, minAppointmentTimeCalendar.get(Calendar.DATE));
						minBusinessTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(am[0]));
						minBusinessTime.set(Calendar.MINUTE, Integer.parseInt(am[1]));
						
						maxBusinessTime = Calendar.getInstance();
						maxBusinessTime.set(Calendar.YEAR, minAppointmentTimeCalendar.get(Calendar.YEAR));
						maxBusinessTime.set(Calendar.MONTH, minAppointmentTimeCalendar.get(Calendar.MONTH));
						maxBusinessTime.set(Calendar.DATE, minAppointmentTimeCalendar.get(Calendar.DATE));
						maxBusinessTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pm[0]));
						maxBusinessTime.set(Calendar.MINUTE, Integer.parseInt(pm[1]));
						
						// cal0Min is midnight of that day; calMin and calMax copy the opening and
						// closing times so the default can be placed in a band.
						Calendar cal0Min = Calendar.getInstance();
						cal0Min.set(Calendar.YEAR, minBusinessTime.get(Calendar.YEAR));
						cal0Min.set(Calendar.MONTH, minBusinessTime.get(Calendar.MONTH));
						cal0Min.set(Calendar.DATE, minBusinessTime.get(Calendar.DATE));
						cal0Min.set(Calendar.HOUR_OF_DAY, 0);
						cal0Min.set(Calendar.MINUTE, 0);
						
						Calendar calNomal = Calendar.getInstance();
						calNomal.set(Calendar.YEAR, minAppointmentTimeCalendar.get(Calendar.YEAR));
						calNomal.set(Calendar.MONTH, minAppointmentTimeCalendar.get(Calendar.MONTH));
						calNomal.set(Calendar.DATE, minAppointmentTimeCalendar.get(Calendar.DATE));
						calNomal.set(Calendar.HOUR_OF_DAY, minAppointmentTimeCalendar.get(Calendar.HOUR_OF_DAY));
						calNomal.set(Calendar.MINUTE, minAppointmentTimeCalendar.get(Calendar.MINUTE));
						
						Calendar calMin = Calendar.getInstance();
						calMin.set(Calendar.YEAR, minBusinessTime.get(Calendar.YEAR));
						calMin.set(Calendar.MONTH, minBusinessTime.get(Calendar.MONTH));
						calMin.set(Calendar.DATE, minBusinessTime.get(Calendar.DATE));
						calMin.set(Calendar.HOUR_OF_DAY, minBusinessTime.get(Calendar.HOUR_OF_DAY));
						calMin.set(Calendar.MINUTE, minBusinessTime.get(Calendar.MINUTE));
						
						Calendar calMax = Calendar.getInstance();
						calMax.set(Calendar.YEAR, maxBusinessTime.get(Calendar.YEAR));
						calMax.set(Calendar.MONTH, maxBusinessTime.get(Calendar.MONTH));
						calMax.set(Calendar.DATE, maxBusinessTime.get(Calendar.DATE));
						calMax.set(Calendar.HOUR_OF_DAY, maxBusinessTime.get(Calendar.HOUR_OF_DAY));
						calMax.set(Calendar.MINUTE, maxBusinessTime.get(Calendar.MINUTE));
						
						Calendar cal24Max = Calendar.getInstance();
						cal24Max.set(Calendar.YEAR, maxBusinessTime.get(Calendar.YEAR));
						cal24Max.set(Calendar.MONTH, maxBusinessTime.get(Calendar.MONTH));
						cal24Max.set(Calendar.DATE, maxBusinessTime.get(Calendar.DATE));
						// Hour 24 is accepted by the lenient default Calendar and rolls over to
						// 00:00 of the next day, so cal24Max marks the end of the business day's
						// date.
						cal24Max.set(Calendar.HOUR_OF_DAY, 24);
						cal24Max.set(Calendar.MINUTE, 0);
						
						// The default shown time calNomal starts at the minimum and is placed in
						// one of the day's bands: before opening moves it to opening, inside hours
						// keeps it, and after closing until midnight sets it to that same date's
						// opening time.
						if (goodsType==0||goodsType==1) {
							//洗车、SUV/MPV
							if(isBig(calNomal.getTime(), cal0Min.getTime())&&isBig(calMin.getTime(), calNomal.getTime())){
								//在0点到上午营业时间之间
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}else if(isBig(calNomal.getTime(), calMin.getTime())&&isBig(calMax.getTime(), calNomal.getTime())){
								//在营业时间内,不调整
							}else if(isBig(calNomal.getTime(), calMax.getTime())&&isBig(cal24Max.getTime(),calNomal.getTime())){
								//在营业结束到24点之间
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}
						}else if(goodsType==2){
							//小保养
							if(isBig(calNomal.getTime(), cal0Min.getTime())&&isBig(calMin.getTime(), calNomal.getTime())){
								//在0点到上午营业时间之间
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}else if(isBig(calNomal.getTime(), calMin.getTime())&&isBig(calMax.getTime(), calNomal.getTime())){
								//在营业时间内,不调整
							}else if(isBig(calNomal.getTime(), calMax.getTime())&&isBig(cal24Max.getTime(),calNomal.getTime())){
								//在营业结束到24点之间
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}
						}else if(goodsType==3){
							//代办年审
							if(isBig(calNomal.getTime(), cal0Min.getTime())&&isBig(calMin.getTime(), calNomal.getTime())){
								//在0点到上午营业时间之间
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}else if(isBig(calNomal.getTime(), calMin.getTime())&&isBig(calMax.getTime(), calNomal.getTime())){
								//在营业时间内,改到第二天
								calNomal.add(Calendar.DATE, 1);
								// For annual inspection a default inside business hours moves to
								// the next day's opening: now Wed 10:00 gives a minimum of Wed
								// 10:10, which becomes Thu 08:30 with hours 08:30–18:00, while
								// minAppointmentTimeCalendar itself stays Wed 10:10.
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}else if(isBig(calNomal.getTime(), calMax.getTime())&&isBig(cal24Max.getTime(),calNomal.getTime())){
								//在营业结束到24点之间,改到第二天
								calNomal.add(Calendar.DATE, 1);
								calNomal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(am[0]));
								calNomal.set(Calendar.MINUTE,Integer.parseInt(am[1]));
							}
							//预约日期,如果算出来后是周六周日,周六的下周一,周日的下周一
							int compareTo7 = calNomal.get(Calendar.DAY_OF_WEEK)-1;
							// The weekend shift is applied again after that move, so a Fri 10:10
							// minimum becomes Sat 08:30 and then Mon 08:30.
							if (compareTo7==6) {
								calNomal.add(Calendar.DATE, 2);
							}else if (compareTo7==0) {
								calNomal.add(Calendar.DATE, 1);
							}
						}
						
						// The default becomes both the picker's tracked selection and the shown
						// text, which submitOrder later sends as appointmentDate.
						ConfirmOrderActivity.self.year = calNomal.get(Calendar.YEAR);
						ConfirmOrderActivity.self.month = calNomal.get(Calendar.MONTH);
						ConfirmOrderActivity.self.day = calNomal.get(Calendar.DATE);
						ConfirmOrderActivity.self.hour = calNomal.get(Calendar.HOUR_OF_DAY);
						ConfirmOrderActivity.self.minute = calNomal.get(Calendar.MINUTE);
					
						appointment_time_tv.setText(mFormatter.format(calNomal.getTime()));
					}else{
						// On failure the shown time and the picker bounds keep whatever values
						// they held before.
						Toast.makeText(ConfirmOrderActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		//优惠券
		JSONObject params_coupon = new JSONObject();
		try {
			// The request sends fixed type_id and time values; matching each coupon against this
			// order happens locally below.
			params_coupon.put("type_id","-1");
			params_coupon.put("time","0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushData.getInstance().httpClientPostSendWithToken(params_coupon, Constant.Server1.USABLE, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo)throws JSONException {
				if (jo != null) {
					if (jo.getString("code").equals("200")) {
						Log.e("优惠券jo", jo.toString());
						JSONArray jsonArray = jo.getJSONArray("coupon_list");
						//1.如果type_id为0,直接列出
						//2.type_id为1,遍历store_list看是否有相同的store_id,有就列出，否就不行
						//3.type_id为2,遍历store_list看是否相同的store_id,且product_category_id是否相等,都相等就列出
						//4.type_id为3,遍历store_list看是否相同的store_id,product_id是否相等,都相等就列出
						
						//只保留第一项"不使用优惠券",避免重复添加
						data_coupon.subList(1, data_coupon.size()).clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// Every key read with getString must be present, or a JSONException
							// ends the whole callback with the list only partly rebuilt.
							String voucherState = jsonObject.getString("voucherState");
							String id = jsonObject.getString("id");
							jsonObject.getString("type");
							String type_id = jsonObject.getString("type_id");
							String required_amount = jsonObject.getString("required_amount");//满多少
							String amount = jsonObject.getString("amount");//就减多少
							jsonObject.getString("start_datetime");
							String end_datetime = jsonObject.getString("end_datetime");
							
							//小计
							double price_double = Double.parseDouble(confirmOrder.getProduct_price())*Double.parseDouble(confirmOrder.getProduct_count());
							
							// Only coupons whose voucherState is "1" are considered; all others
							// are skipped silently.
							if (voucherState.equals("1")) {
								// type_id "0" applies to any order. A required_amount of "0" makes
								// a plain deduction coupon; otherwise the subtotal must be
								// strictly greater than the threshold, so a subtotal of 100 does
								// not qualify for a threshold of 100. An empty end_datetime gives
								// the no-expiry label, otherwise the label shows the end date.
								if (type_id.equals("0")) {
									Coupon coupon = new Coupon();
									coupon.setCoupon_id(id);
									if (required_amount.equals("0")) {
										if (end_datetime.equals("")) {
											coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
											coupon.setAmount(amount);
										}else {
											coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
											coupon.setAmount(amount);
										}
										data_coupon.add(coupon);
									}else{
										if (price_double>Double.valueOf(required_amount)) {
											if (end_datetime.equals("")) {
												coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
												coupon.setAmount(amount);
											}else {
												coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
												coupon.setAmount(amount);
											}
											data_coupon.add(coupon);
										}
									}
								}else if (type_id.equals("1")) {
									// type_id "1" qualifies when a store_list entry has this
									// order's store_id, and then follows the same threshold and
									// label rules.
									Coupon coupon = new Coupon();
									coupon.setCoupon_id(id);
									JSONArray joArray = jsonObject.getJSONArray("store_list");
									for (int j = 0; j < joArray.length(); j++) {
										JSONObject jObject = joArray.getJSONObject(j);
										String store_id = jObject.getString("store_id");
										if (confirmOrder.getStore_id().equals(store_id)) {
											if (required_amount.equals("0")) {
												if (end_datetime.equals("")) {
													coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
													coupon.setAmount(amount);
												}else{
													coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
													coupon.setAmount(amount);
												}
												data_coupon.add(coupon);
											}else{
												if (price_double>Double.valueOf(required_amount)) {
													if (end_datetime.equals("")) {
														coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
														coupon.setAmount(amount);
													}else {
														coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
														coupon.setAmount(amount);
													}
													data_coupon.add(coupon);
												}
											}
										}
									}
								}else if (type_id.equals("2")) {
									// type_id "2" needs a matching store plus a
									// product_category_id equal to the product's category or to
									// one of the ids in parentIdsList.
									Coupon coupon = new Coupon();
									coupon.setCoupon_id(id);
									String product_category_id = jsonObject.getString("product_category_id");
									JSONArray joArray = jsonObject.getJSONArray("store_list");
									for (int j = 0; j < joArray.length(); j++) {
										JSONObject jObject = joArray.getJSONObject(j);
										String store_id = jObject.getString("store_id");
										if (confirmOrder.getStore_id().equals(store_id)) {
											if (confirmOrder.getProduct_category_id().equals(product_category_id)) {
												if (required_amount.equals("0")) {
													if (end_datetime.equals("")) {
														coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
														coupon.setAmount(amount);
													}else{
														coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
														coupon.setAmount(amount);
													}
													data_coupon.add(coupon);
												}else{
													if (price_double>Double.valueOf(required_amount)) {
														if (end_datetime.equals("")) {
															coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
															coupon.setAmount(amount);
														}else {
															coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
															coupon.setAmount(amount);
														}
														data_coupon.add(coupon);
													}
												}
											}else {
												if (parentIdsList.size()>0) {
													for (int k = 0; k < parentIdsList.size(); k++) {
														if (parentIdsList.get(k).equals(product_category_id)) {
															if (required_amount.equals("0")) {
																if (end_datetime.equals("")) {
																	coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
																	coupon.setAmount(amount);
																}else{
																	coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
																	coupon.setAmount(amount);
																}
																data_coupon.add(coupon);
															}else{
																if (price_double>Double.valueOf(required_amount)) {
																	if (end_datetime.equals("")) {
																		coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
																		coupon.setAmount(amount);
																	}else {
																		coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
																		coupon.setAmount(amount);
																	}
																	data_coupon.add(coupon);
																}
															}
														}
													}
												}
											}
										}
									}
								}else if (type_id.equals("3")) {
									// type_id "3" needs a store_list entry with this store and the
									// exact product id.
									Coupon coupon = new Coupon();
									coupon.setCoupon_id(id);
									String product_id = jsonObject.getString("product_id");
									JSONArray joArray = jsonObject.getJSONArray("store_list");
									for (int j = 0; j < joArray.length(); j++) {
										JSONObject jObject = joArray.getJSONObject(j);
										String store_id = jObject.getString("store_id");
										if (confirmOrder.getStore_id().equals(store_id) && confirmOrder.getProduct_id().equals(product_id)) {
											if (required_amount.equals("0")) {
												if (end_datetime.equals("")) {
													coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
													coupon.setAmount(amount);
												}else{
													coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
													coupon.setAmount(amount);
												}
												data_coupon.add(coupon);
											}else{
												if (price_double>Double.valueOf(required_amount)) {
													if (end_datetime.equals("")) {
														coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
														coupon.setAmount(amount);
													}else {
														coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
														coupon.setAmount(amount);
													}
													data_coupon.add(coupon);
												}
											}
										}
									}
								}else if (type_id.equals("4")) {
									// type_id "4" matches on product id alone, without any store
									// check.
									Coupon coupon = new Coupon();
									coupon.setCoupon_id(id);
									String product_id = jsonObject.getString("product_id");
									if (confirmOrder.getProduct_id().equals(product_id)) {
										if (required_amount.equals("0")) {
											if (end_datetime.equals("")) {
												coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
												coupon.setAmount(amount);
											}else{
												coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
												coupon.setAmount(amount);
											}
											data_coupon.add(coupon);
										}else{
											if (price_double>Double.valueOf(required_amount)) {
												if (end_datetime.equals("")) {
													coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
													coupon.setAmount(amount);
												}else {
													coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
													coupon.setAmount(amount);
												}
												data_coupon.add(coupon);
											}
										}
									}
								}else if (type_id.equals("5")) {
									// type_id "5" matches on category alone, directly or through
									// parentIdsList, without a store check; coupons with any other
									// type_id are never listed.
									Coupon coupon = new Coupon();
									coupon.setCoupon_id(id);
									String product_category_id = jsonObject.getString("product_category_id");
									if (confirmOrder.getProduct_category_id().equals(product_category_id)) {
										if (required_amount.equals("0")) {
											if (end_datetime.equals("")) {
												coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
												coupon.setAmount(amount);
											}else{
												coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
												coupon.setAmount(amount);
											}
											data_coupon.add(coupon);
										}else{
											if (price_double>Double.valueOf(required_amount)) {
												if (end_datetime.equals("")) {
													coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
													coupon.setAmount(amount);
												}else {
													coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
													coupon.setAmount(amount);
												}
												data_coupon.add(coupon);
											}
										}
									}else {
										if (parentIdsList.size()>0) {
											for (int j = 0; j < parentIdsList.size(); j++) {
												if (parentIdsList.get(j).equals(product_category_id)) {
													if (required_amount.equals("0")) {
														if (end_datetime.equals("")) {
															coupon.setCoupon_name("抵扣券"+amount+"(无限期使用)");
															coupon.setAmount(amount);
														}else{
															coupon.setCoupon_name("抵扣券"+amount+"(截止至"+end_datetime+")");
															coupon.setAmount(amount);
														}
														data_coupon.add(coupon);
													}else{
														if (price_double>Double.valueOf(required_amount)) {
															if (end_datetime.equals("")) {
																coupon.setCoupon_name("满"+required_amount+"减"+amount+"(无限期使用)");
																coupon.setAmount(amount);
															}else {
																coupon.setCoupon_name("满"+required_amount+"减"+amount+"(截止至"+end_datetime+")");
																coupon.setAmount(amount);
															}
															data_coupon.add(coupon);
														}
													}
												}
											}
										}
									}
								}
								
							}
						}
						// data_coupon always holds at least the placeholder, so size 0 never
						// reaches here. coupon_tv is reset to the placeholder's name on each
						// refresh, and coupon_selected is reset to the placeholder as well.
						coupon_selected.setCoupon_id(data_coupon.get(0).getCoupon_id());
						coupon_selected.setCoupon_name(data_coupon.get(0).getCoupon_name());
						coupon_selected.setAmount(data_coupon.get(0).getAmount());
						calculatedPrice();
						// With real coupons available, the coupon row shows the placeholder's
						// name; with only the placeholder, the row is hidden and the claim link
						// toGet is shown instead.
						if (data_coupon.size()>1) {
							coupon_rl.setVisibility(View.VISIBLE);
							toGet.setVisibility(View.GONE);
							coupon_tv.setText(data_coupon.get(0).getCoupon_name());
						}else if(data_coupon.size()==1){
							coupon_rl.setVisibility(View.GONE);
							toGet.setVisibility(View.VISIBLE);
						}
						//弹窗未打开过时适配器还未创建
						if (adapter_coupon != null) {
							adapter_coupon.notifyDataSetChanged();
						}
					}else {
						Toast.makeText(ConfirmOrderActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.moreLL:
			// flag_message records whether the drop-down panel is open; each tap flips both the
			// flag and the panel.
			if(flag_message==false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag_message=true;
				Log.e("aaaaaaa", "aaaaaaaa");
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag_message=false;
				Log.e("bbbbbbb", "bbbbbbb");
			}
			
			break;
		case R.id.appointment_time_ll:
			
			// The picker opens at the time currently shown; if that text does not match
			// mFormatter's pattern, the tap does nothing.
			Date date = null;
			try {
				date = mFormatter.parse(appointment_time_tv.getText().toString());
			} catch (ParseException e2) {
				e2.printStackTrace();
				return;
			}
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			// The same builder and listener serve this tap and the confirmation dialog's change
			// button, so the OK and change callbacks handle picks from both.
			builder.setListener(listener)
			        .setInitialDate(calendar.getTime())
			        .setIs24HourTime(true);
			builder.build().show();
			
			break;
		case R.id.confirmorder_button:
			// Washing, small maintenance and annual inspection first show a dialog confirming the
			// store and time; every other goodsType submits at once.
			if (goodsType==0||goodsType==2||goodsType==3) {
				//洗车、小保养、代办年审
				showTime();
			}else{
				submitOrder();
			}
			break;
		case R.id.toGet:
			//跳转到免费领取界面
			Intent intent = new Intent(this,Me_coupon_freeActivity.class);
			intent.putExtra("xx", "1");
			startActivity(intent);
			break;
		case R.id.coupon_rl:
			showPopupWindow(v);
			break;
		case R.id.activation_card_tv:
			//激活会员卡
			Intent intent_jihuohuiyuanka = new Intent(this,ShoppingjihuohuiyuankaActivity.class);
			startActivity(intent_jihuohuiyuanka);
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this,Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			//回到首页
			huidaoshouye();
			break;

		default:
			break;
		}
	}
	/**
	 * Confirmation dialog: alter_tv closes it and reopens the time picker at the shown time, and
	 * toPay_tv closes it and submits. Both clicks go through NoDoubleClickListener's
	 * onNoDoubleClick.
	 */
	private void showTime() {
		final Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialog_view = getLayoutInflater().inflate(
				R.layout.activity_popupwindow, null);

		TextView store_name_tv = (TextView) dialog_view.findViewById(R.id.store_name_tv);
		TextView appoint_time_tv = (TextView) dialog_view.findViewById(R.id.appoint_time_tv);
		TextView alter_tv = (TextView) dialog_view.findViewById(R.id.alter_tv);
		TextView toPay_tv = (TextView) dialog_view.findViewById(R.id.toPay_tv);

		store_name_tv.setText(confirmOrder.getStore_name());
		// Shows the same text that submitOrder will send, so the user confirms exactly that value.
		appoint_time_tv.setText(appointment_time_tv.getText().toString());
		alter_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialog.dismiss();
				
				Date date = null;
				try {
					date = mFormatter.parse(appointment_time_tv.getText().toString());
				} catch (ParseException e2) {
					e2.printStackTrace();
					return;
				}
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				
				builder.setListener(listener)
				        .setInitialDate(calendar.getTime())
				        .setIs24HourTime(true);
				builder.build().show();
				
			}
		});
		toPay_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialog.dismiss();
				submitOrder();
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}
	
	/**
	 * Builds the create-order request from the single product, the selected coupon and the card
	 * deductions last computed by calculatedPrice, then opens the payment screen if the reply
	 * succeeds.
	 */
	private void submitOrder(){
		// The button stays disabled until the reply callback runs, which blocks a second submit
		// while the request is pending.
		confirmorder_button.setEnabled(false);
		// goods_list always carries exactly one entry with this product's id and count.
		JSONArray goods_list_jsonArray = new JSONArray();
		JSONObject goods_list_jsonObject = new JSONObject();
		try {
			goods_list_jsonObject.put("goods_id", confirmOrder.getProduct_id());
			goods_list_jsonObject.put("count", confirmOrder.getProduct_count());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		goods_list_jsonArray.put(goods_list_jsonObject);
		
		JSONObject params = new JSONObject();
		try {
			params.put("coupon_id", coupon_selected.getCoupon_id()=="-1"?"":coupon_selected.getCoupon_id());
			// card_final_JsonArray reflects the latest calculatedPrice call, so every change to
			// cards or the coupon must recount before this point.
			params.put("card_list", card_final_JsonArray);
			params.put("store_id", confirmOrder.getStore_id());
			params.put("goods_list", goods_list_jsonArray);
			
			// Per goodsType: 0, 2 and 3 send product_type "1", 1 sends "3", 4 and 5 send "2" with
			// the intent's batch; 6 and 7 add no appointmentDate, batch or product_type.
			if (goodsType==0) {
				//洗车
				confirmOrder.setAppointment_time(appointment_time_tv.getText().toString());
				params.put("appointmentDate", appointment_time_tv.getText().toString());
				params.put("batch", "");
				params.put("product_type", "1");
			}else if (goodsType==1) {
				//suv
				params.put("appointmentDate", appointment_time_tv.getText().toString());
				params.put("batch", "");
				params.put("product_type", "3");
			}else if (goodsType==2) {
				//小保养
				params.put("appointmentDate", appointment_time_tv.getText().toString());
				params.put("batch", "");
				params.put("product_type", "1");
			}else if (goodsType==3) {
				//代办年审
				confirmOrder.setAppointment_time(appointment_time_tv.getText().toString());
				params.put("appointmentDate", appointment_time_tv.getText().toString());
				params.put("batch", "");
				params.put("product_type", "1");
			}else if (goodsType==4) {
				//代金券
				params.put("appointmentDate", appointment_time_tv.getText().toString());
				params.put("batch", batch);
				params.put("product_type", "2");
			}else if (goodsType==5) {
				//服务券
				params.put("appointmentDate", appointment_time_tv.getText().toString());
				params.put("batch", batch);
				params.put("product_type", "2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PushData.getInstance().httpClientPostSendWithToken(params, Constant.Server3.CREATEORDER, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo)throws JSONException {
				// Re-enabled before the reply is checked, so a rejected request lets the user try
				// again.
				confirmorder_button.setEnabled(true);
				if (jo!=null) {
					if (jo.getString("code").equals("200")) {
						Log.e("新版流程jo", jo.toString());
						// The order numbers and online amount from the reply go to
						// ConfirmPaymentActivity with type, batch and confirmOrder, whose
						// appointment time is set to the shown text first.
						String order_sn = jo.getString("order_sn");
						String online_amount = jo.getString("online_amount");
						String total_sn = jo.getString("total_sn");
						Intent intent = new Intent(ConfirmOrderActivity.this, ConfirmPaymentActivity.class);
						confirmOrder.setAppointment_time(appointment_time_tv.getText().toString());
						intent.putExtra("total_sn", total_sn);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("online_amount", online_amount);
						intent.putExtra("product_type", type);
						intent.putExtra("confirmOrder",confirmOrder);
						intent.putExtra("batch", batch);
						// Request code 123; onActivityResult closes this screen when the payment
						// screen returns result code 321.
						startActivityForResult(intent, 123);
					}else{
						Toast.makeText(ConfirmOrderActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Popup listing data_coupon below the coupon text, as wide as coupon_tv and five of its
	 * heights tall, created focusable and given a background drawable before it is shown.
	 */
	public void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_coupon, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, coupon_tv.getWidth(), coupon_tv.getHeight()*5, true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		ListView coupon_listview = (ListView) contentView.findViewById(R.id.coupon_listview);
		// A new adapter is made on each opening and kept in adapter_coupon so that a later coupon
		// reply can refresh the list.
		adapter_coupon = new CouponPopwinAdapter(ConfirmOrderActivity.this, data_coupon);
		coupon_listview.setAdapter(adapter_coupon);
		coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Copies the picked coupon's id, name and amount into coupon_selected and
				// recounts; indexing by id relies on CouponPopwinAdapter using list indexes as
				// item ids.
				coupon_tv.setText(data_coupon.get((int) id).getCoupon_name());
				coupon_selected.setCoupon_id(data_coupon.get((int) id).getCoupon_id());
				coupon_selected.setCoupon_name(data_coupon.get((int) id).getCoupon_name());
				coupon_selected.setAmount(data_coupon.get((int) id).getAmount());

				calculatedPrice();
				popupWindow.dismiss();
			}
		});

		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
		popupWindow.showAsDropDown(coupon_tv,0, 0); // 左下
	}

	/**
	 * Computes the payable amount as price × count minus the coupon amount, then draws on the
	 * checked cards in list order, writing price_tv and rebuilding card_final_JsonArray as it
	 * goes.
	 */
	public void calculatedPrice() {
		card_final_JsonArray = new JSONArray();
		
		double total_price = Double.parseDouble(confirmOrder.getProduct_price())*Double.parseDouble(confirmOrder.getProduct_count());
		double coupon_price = Double.valueOf(coupon_selected.getAmount());
		List<Card> card_selected_list = new ArrayList<>();

		// When the coupon amount equals or exceeds the subtotal, the price shows 0.00 and
		// card_list stays empty, so no card is charged.
		if (total_price>coupon_price) {
			double final_price = total_price-coupon_price;
			for (int i = 0; i < list_data.size(); i++) {
				Card card = list_data.get(i);
				if (card.getIs_checked().equals("true")) {
					card_selected_list.add(card);
				}
			}
			if (card_selected_list.size()>0) {
				for (int i = 0; i < card_selected_list.size(); i++) {
					// A card's spendable value is available_times minus used_times; both must
					// parse as numbers.
					double card_surplus_price = Double.valueOf(card_selected_list.get(i).getAvailable_times())-Double.valueOf(card_selected_list.get(i).getUsed_times());
					// Example: subtotal 100, coupon 20, two checked cards with 50 and 40 left. 80
					// ≥ 50, so the first card pays 50 and 30 remain; 30 < 40, so the second pays
					// 30, the price shows 0.00 and the loop stops. A card that covers exactly what
					// remains takes this branch and leaves 0.00.
					if (final_price >= card_surplus_price) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("id", card_selected_list.get(i).getId());
							jsonObject.put("used_amount", Double.toString(card_surplus_price));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						card_final_JsonArray.put(jsonObject);
						final_price = final_price - card_surplus_price;
						// The price text is rewritten after each fully used card, so the last
						// write is what shows.
						price_tv.setText(""+stringManipulation(final_price));
					}else {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("id", card_selected_list.get(i).getId());
							jsonObject.put("used_amount", Double.toString(final_price));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						card_final_JsonArray.put(jsonObject);
						price_tv.setText("0.00");
						break;
					}
				}
			}else {
				// With no card checked, the price is just the subtotal minus the coupon.
				price_tv.setText(""+stringManipulation(final_price));
			}
		}else{
			price_tv.setText("0.00");
		}
	}
	
	/**
	 * Rounds half up to two decimals, so 37.5 gives 37.50; new BigDecimal(double) keeps the
	 * double's exact binary value, so 1.005, which is stored slightly below that value, rounds to
	 * 1.00.
	 */
	public BigDecimal stringManipulation(double d) {
		BigDecimal bx = new BigDecimal(d);
		BigDecimal bbx = bx.setScale(2,BigDecimal.ROUND_HALF_UP);
		return bbx;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 321 from any screen this one launched closes it; other results pass through
		// unchanged.
		if (resultCode==321) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Used by the picker's change callbacks: a time at or before the minimum returns
	 * minAppointmentTimeCalendar itself, the shared object rather than a copy, and any later time
	 * is returned as given, whether or not it falls before closing.
	 */
	private Calendar changeTime(Calendar calendar){
		Calendar instance = null;

		if (isBig(minAppointmentTimeCalendar.getTime(), calendar.getTime())) {
			//选择的时间比最小时间小,弹回到最小预约时间
			instance = minAppointmentTimeCalendar;
		}else if(isBig(calendar.getTime(), minAppointmentTimeCalendar.getTime())&&isBig(maxBusinessTime.getTime(),calendar.getTime())){
			//被选中时间
			instance = calendar;
		}else{
			//选中时间,
			instance = calendar;
		}
		return instance;
	}
	
	//判断fristDate时间大呢还是second时间大?前面时间大,返回true,后面时间大,返回false
	private boolean isBig(Date fristDate,Date secondDate){
		// Equal dates count as the first being bigger, so every caller's boundary checks are
		// inclusive; if compareTo throws, for example on a null date, the default true is
		// returned.
		boolean ff = true;
		try {
		int flag=fristDate.compareTo(secondDate);
		if (flag>=0) {
		ff = true;
		}else{
			ff = false;
		}
		} catch (Exception e) {
		e.printStackTrace();
		}
		return ff;
	}
	/**
	 * Picker callbacks: OK validates and accepts a time, and the two change callbacks snap the
	 * live picker back to the minimum while the user scrolls.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeOK(SlideDateTimeDialogFragment v, Date date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			// The checks run only for picks later than the minimum and also later than the closing
			// time on the minimum's date; a pick at or before the minimum, or between the minimum
			// and that closing time, is accepted without them.
			if(!isBig(minAppointmentTimeCalendar.getTime(), calendar.getTime())
					&& !(isBig(calendar.getTime(), minAppointmentTimeCalendar.getTime())&&isBig(maxBusinessTime.getTime(),calendar.getTime()))){
				//预约时间晚于最小可预约时间,且不在最小可预约时间和营业结束时间之间,检查是否合法
				Calendar nowPMCalendar = Calendar.getInstance();
				// The four calendars take the picked date with the stored hours and mark the
				// closed gaps around it: this day's closing to the next day's opening, and the
				// previous day's closing to this day's opening.
				nowPMCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
				nowPMCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
				nowPMCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
				nowPMCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pm[0]));
				nowPMCalendar.set(Calendar.MINUTE, Integer.parseInt(pm[1]));
				
				Calendar nextAMCalendar = Calendar.getInstance();
				nextAMCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
				nextAMCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
				nextAMCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
				nextAMCalendar.add(Calendar.DATE, 1);
				nextAMCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(am[0]));
				nextAMCalendar.set(Calendar.MINUTE, Integer.parseInt(am[1]));
				
				
				Calendar nowAMCalendar = Calendar.getInstance();
				nowAMCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
				nowAMCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
				nowAMCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
				nowAMCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(am[0]));
				nowAMCalendar.set(Calendar.MINUTE, Integer.parseInt(am[1]));
				
				Calendar previousPMCalendar = Calendar.getInstance();
				previousPMCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
				previousPMCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
				previousPMCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
				previousPMCalendar.add(Calendar.DATE, -1);
				previousPMCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pm[0]));
				previousPMCalendar.set(Calendar.MINUTE, Integer.parseInt(pm[1]));
				
				// With hours 08:30–18:00, a pick of 19:00 falls in the evening gap and 07:00 in
				// the morning gap; either shows a toast and returns before dismiss, so the picker
				// stays open for another try.
				if (isBig(calendar.getTime(),nowPMCalendar.getTime())&& isBig(nextAMCalendar.getTime(), calendar.getTime())) {
					//当天营业结束到次日上午营业开始之间
					Toast.makeText(ConfirmOrderActivity.this, "当前时间不在门店营业时间内，请重新选择！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (isBig(calendar.getTime(),previousPMCalendar.getTime())&& isBig(nowAMCalendar.getTime(), calendar.getTime())) {
					//前一天营业结束到当天上午营业开始之间
					Toast.makeText(ConfirmOrderActivity.this, "当前时间不在门店营业时间内，请重新选择！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Annual inspection also refuses Saturday (6) and Sunday (0), using the same
				// DAY_OF_WEEK minus one as the hours reply.
				if (goodsType==3) {
					//代办年审不能选择周六周日
					int compareTo7 = calendar.get(Calendar.DAY_OF_WEEK)-1;
					if (compareTo7==6) {
						Toast.makeText(ConfirmOrderActivity.this, "代办年审不能选择周六周日，请重新选择！", Toast.LENGTH_SHORT).show();
						return;
					}else if (compareTo7==0) {
						Toast.makeText(ConfirmOrderActivity.this, "代办年审不能选择周六周日，请重新选择！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			
			//合法的时间
			ConfirmOrderActivity.self.year = calendar.get(Calendar.YEAR);
			ConfirmOrderActivity.self.month = calendar.get(Calendar.MONTH);
			ConfirmOrderActivity.self.day = calendar.get(Calendar.DATE);
			ConfirmOrderActivity.self.hour = calendar.get(Calendar.HOUR_OF_DAY);
			ConfirmOrderActivity.self.minute = calendar.get(Calendar.MINUTE);
			appointment_time_tv.setText(mFormatter.format(date));
			v.dismiss();
			
		}

		// Optional cancel listener
		@Override
		public void onDateTimeCancel(SlideDateTimeDialogFragment v) {
			// Cancel only closes the picker; the shown time and tracked selection keep their
			// previous values.
			v.dismiss();
		}
		
		//用户滑动日期时,被滑动到的日期,界面的动态变化
		@Override
	    public void onDateChanged(int year, int month, int day) {
	    	MLog.i("界面当前的日期："+"year:"+year+"month:"+month+"day:"+day);
	    	MLog.i("上次日期变动的设定值："+"year:"+self.year+"month:"+self.month+"day:"+self.day);
	    	MLog.i("最小可预约日期："+"year:"+minAppointmentTimeCalendar.get(Calendar.YEAR)+"month:"+minAppointmentTimeCalendar.get(Calendar.MONTH)+"day:"+minAppointmentTimeCalendar.get(Calendar.DATE));
	    	// Compares with the last stored date, so a callback that repeats the current value
	    	// changes nothing.
	    	if (self.year==year&&self.month==month&&self.day==day) {
				//日期改变后的值和上次日期改变后的值一样,用户没有改变,跳出操作
	    		MLog.i("日期跳出");
	    	}else {
	    		//早于最小可预约时间时弹回到最小可预约时间
	    		Calendar now = Calendar.getInstance();
	    		// Combines the scrolled date with the stored hour and minute, then snaps it: with
	    		// a minimum of Thu 08:30 and a stored 10:00, scrolling to Wed gives Wed 10:00,
	    		// which changeTime replaces with Thu 08:30; the result is stored and passed back
	    		// to builder.
	    		now.set(year, month,day, self.hour, self.minute);
	    		Calendar result = changeTime(now);
	    		self.year = result.get(Calendar.YEAR);
	    		self.month = result.get(Calendar.MONTH);
	    		self.day = result.get(Calendar.DATE);
	    		self.hour = result.get(Calendar.HOUR_OF_DAY);
	    		self.minute = result.get(Calendar.MINUTE);
	    		//更新自定义的日期选择窗口
				builder.setCurrentDate(ConfirmOrderActivity.self.year,ConfirmOrderActivity.self.month,ConfirmOrderActivity.self.day);
				builder.setCurrentHourAndMinute(ConfirmOrderActivity.self.hour,ConfirmOrderActivity.self.minute);
			}
	    }
		//用户滑动时间时,被滑动到的日期,界面的动态变化
		@Override
	    public void onTimeChanged(int hour, int minute) {
			MLog.i("界面当前的时间："+"hour:"+hour+"minute:"+minute);
	    	MLog.i("上次时间变动的设定值："+"hour:"+self.hour+"minute:"+self.minute);
	    	MLog.i("最小可预约时间："+"hour:"+minAppointmentTimeCalendar.get(Calendar.HOUR_OF_DAY)+"minute:"+minAppointmentTimeCalendar.get(Calendar.MINUTE));
	    	if (self.hour==hour&&self.minute==minute) {
	    		//时间不变,跳出操作
	    		MLog.i("时间跳出");
	    	}else {
	    		//早于最小可预约时间时弹回到最小可预约时间
	    		Calendar now = Calendar.getInstance();
	    		// Same flow for a time change, keeping the stored date: on the minimum's day of
	    		// Thu 08:30, scrolling to 07:00 snaps back to 08:30, while 20:00 is kept here and
	    		// only the OK check rejects it as outside hours.
	    		now.set(self.year, self.month,self.day, hour, minute);
	    		Calendar result = changeTime(now);
	    		self.year = result.get(Calendar.YEAR);
	    		self.month = result.get(Calendar.MONTH);
	    		self.day = result.get(Calendar.DATE);
	    		self.hour = result.get(Calendar.HOUR_OF_DAY);
	    		self.minute = result.get(Calendar.MINUTE);
	    		//更新自定义的日期选择窗口
	    		builder.setCurrentDate(ConfirmOrderActivity.self.year,ConfirmOrderActivity.self.month,ConfirmOrderActivity.self.day);
				builder.setCurrentHourAndMinute(ConfirmOrderActivity.self.hour,ConfirmOrderActivity.self.minute);
			}
	    }

	};
	/**
	 * Open state of the drop-down panel toggled in onClick; it starts false to match initView
	 * hiding the panel.
	 */
	boolean flag_message=false;
	/**
	 * Closes this screen, opens MainActivity, then sends a broadcast with action
	 * android.intent.action.MY_BROADCAST and a msg extra for any receiver registered for that
	 * action.
	 */
	public void huidaoshouye(){
		finish();
		Intent intent_toHomepage = new Intent(ConfirmOrderActivity.this,MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
