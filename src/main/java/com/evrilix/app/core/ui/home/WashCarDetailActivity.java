/*
 * Shows one car-wash store's detail screen and walks the user from choosing a wash to ordering it.
 * initData posts a detail request; every server reply comes back through the single handler into
 * dataUpdate, which switches on the message's what code: 111 draws the detail, 112 checks the
 * price, 113 checks for usable wash cards, and 121/131 update the favourite state. The submit
 * button drives the chain in order: 112 is sent from onClick, an accepted price leads to 113, and
 * 113 opens either the order confirmation or the card chooser. The loaded detail bean, the
 * selected seat type and the phone number are shared between the click handling and the reply
 * handling.
 */
package com.evrilix.app.core.ui.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.OrderGoodsDetailBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.bean.PriceVerifyListBean;
import com.evrilix.app.core.bean.StoreCollectionCancelAttentionBean;
import com.evrilix.app.core.bean.UseableWashCardBean;
import com.evrilix.app.core.bean.WashCarDetailBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.store.StoreCommentListActivity;
import com.evrilix.app.core.view.CircleImageView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.viewpapercycle.ADInfo;
import com.evrilix.app.core.view.viewpapercycle.CycleViewPager;
import com.evrilix.app.core.view.viewpapercycle.ViewFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WashCarDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Carousel pages built by initialize: the last image, then every image in order, then the
	 * first image again, so it always holds two more entries than infos.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One ADInfo per store image URL, rebuilt from imageUrls each time initialize runs.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Created and attached in initData, then looked up again by container id in initialize before
	 * any data is set on it.
	 */
	CycleViewPager cycleViewPager;
	private TextView textview_titleName,textview_username,textview_commenttime,textview_commentcontent,textview_activity_washcar_submit,textview_activity_washcardetail_five_cardtext,textview_activity_washcardetail_seven_cardtext;
	private LinearLayout linearlayout_back,linearlayout_activity_washcar_fristusercomment,linearlayout_characteristic,linearlayout_activity_washcar_comment;
	private TextView textview_activity_washcardetail_price,
			textview_activity_washcardetail_storename,
			textview_activity_washcardetail_time,
			textview_activity_washcardetail_marketprice,
			textview_activity_washcardetail_marketprice_suv,
			textview_activity_washcardetail_isjoin,
			textview_activity_washcardetail_collection,
			textview_activity_washcardetail_storeaddress,
			textview_activity_washcardetail_price_suv,textview_activity_washcar_allprice,textview_activity_washcardetail_washstyle,textview_activity_washcardetail_washstyle_suv;
	private TextView textview_tag1,textview_tag2,textview_tag3;
	/**
	 * The two selected images act as the 5-seat and SUV/MPV choice buttons, and onClick keeps at
	 * most one of them selected.
	 */
	private ImageView imageview_activity_washcardetail_selected,imageview_activity_washcardetail_selected_suv,imageview_usewashcard,imageview_isactivity;
	private ImageView imageview_activity_washcar_call;
	private CircleImageView imageview_logo;
	private RatingBar ratingbar_star;
	private TextView textview_ratingbar_scores,textview_commentcount;
	/**作为imageviews的显示提示*/
	private boolean isuse_washcard;
	/**flag值为0，就是未收藏；flag值为1，就是已收藏；flag值为2，就表示用户再次点击，就是取消收藏。*/
	private int currentType,current5or7,flag = 0;
	
	/**
	 * Each row is hidden when the detail reply has no product id for that seat type.
	 */
	private RelativeLayout relativelayout_activity_washcardetail_5,relativelayout_activity_washcardetail_7;
	/**
	 * Stays null until a successful 111 reply arrives, and the submit and favourite clicks do
	 * nothing while it is null.
	 */
	private WashCarDetailBean washCarDetailBean;
	/**商店id*/
	private String store_id,tel;
    /**图片Url*/
    private String[] imageUrls;
    
	/**
	 * Inflates the layout whose views initElement looks up by id.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_washcardetail);
	}

	/**
	 * Binds every widget field by id; initData, setListeners and dataUpdate all dereference these
	 * fields, so they depend on this lookup having run first.
	 */
	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_activity_washcar_fristusercomment = (LinearLayout)findViewById(R.id.linearlayout_activity_washcar_fristusercomment);
		linearlayout_characteristic = (LinearLayout)findViewById(R.id.linearlayout_characteristic);
		textview_activity_washcardetail_storename = (TextView)findViewById(R.id.textview_activity_washcardetail_storename);
		textview_activity_washcardetail_time = (TextView)findViewById(R.id.textview_activity_washcardetail_time);
		textview_activity_washcardetail_marketprice = (TextView)findViewById(R.id.textview_activity_washcardetail_marketprice);
		textview_activity_washcardetail_marketprice_suv = (TextView)findViewById(R.id.textview_activity_washcardetail_marketprice_suv);
		textview_activity_washcardetail_isjoin = (TextView)findViewById(R.id.textview_activity_washcardetail_isjoin);
		textview_activity_washcardetail_collection = (TextView)findViewById(R.id.textview_activity_washcardetail_collection);
		textview_activity_washcardetail_storeaddress = (TextView)findViewById(R.id.textview_activity_washcardetail_storeaddress);
		textview_activity_washcardetail_price_suv = (TextView)findViewById(R.id.textview_activity_washcardetail_price_suv);
		textview_activity_washcar_allprice = (TextView)findViewById(R.id.textview_activity_washcar_allprice);
		textview_activity_washcardetail_washstyle = (TextView)findViewById(R.id.textview_activity_washcardetail_washstyle);
		textview_activity_washcardetail_washstyle_suv = (TextView)findViewById(R.id.textview_activity_washcardetail_washstyle_suv);
		textview_tag1 = (TextView)findViewById(R.id.textview_tag1);
		textview_tag2 = (TextView)findViewById(R.id.textview_tag2);
		textview_tag3 = (TextView)findViewById(R.id.textview_tag3);
		textview_username = (TextView)findViewById(R.id.textview_username);
		textview_commenttime = (TextView)findViewById(R.id.textview_commenttime);
		textview_commentcontent = (TextView)findViewById(R.id.textview_commentcontent);
		textview_activity_washcardetail_price = (TextView)findViewById(R.id.textview_activity_washcardetail_price);
		imageview_activity_washcardetail_selected = (ImageView)findViewById(R.id.imageview_activity_washcardetail_selected);
		imageview_activity_washcardetail_selected_suv = (ImageView)findViewById(R.id.imageview_activity_washcardetail_selected_suv);
		imageview_activity_washcar_call = (ImageView)findViewById(R.id.imageview_activity_washcar_call);
		imageview_logo = (CircleImageView)findViewById(R.id.imageview_logo);
		linearlayout_activity_washcar_comment = (LinearLayout)findViewById(R.id.linearlayout_activity_washcar_comment);
		ratingbar_star = (RatingBar)findViewById(R.id.ratingbar_star);
		textview_ratingbar_scores = (TextView)findViewById(R.id.textview_ratingbar_scores);
		textview_commentcount = (TextView)findViewById(R.id.textview_commentcount);
		textview_activity_washcar_submit = (TextView)findViewById(R.id.textview_activity_washcar_submit);
		imageview_usewashcard = (ImageView)findViewById(R.id.imageview_usewashcard);
		imageview_isactivity = (ImageView)findViewById(R.id.imageview_isactivity);
		relativelayout_activity_washcardetail_5 = (RelativeLayout)findViewById(R.id.relativelayout_activity_washcardetail_5);
		relativelayout_activity_washcardetail_7 = (RelativeLayout)findViewById(R.id.relativelayout_activity_washcardetail_7);
		textview_activity_washcardetail_five_cardtext = (TextView)findViewById(R.id.textview_activity_washcardetail_five_cardtext);
		textview_activity_washcardetail_seven_cardtext = (TextView)findViewById(R.id.textview_activity_washcardetail_seven_cardtext);
	}

	@Override
	protected void initData() {
		// The extras default to an empty seat type 0 and no wash-card badge when the caller leaves
		// them out.
		store_id = getIntent().getStringExtra("store_id");
		currentType = getIntent().getIntExtra("currentType", 0);
		isuse_washcard = getIntent().getBooleanExtra("isuse_washcard", false);
		
		textview_titleName.setText(getResources().getString(R.string.str_activity_washcardetail_title));
		if (isuse_washcard) {
			imageview_usewashcard.setVisibility(View.VISIBLE);
		}else{
			imageview_usewashcard.setVisibility(View.GONE);
		}
		
		// Attaches a fresh carousel fragment to its container; commitAllowingStateLoss lets the
		// commit go through even if the activity state has already been saved.
		FragmentManager fm = getFragmentManager();
		cycleViewPager = new CycleViewPager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.fragment_cycle_viewpager_content, cycleViewPager);
		beginTransaction.commitAllowingStateLoss();
		// Strike-through marks the market price as the old price; these texts are shown only while
		// the store runs an activity.
		textview_activity_washcardetail_marketprice.getPaint().setFlags (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		textview_activity_washcardetail_marketprice_suv.getPaint().setFlags (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The 5-seat choice starts selected, which matches the default current5or7 of 0.
		imageview_activity_washcardetail_selected.setSelected(true);
		
		// The loading indicator is closed by the handler when any reply arrives.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("store_id", store_id));
		basicNameValuePair.add(new OBasicNameValuePair("carwash_type", currentType+""));
		// The token is added only when one is stored, so a user who is not logged in still gets
		// the store detail.
		if (!DataRequest.getValueByKey(self, "token").equals("")) {
			basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
		}
		Type type = new TypeToken<List<WashCarDetailBean>>() {
		}.getType();
		// The reply returns to handler with what 111, where dataUpdate fills the screen and stores
		// washCarDetailBean.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.WashCar.WashCarDetail,
				basicNameValuePair, handler, 111, type, WashCarDetailBean.class);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		imageview_activity_washcardetail_selected.setOnClickListener(this);
		imageview_activity_washcardetail_selected_suv.setOnClickListener(this);
		imageview_activity_washcar_call.setOnClickListener(this);
		linearlayout_activity_washcar_comment.setOnClickListener(this);
		textview_activity_washcar_submit.setOnClickListener(this);
		textview_activity_washcardetail_collection.setOnClickListener(this);
		textview_activity_washcardetail_isjoin.setOnClickListener(this);
		linearlayout_activity_washcar_fristusercomment.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
	}

	/**
	 * Dispatches on the clicked view's id; every listener registered in setListeners ends up here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.imageview_activity_washcardetail_selected:
			// Choosing a seat copies that row's displayed price into the total, e.g. a 5-seat
			// price text of "￥25" makes the total "￥25", and records the choice in current5or7.
			imageview_activity_washcardetail_selected.setSelected(true);
			imageview_activity_washcardetail_selected_suv.setSelected(false);
			textview_activity_washcar_allprice.setText(textview_activity_washcardetail_price.getText().toString().trim());
			current5or7 = 0;
			break;
		case R.id.imageview_activity_washcardetail_selected_suv:
			imageview_activity_washcardetail_selected.setSelected(false);
			imageview_activity_washcardetail_selected_suv.setSelected(true);
			textview_activity_washcar_allprice.setText(textview_activity_washcardetail_price_suv.getText().toString().trim());
			current5or7 = 1;
			break;
		case R.id.imageview_activity_washcar_call:
			// 用intent启动拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.textview_activity_washcardetail_isjoin:
			Intent intentSafeguardPlan = new Intent(self,SafeguardPlanActivity.class);
			startActivity(intentSafeguardPlan);
			break;
		case R.id.textview_activity_washcar_submit:
			// With no stored token the user is sent to login instead of ordering; with a token,
			// nothing happens until the detail has loaded.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				Intent intent2 = new Intent(self,LoginActivity.class);
				intent2.putExtra("isTokenError",true);
				self.startActivity(intent2);
			}else if (washCarDetailBean != null) {
				showLoading();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				JSONArray array = new JSONArray();
				JSONObject object1 = new JSONObject();
				try {
					// The product id follows the seat choice: 0 takes the 5-seat product id, any
					// other value the SUV/MPV one.
					if (current5or7 == 0) {
						object1.put("product_id", washCarDetailBean.getProduct_5_id());
					}else{
						object1.put("product_id", washCarDetailBean.getProduct_7_id());
					}
					// The price sent for checking is the on-screen total with the currency sign
					// removed, e.g. "￥25" becomes "25".
					object1.put("product_price", textview_activity_washcar_allprice.getText().toString().trim().replace("￥", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(object1);
				// The check request carries a one-element array holding the chosen product id and
				// price; the reply is handled as what 112.
				basicNameValuePair.add(new OBasicNameValuePair("ids_prices_list", array));
				basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
				Type type = new TypeToken<List<PriceVerifyListBean>>(){}.getType();
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Order.PriceVerify,
						basicNameValuePair, handler, 112, type, PriceVerifyListBean.class);
			}
			break;
		case R.id.textview_activity_washcardetail_collection:
			//flag值为0，就是未收藏；flag值为1，就是已收藏；flag值为2，就表示用户再次点击，就是取消收藏。
			//1、判断当前的flag值，如果等于1，说明用户收藏，处在收藏界面，需要取消收藏
			if (washCarDetailBean == null) {
				break;
			}
			if (washCarDetailBean.isStore_isFavorite()) {
				flag = 1;
			}
			if (!washCarDetailBean.isStore_isFavorite()) {
				flag = 0;
			}
			flag++;
			if(flag==1){
				requestStoreCollect();
				// The heart icon changes at once, while the bean's favourite state changes only
				// when the 121 or 131 reply arrives.
				Drawable drawable= getResources().getDrawable(R.drawable.activity_storedetails_heart_pic);
				textview_activity_washcardetail_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
			}
			if(flag==2){
				cancelStoreCollect();
				//修改图标为未选中状态
				Drawable drawable= getResources().getDrawable(R.drawable.activity_storedetails_heart_pic_no);
				textview_activity_washcardetail_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
				flag = 0;
			}
			break;
		case R.id.linearlayout_activity_washcar_fristusercomment:
			// Opens the full comment list for this store, passing the same store_id that this
			// screen was opened with.
			Intent intentAppraise = new Intent(self,StoreCommentListActivity.class);
			intentAppraise.putExtra("store_id", store_id);
			startActivity(intentAppraise);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 商家收藏请求
	 */
	public void requestStoreCollect() {
		// Posts to the favourite-store address with the store id and, when stored, the token; a
		// successful reply arrives as what 121 and marks the bean as a favourite.
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(this, "token");
		basicNameValuePairs.add(new OBasicNameValuePair("store_id", store_id));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<StoreCollectionCancelAttentionBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(this, "serverIp")
				+ HttpRequestURL.Server1.Mine.FavoriteStore, basicNameValuePairs,
				handler, 121, type, StoreCollectionCancelAttentionBean.class);
	}
	
	/**
	 * 取消收藏请求
	 */
	private void cancelStoreCollect() {
		// Builds the same parameters and address as requestStoreCollect; only the what code 131
		// sets it apart, and the handler then clears the bean's favourite state.
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(this, "token");
		basicNameValuePairs.add(new OBasicNameValuePair("store_id", store_id));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<StoreCollectionCancelAttentionBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(this, "serverIp")
				+ HttpRequestURL.Server1.Mine.FavoriteStore, basicNameValuePairs,
				handler, 131, type, StoreCollectionCancelAttentionBean.class);
	}
	/**
	 * Every request in this class posts its reply here; the loading indicator is closed before
	 * each one is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoading();
			// 数据更新
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			}else {
				dataUpdate(msg.obj, msg.what, true);
			}
		};
	};
	
	
	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat,boolean isTokenError) {
		MessageDataBean dataBean = (MessageDataBean)msgObj;
		if (dataBean !=null) {
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			}else {
				if (dataBean.getCode()!=null&&!dataBean.getCode().equals("")&&dataBean.getMessage()!=null&&!dataBean.getMessage().equals("")) {
					// A token error while a token is stored clears the stored token and opens
					// login, so that the next request is made without the stale token.
					if (isTokenError == true && Integer.parseInt(dataBean.getCode())==ServerResponseCode.TokenError) {
						Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(self, "token", "");
						Intent intent = new Intent(self, LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					}else if (Integer.parseInt(dataBean.getCode())!=ServerResponseCode.OK) {
						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else if(dataBean.getData()!=null){
							switch (msgWhat) {
							case 111:
								//洗车详情
								washCarDetailBean = (WashCarDetailBean) dataBean.getData();
								// Row visibility follows which product ids exist. With only the
								// SUV/MPV id, the 5-seat row is hidden and SUV/MPV becomes the
								// choice. With both ids null, the total is set to "￥0" and a
								// dialog that cannot be cancelled closes the screen. With both ids
								// present, both rows show.
								if (washCarDetailBean.getProduct_5_id()==null&&washCarDetailBean.getProduct_7_id()!= null) {
									relativelayout_activity_washcardetail_5.setVisibility(View.GONE);
									relativelayout_activity_washcardetail_7.setVisibility(View.VISIBLE);
									imageview_activity_washcardetail_selected_suv.setSelected(true);
									current5or7 = 1;
								}else if (washCarDetailBean.getProduct_5_id()!=null&&washCarDetailBean.getProduct_7_id() == null) {
									relativelayout_activity_washcardetail_5.setVisibility(View.VISIBLE);
									relativelayout_activity_washcardetail_7.setVisibility(View.GONE);
								}else if(washCarDetailBean.getProduct_5_id()==null&&washCarDetailBean.getProduct_7_id()==null){
									relativelayout_activity_washcardetail_5.setVisibility(View.GONE);
									relativelayout_activity_washcardetail_7.setVisibility(View.GONE);
									textview_activity_washcar_allprice.setText("￥0");
									AlertDialog.Builder builder2=new AlertDialog.Builder(self);  
									builder2.setTitle("提示");  
									builder2.setMessage("该商品已下架，请重新操作！");  
									builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									});  
									builder2.setCancelable(false);
									builder2.show();
								}else{
									relativelayout_activity_washcardetail_5.setVisibility(View.VISIBLE);
									relativelayout_activity_washcardetail_7.setVisibility(View.VISIBLE);
								}
								//显示有无活动
								if (washCarDetailBean.isStore_inActivity()) {
									imageview_isactivity.setVisibility(View.VISIBLE);
								}else {
									imageview_isactivity.setVisibility(View.GONE);
								}
								washCarDetailBean.isStore_isJoin_evrilix();
								// The card-use fields are compared as text, so only the exact
								// string "true" shows the card hint for that seat type.
								if (washCarDetailBean.getCarwash_5_useCard()!=null&&washCarDetailBean.getCarwash_5_useCard().equals("true")) {
									textview_activity_washcardetail_five_cardtext.setVisibility(View.VISIBLE);
								}else{
									textview_activity_washcardetail_five_cardtext.setVisibility(View.GONE);
								}
								if (washCarDetailBean.getCarwash_7_useCard()!=null&&washCarDetailBean.getCarwash_7_useCard().equals("true")) {
									textview_activity_washcardetail_seven_cardtext.setVisibility(View.VISIBLE);
								}else{
									textview_activity_washcardetail_seven_cardtext.setVisibility(View.GONE);
								}
								
								textview_activity_washcardetail_storename.setText(washCarDetailBean.getStore_name());
								// Opening hours are shown as the two work times joined by a dash,
								// e.g. "08:00-20:00".
								textview_activity_washcardetail_time.setText(washCarDetailBean.getStore_work_am()+"-"+washCarDetailBean.getStore_work_pm());
								//判断此店铺是否收藏
								if (washCarDetailBean.isStore_isFavorite()) {  
									Drawable drawable= getResources().getDrawable(R.drawable.activity_storedetails_heart_pic);
									textview_activity_washcardetail_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
								}else{
									Drawable drawable= getResources().getDrawable(R.drawable.activity_storedetails_heart_pic_no);
									textview_activity_washcardetail_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
								}
								textview_activity_washcardetail_storeaddress.setText(washCarDetailBean.getStore_address());
								textview_commentcount.setText("用户评价("+washCarDetailBean.getStore_appraise_num()+")");
								ratingbar_star.setRating(washCarDetailBean.getStore_score());
								textview_ratingbar_scores.setText(washCarDetailBean.getStore_score()+"");
								// The first-comment row is hidden when the reply has no reviewer
								// mobile; otherwise it shows that reviewer's image, mobile, date
								// and text.
								if (washCarDetailBean.getStore_appraisal_member_mobile()==null) {
									linearlayout_activity_washcar_fristusercomment.setVisibility(View.GONE);
								}else {
									AsyncImageLoader imageLoader = new AsyncImageLoader(self);
									imageLoader.setImageLocationType(2);
									imageLoader.loadBitmap(self, true, washCarDetailBean.getStore_appraisal_member_image(), imageview_logo);
									textview_username.setText(washCarDetailBean.getStore_appraisal_member_mobile());
									textview_commenttime.setText(washCarDetailBean.getStore_appraisal_date());
									textview_commentcontent.setText(washCarDetailBean.getStore_appraisal_content());
								}
								//单价                是否有活动/打开活动     originalOrActivity
								if (washCarDetailBean.isStore_inActivity()) {
									textview_activity_washcardetail_marketprice.setVisibility(View.VISIBLE);
									textview_activity_washcardetail_marketprice_suv.setVisibility(View.VISIBLE);
									textview_activity_washcardetail_marketprice.setText("￥"+washCarDetailBean.getCarwash_5_original());
									textview_activity_washcardetail_price.setText("￥"+washCarDetailBean.getCarwash_5_activity());
									textview_activity_washcardetail_marketprice_suv.setText("￥"+washCarDetailBean.getCarwash_7_original());
									textview_activity_washcardetail_price_suv.setText("￥"+washCarDetailBean.getCarwash_7_activity());
								}else {
									textview_activity_washcardetail_marketprice.setVisibility(View.GONE);
									textview_activity_washcardetail_marketprice_suv.setVisibility(View.GONE);
									textview_activity_washcardetail_price.setText("￥"+washCarDetailBean.getCarwash_5_original());
									textview_activity_washcardetail_price_suv.setText("￥"+washCarDetailBean.getCarwash_7_original());
								}
								// The total follows the 5-seat row while that row is shown on
								// screen and selected, and falls back to the SUV/MPV price otherwise.
								textview_activity_washcar_allprice.setText(relativelayout_activity_washcardetail_5.isShown()&&current5or7 == 0?textview_activity_washcardetail_price.getText().toString().trim():textview_activity_washcardetail_price_suv.getText().toString());
								
								// A currentType of 0 gets the standard wash labels and any other
								// value the other wash labels; these labels later become the goods
								// name in the order.
								if (currentType==0) {
									textview_activity_washcardetail_washstyle.setText("标准洗车-5座");
									textview_activity_washcardetail_washstyle_suv.setText("标准洗车-sun/mpv");
								}else{
									textview_activity_washcardetail_washstyle.setText("精致洗车-5座");
									textview_activity_washcardetail_washstyle_suv.setText("精致洗车-sun/mpv");
								}
								// Kept for the dial intent built in onClick.
								tel = washCarDetailBean.getStore_tel();
								// At most three tags are shown, in list order, and any after the
								// third are ignored; a null or empty tag list hides the whole tag
								// row.
								if (washCarDetailBean.getStore_appraisal_tags()==null||washCarDetailBean.getStore_appraisal_tags().size()==0) {
									linearlayout_characteristic.setVisibility(View.GONE);
								}else{
									if (washCarDetailBean.getStore_appraisal_tags().size()>=3) {
										textview_tag1.setVisibility(View.VISIBLE);
										textview_tag2.setVisibility(View.VISIBLE);
										textview_tag3.setVisibility(View.VISIBLE);
										textview_tag1.setText(washCarDetailBean.getStore_appraisal_tags().get(0));
										textview_tag2.setText(washCarDetailBean.getStore_appraisal_tags().get(1));
										textview_tag3.setText(washCarDetailBean.getStore_appraisal_tags().get(2));
									}else if (washCarDetailBean.getStore_appraisal_tags().size()==2) {
										textview_tag1.setVisibility(View.VISIBLE);
										textview_tag2.setVisibility(View.VISIBLE);
										textview_tag1.setText(washCarDetailBean.getStore_appraisal_tags().get(0));
										textview_tag2.setText(washCarDetailBean.getStore_appraisal_tags().get(1));
										textview_tag3.setVisibility(View.GONE);
									}else if (washCarDetailBean.getStore_appraisal_tags().size()==1) {
										textview_tag1.setVisibility(View.VISIBLE);
										textview_tag1.setText(washCarDetailBean.getStore_appraisal_tags().get(0));
										textview_tag2.setVisibility(View.GONE);
										textview_tag3.setVisibility(View.GONE);
									}
								}
								// The URLs are copied into imageUrls before initialize runs; with
								// no images the carousel is left without data.
								List<String> store_image_url = washCarDetailBean.getStore_image_url();
								// 存放网络图片
								if (store_image_url!=null&&store_image_url.size()!=0) {
									imageUrls = new String[store_image_url.size()];
									for (int i = 0; i < store_image_url.size(); i++) {
										imageUrls[i] = store_image_url.get(i); // 放在图片地址的数组中
									}
									initialize();
								}
								break;
							// Only the first check result is read, since the request sent a single
							// product.
							case 112:
								//询价
								PriceVerifyListBean priceVerifyListBean = (PriceVerifyListBean)dataBean.getData();
								// A valid product with a matching price goes on to the usable-card
								// lookup (113) for the chosen product. A valid product whose price
								// has changed shows a notice and asks for the detail (111) again,
								// which redraws the prices and the total. A product that is no
								// longer valid shows a dialog that closes the screen.
								if (priceVerifyListBean.getCheck_results().get(0).isProduct_valid()) {
									if (priceVerifyListBean.getCheck_results().get(0).isProduct_check_result()) {
										showLoading();
										List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
										if (current5or7 == 0) {
											basicNameValuePair.add(new OBasicNameValuePair("product_id", washCarDetailBean.getProduct_5_id()));
										}else{
											basicNameValuePair.add(new OBasicNameValuePair("product_id", washCarDetailBean.getProduct_7_id()));
										}
										basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
										Type type = new TypeToken<List<UseableWashCardBean>>(){}.getType();
										DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.WashCar.Useable_WashCard,basicNameValuePair,handler,113,type,UseableWashCardBean.class);
									}else{
										Toast.makeText(self, "商品价格已发生变动，请重新下单！", Toast.LENGTH_SHORT).show();
										showLoading();
										List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
										basicNameValuePair.add(new OBasicNameValuePair("store_id", store_id));
										basicNameValuePair.add(new OBasicNameValuePair("carwash_type", currentType+""));
										if (!DataRequest.getValueByKey(self, "token").equals("")) {
											basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
										}
										Type type = new TypeToken<List<WashCarDetailBean>>() {
										}.getType();
										DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.WashCar.WashCarDetail,
												basicNameValuePair, handler, 111, type, WashCarDetailBean.class);
									}
								}else{
									AlertDialog.Builder builder=new AlertDialog. Builder(self);  
									builder.setTitle("提示");  
									builder.setMessage("该商品已过期，请重新操作！");  
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									});  
									builder.setCancelable(false);
									builder.show();
								}
								break;
							// A reply without a card id means there is no usable card, so the
							// order goes straight to ConfirmOrderActivity. Otherwise
							// UseableCardActivity receives the card bean as well. Both paths pass
							// the same goods built from the on-screen texts and use request code
							// 2.
							case 113:
								//是否有可用洗车卡列表
								UseableWashCardBean useableWashCardBean = (UseableWashCardBean)dataBean.getData();
								if (useableWashCardBean.getCard_id()==null) {
									// 去支付
									Intent intent_oid = new Intent(self,ConfirmOrderActivity.class);
									OrderGoodsListBean goods2 = new OrderGoodsListBean();
									goods2.setStorename(textview_activity_washcardetail_storename.getText().toString().trim());//店名
									goods2.setBusinesstime(textview_activity_washcardetail_time.getText().toString().trim());//营业时间
									goods2.setAddress(textview_activity_washcardetail_storeaddress.getText().toString().trim());//地址
									goods2.setServicename("洗车服务");//服务名称
									goods2.setOrderType("carWashing");
									// The order price keeps the currency sign, while the goods
									// price below strips it, e.g. "￥25" gives a price of "￥25" and
									// a goods price of "25".
									goods2.setPrice(textview_activity_washcar_allprice.getText().toString().trim());
									ArrayList<OrderGoodsDetailBean> goods = new ArrayList<OrderGoodsDetailBean>();
									OrderGoodsDetailBean orderGoodsDetailBean = new OrderGoodsDetailBean();
									// The first store image, when there is one, serves as the
									// goods image.
									if (washCarDetailBean.getStore_image_url()!=null&&washCarDetailBean.getStore_image_url().size()!=0) {
										orderGoodsDetailBean.setImageurl(washCarDetailBean.getStore_image_url().get(0));
									}
									if (current5or7==0) {
										orderGoodsDetailBean.setGoodsname(textview_activity_washcardetail_washstyle.getText().toString().trim());//商品名
									}else{
										orderGoodsDetailBean.setGoodsname(textview_activity_washcardetail_washstyle_suv.getText().toString().trim());//商品名
									}
									if (current5or7==0) {
										orderGoodsDetailBean.setGoodsId(washCarDetailBean.getProduct_5_id());
									}else{
										orderGoodsDetailBean.setGoodsId(washCarDetailBean.getProduct_7_id());
									}
									// A wash order always holds exactly one item with quantity
									// "1".
									orderGoodsDetailBean.setGoodsnum("1");//商品数量
									orderGoodsDetailBean.setGoodsprice(textview_activity_washcar_allprice.getText().toString().trim().replace("￥", ""));
									goods.add(orderGoodsDetailBean);
									goods2.setGoods(goods);
									intent_oid.putExtra("goods", goods2);
									startActivityForResult(intent_oid, 2);
								}else{
									// The card screen gets the same goods fields as the
									// confirmation path above, plus the usable-card bean under
									// "bean".
									Intent intent_confirmorder = new Intent(this,UseableCardActivity.class);
									intent_confirmorder.putExtra("bean", useableWashCardBean);
									OrderGoodsListBean goods2 = new OrderGoodsListBean();
									goods2.setStorename(textview_activity_washcardetail_storename.getText().toString().trim());//店名
									goods2.setBusinesstime(textview_activity_washcardetail_time.getText().toString().trim());//营业时间
									goods2.setAddress(textview_activity_washcardetail_storeaddress.getText().toString().trim());//地址
									goods2.setServicename("洗车服务");//服务名称
									goods2.setOrderType("carWashing");
									goods2.setPrice(textview_activity_washcar_allprice.getText().toString().trim());
									ArrayList<OrderGoodsDetailBean> goods = new ArrayList<OrderGoodsDetailBean>();
									OrderGoodsDetailBean orderGoodsDetailBean = new OrderGoodsDetailBean();
									if (washCarDetailBean.getStore_image_url()!=null&&washCarDetailBean.getStore_image_url().size()!=0) {
										orderGoodsDetailBean.setImageurl(washCarDetailBean.getStore_image_url().get(0));
									}
									if (current5or7==0) {
										orderGoodsDetailBean.setGoodsname(textview_activity_washcardetail_washstyle.getText().toString().trim());//商品名
									}else{
										orderGoodsDetailBean.setGoodsname(textview_activity_washcardetail_washstyle_suv.getText().toString().trim());//商品名
									}
									if (current5or7==0) {
										orderGoodsDetailBean.setGoodsId(washCarDetailBean.getProduct_5_id());
									}else{
										orderGoodsDetailBean.setGoodsId(washCarDetailBean.getProduct_7_id());
									}
									orderGoodsDetailBean.setGoodsnum("1");//商品数量
									orderGoodsDetailBean.setGoodsprice(textview_activity_washcar_allprice.getText().toString().trim().replace("￥", ""));
									goods.add(orderGoodsDetailBean);
									goods2.setGoods(goods);
									intent_confirmorder.putExtra("goods", goods2);
									startActivityForResult(intent_confirmorder, 2);
								}
								break;
							case 121:
								//商家收藏
								@SuppressWarnings("unused")
								StoreCollectionCancelAttentionBean data121 = (StoreCollectionCancelAttentionBean)dataBean.getData();
								// Storing the new state in the bean makes the next favourite tap
								// compute flag 2 and cancel.
								washCarDetailBean.setStore_isFavorite(true);
								break;
							case 131:
								//商家收藏取消
								@SuppressWarnings("unused")
								StoreCollectionCancelAttentionBean data131 = (StoreCollectionCancelAttentionBean)dataBean.getData();
								// Clearing the state makes the next favourite tap compute flag 1
								// and collect again.
								washCarDetailBean.setStore_isFavorite(false);
								break;
							default:
								break;
							}
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg0== 2&&arg1==2) {
			finish();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	@SuppressLint("NewApi")
	private void initialize() {
		// 移除所有数据
		infos.removeAll(infos);
		views.removeAll(views);
		// The fragment is fetched by its container id, which is where initData attached it.
		cycleViewPager = (CycleViewPager) self.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(self, infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(self, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(self, infos.get(0).getUrl()));

		// 设置循环
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		//设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Receives carousel clicks with the index of the clicked item.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position) {
			// While cycling, the index is lowered by one to step over the extra leading view that
			// initialize adds.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}

	};
	
}
