/*
 * Shows the user's garage. Each onResume posts the stored token to the garage-list endpoint, with
 * request code 111 and this activity's handler. The handler closes the loading indicator and
 * passes the reply to dataUpdate. There, the car flagged as default fills a header panel and is
 * saved to preferences, and the remaining cars go to the list adapter. A token error clears the
 * token and opens the login screen, and a code 112 reply stores a new token and fetches the list
 * again. Back navigation also reopens KnowledgeBaseActivity when the screen was started with the
 * knowledge-base tag "1".
 */
package com.evrilix.app.core.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.MyGarageListViewAdapter;
import com.evrilix.app.core.bean.GarageListBean;
import com.evrilix.app.core.bean.GarageListDetailsBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.ui.home.KnowledgeBaseActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 我的车库界面
 */
public class MyGarageActivity extends BaseActivity implements
		View.OnClickListener{
	
	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private ImageView imageview_right;
	/**
	 * These views show the default car; dataUpdate fills them only when the garage list contains a
	 * car whose default flag is "1".
	 */
	private ImageView imageview_activity_mygarage_default_car_logo;
	private TextView textview_activity_mygarage_car_brand;
	private TextView textview_activity_mygarage_car_series;
	private TextView textview_activity_mygarage_car_model;
	private TextView textview_activity_mygarage_car_type;
	private TextView textview_activity_mygarage_car_buy_time;
	private TextView textview_activity_mygarage_current_mileage;
	/**
	 * Lists the cars that are not the default car, backed by beans through adapter.
	 */
	private ListView listview_activity_mygarage_other_car;
	private LinearLayout linearlayout_activity_mygarage_default_car;
	private TextView textview_activity_mygarage_nocar;
	private MyGarageListViewAdapter adapter;
	/**
	 * dataUpdate refills this same list and then notifies the adapter, so the adapter must keep
	 * working on this instance.
	 */
	private List<GarageListDetailsBean> beans = new ArrayList<GarageListDetailsBean>();
	
	/**
	 * Static reference to the current instance, used as the Context for requests, toasts,
	 * preferences and intents, including inside the handler callback.
	 */
	public static MyGarageActivity self;
	/**
	 * Null when the intent has no "KnowledgeBaseTag" extra; only the value "1" changes back
	 * navigation.
	 */
	private String knowledgeBaseTag;//判断是否从知识库界面过来
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_mygarage);
		// initData builds the adapter with self, so it relies on this assignment having already
		// run.
		self = this;
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		imageview_right = (ImageView) findViewById(R.id.imageview_right);
		imageview_activity_mygarage_default_car_logo = (ImageView) findViewById(R.id.imageview_activity_mygarage_default_car_logo);
		textview_activity_mygarage_car_brand = (TextView) findViewById(R.id.textview_activity_mygarage_car_brand);
		textview_activity_mygarage_car_series = (TextView) findViewById(R.id.textview_activity_mygarage_car_series);
		textview_activity_mygarage_car_model = (TextView) findViewById(R.id.textview_activity_mygarage_car_model);
		textview_activity_mygarage_car_type = (TextView) findViewById(R.id.textview_activity_mygarage_car_type);
		textview_activity_mygarage_car_buy_time = (TextView) findViewById(R.id.textview_activity_mygarage_car_buy_time);
		textview_activity_mygarage_current_mileage = (TextView) findViewById(R.id.textview_activity_mygarage_current_mileage);
		listview_activity_mygarage_other_car = (ListView) findViewById(R.id.listview_activity_mygarage_other_car);
		linearlayout_activity_mygarage_default_car = (LinearLayout) findViewById(R.id.linearlayout_activity_mygarage_default_car);
		textview_activity_mygarage_nocar = (TextView) findViewById(R.id.textview_activity_mygarage_nocar);
	}

	@Override
	protected void initData() {
		// Both panels start hidden; dataUpdate later shows exactly one of them once a successful
		// garage-list reply with data arrives.
		linearlayout_activity_mygarage_default_car.setVisibility(View.GONE);
		textview_activity_mygarage_nocar.setVisibility(View.GONE);
	
		textview_titleName.setText("我的车库");
		
		imageview_right.setVisibility(View.VISIBLE);
		
		adapter = new MyGarageListViewAdapter(self, beans);
		listview_activity_mygarage_other_car.setAdapter(adapter);
		
		knowledgeBaseTag = getIntent().getStringExtra("KnowledgeBaseTag");
	}
	
	/**
	 * Runs every time the screen returns to the foreground, so the garage list is fetched again
	 * after the user comes back from another screen.
	 */
	@Override
	protected void onResume() {
		
		//显示提示
		showLoading();
		
		//初始化Http请求携带的数据
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		// The token comes from stored preferences under the key "token", the same key that
		// dataUpdate clears on a token error and rewrites on a code 112 reply.
		basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self, "token")));
		
		//请求类型
		Type type1 = new TypeToken<List<GarageListBean>>() {
		}.getType();
		
		//获取车库列表请求
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Garage.GarageList, 
				basicNameValuePair, handler, 111, type1, GarageListBean.class);
		// The reply arrives later on handler, and the request code 111 given above is what
		// dataUpdate uses to read it as a GarageListBean.
		super.onResume();
	}
	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		// The right icon opens ChooseCarBrandActivity.
		imageview_right.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}
	@Override
	public void onBackPressed() {
		// The null check comes first because the extra may be absent; with tag "1" the
		// knowledge-base screen is started before the normal back handling closes this one.
		if(knowledgeBaseTag!=null){
			if (knowledgeBaseTag.equals("1")) {
				Intent intent_white = new Intent(this, KnowledgeBaseActivity.class);
				startActivity(intent_white);
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回键监听
		case R.id.linearlayout_back:
			// Same rule as onBackPressed, so the title-bar back button and the system back key
			// navigate alike.
			if(knowledgeBaseTag!=null){
				if (knowledgeBaseTag.equals("1")) {
					Intent intent_white = new Intent(this, KnowledgeBaseActivity.class);
					startActivity(intent_white);
				}
			}
			finish();
			break;
		//右按钮键监听
		case R.id.imageview_right:
			Intent intent = new Intent(self, ChooseCarBrandActivity.class);
			self.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 页面信息填充
	 * @param msgObj
	 * @param msgWhat
	 * @param hasToken true代表有token/false代表没有token
	 */
	private void dataUpdate(Object msgObj,int msgWhat,boolean hasToken){
		//转化数据
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		//判断数据是否为空
		if(dataBean!=null){
			//判断服务器返回Code是否为空
			if(dataBean.getCode() == null){
				// A null code only shows the message, and a null dataBean does nothing. An empty
				// code or message also falls through without any toast.
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				//判断服务器返回Code和msg是否为空
				if(dataBean.getCode() != null && !dataBean.getCode().equals("") && 
						dataBean.getMessage() != null && !dataBean.getMessage().equals("")){
					//判断tokenCode和errorCode
					if (hasToken && Integer.parseInt(dataBean.getCode()) ==ServerResponseCode.TokenError) {
						// This branch runs only while a token is stored. Clearing the token makes
						// later replies take the hasToken=false path, so a second token error
						// cannot open the login screen again; this screen itself stays open.
						Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(self, "token", "");
						// token/refreshToken值错误,重新登录
						Intent intent = new Intent(self, LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
						
					}else{
						//判断服务器返回Code状态
						if(Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK){
							//返回数据判断为空
							if(dataBean.getData()!=null){
								//获取车库列表请求
								if(msgWhat == 111){
									// Replies to request 111 carry a GarageListBean whose garage
									// list drives both panels.
									GarageListBean bean = (GarageListBean)dataBean.getData();
									List<GarageListDetailsBean> garageList = bean.getGarageList();

									// A null or empty list shows the no-car message and leaves
									// beans and the adapter unchanged.
									if(garageList!=null && garageList.size()!=0){
										linearlayout_activity_mygarage_default_car.setVisibility(View.VISIBLE);
										textview_activity_mygarage_nocar.setVisibility(View.GONE);
										
										for (int i = 0; i < garageList.size(); i++) {
											GarageListDetailsBean garageListDetailsBean = garageList.get(i);
											// The car whose car_isdefault equals "1" fills the
											// header, and its fields are stored in preferences
											// under the keys below.
											if (garageListDetailsBean.getCar_isdefault().equals("1")) {
												
												AsyncImageLoader imageLoader = new AsyncImageLoader(self);
												imageLoader.loadBitmap(self, true, 
														garageListDetailsBean.getCar_icon(),
														imageview_activity_mygarage_default_car_logo);
												
												textview_activity_mygarage_car_brand.setText(
														garageListDetailsBean.getCar_brand());
												textview_activity_mygarage_car_series.setText(
														garageListDetailsBean.getCar_series());
												// The model line is the year plus a suffix, e.g.
												// car_years "2016" displays as "2016 款".
												textview_activity_mygarage_car_model.setText(
														garageListDetailsBean.getCar_years() + " 款");
												textview_activity_mygarage_car_type.setText(
														garageListDetailsBean.getCar_name());
												textview_activity_mygarage_car_buy_time.setText(
														garageListDetailsBean.getCar_buy_time());
												textview_activity_mygarage_current_mileage.setText(
														garageListDetailsBean.getCar_mileage());
												
												DataRequest.saveValueByKey(self, "car_category_id", garageListDetailsBean.getCar_category_id());
												DataRequest.saveValueByKey(self, "car_id", garageListDetailsBean.getCar_id());
												DataRequest.saveValueByKey(self, "carBrand", garageListDetailsBean.getCar_brand());
												DataRequest.saveValueByKey(self, "carLogo", garageListDetailsBean.getCar_icon());
												DataRequest.saveValueByKey(self, "mileage", garageListDetailsBean.getCar_mileage());
												DataRequest.saveValueByKey(self, "carModel", garageListDetailsBean.getCar_years());
												DataRequest.saveValueByKey(self, "carSeries", garageListDetailsBean.getCar_series());
												DataRequest.saveValueByKey(self, "time", garageListDetailsBean.getCar_buy_time());
												DataRequest.saveValueByKey(self, "carType", garageListDetailsBean.getCar_name());
												
												// Removing the default car here keeps it out of the
												// list passed to the adapter below; it appears only
												// in the header.
												garageList.remove(i);
											}
										}
										
										// Emptying beans before adding the rest of the cars makes
										// each reply replace the list instead of appending to it
										// on every resume.
										beans.removeAll(beans);
										beans.addAll(garageList);
										adapter.notifyDataSetChanged();
									}else{
										linearlayout_activity_mygarage_default_car.setVisibility(View.GONE);
										textview_activity_mygarage_nocar.setVisibility(View.VISIBLE);
									}
								}else if(msgWhat == 112){
									//重新获取Token请求
									ResponseTokenBean bean = (ResponseTokenBean)dataBean.getData();
									// A code 112 reply carries a fresh token; after it is saved,
									// onResume is called to repeat the garage-list request with
									// it.
									DataRequest.saveValueByKey(self, "token", bean.getToken());
									onResume();
								}
							}
						}else{
							Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	/**
	 * Receives every DataRequest reply for this screen. It first hides the loading indicator that
	 * onResume showed. hasToken is decided by whether the stored token is empty at the moment the
	 * reply arrives, not when the request was sent.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			closeLoading();
			if(DataRequest.getValueByKey(self, "token").equals("")){
				dataUpdate(msg.obj, msg.what, false);
			}else{
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};
	
}
