/*
 * Serves as the launch screen. It hands the stored token to PushData, asks the server for the
 * member's profile, loads the city lists into the shared App object and starts a Baidu location
 * lookup that records the current city there. Independently of those replies, init queues a
 * message for 3000 ms later on mHandler. That message opens GuideActivity at once, or opens
 * MainActivity after a further 2500 ms Timer delay. onDestroy drops any queued message and stops
 * the location client.
 */
package com.evrilix.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.City;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

	/** 停留3秒后跳转 **/
	private static final long SPLASH_DELAY_MILLIS = 3000;
	/**
	 * Message codes that init posts to mHandler and that handleMessage turns into goHome or
	 * goGuide.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	/**
	 * The "user" preferences file, which holds the token, the cached profile fields and the
	 * isFirstIn flag.
	 */
	private SharedPreferences mySharedPreferences;

	private String phonenumber;
	private String pwdStr;
	private String token;

	/**
	 * Created in getPosition. It is stopped by the listener after the first non-null fix, or in
	 * onDestroy.
	 */
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	protected PushData pushData;
    private App app;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// Opened before autoLoading and init, because both read it.
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		app = (App) getApplication();
		pushData = PushData.getInstance();
		// Runs first so that PushData gets the stored token before any token-carrying request is
		// sent.
		autoLoading();// 用户信息的自动登陆
		getCityList(); // 城市列表的接口

		getPosition();// 获取当前的位置以及城市
		// Only queues a delayed message, so navigation does not wait for the profile, city or
		// location replies.
		init();
	}

	/**
	 * Overwritten in init from preferences. A missing "isFirstIn" key reads as true, so a fresh
	 * install goes to the guide.
	 */
	@SuppressWarnings("unused")
	boolean isFirstIn = false;

	/**
	 * 初始化方法检测首次进入与非首次进入
	 */
	private void init() {
		// 读取SharedPreferences中需要的数据
		isFirstIn = mySharedPreferences.getBoolean("isFirstIn", true);
		
		// Example: a stored false posts GO_HOME after 3000 ms, and goHome's timer adds 2500 ms, so
		// MainActivity opens about 5.5 s after launch.
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}

	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and handleMessage runs there. Unknown codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 延迟进入主页
	 */
	@SuppressWarnings("rawtypes")
	private void getHomeActivity() {
		// The task runs on the Timer's own background thread, not on the main thread.
		final Timer timer = new Timer();
		     TimerTask task = new TimerTask() {

				   @Override
				     public void run() {
					    Intent intent = new Intent(LoadingActivity.this,
							MainActivity.class);
					    startActivity(intent);
				
					    finish();
					    // The Timer runs just this one task, so cancelling it ends its thread.
					    timer.cancel();
				
					// Called after startActivity so that the fade pair applies to this switch.
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				
				}
			};
		// This 2500 ms comes on top of the 3000 ms handler delay.
		timer.schedule(task, 2500);
	}

	private void autoLoading() {
		try {
			
			// With the "" default, a missing key yields an empty token for PushData.
			String localtoken = mySharedPreferences.getString("token", "");
			if (localtoken == null) {
				PushData.getInstance().setToken("");
			} else {
				PushData.getInstance().setToken(localtoken);
			}

			// The body is empty, so the server identifies the member by the token alone.
			JSONObject params = new JSONObject();
			Log.e("111", "111");
			pushData.httpClientSendWithToken(params, Constant.MEMBERINFO,  new BusinessResponse() {
				@Override
				public void OnMessageResponse(String url,JSONObject jo)throws JSONException {
					if (jo != null) {
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						// Code "10001" means the server issued a new token. It is saved to
						// preferences and to PushData so that later requests and launches reuse
						// it. Any other code besides "200" changes nothing.
						if (jo.getString("code").equals("10001")) {// token不存在，分配token
							token = jo.getString("token");
							editor.putString("token", token);
							editor.commit();
							PushData.getInstance().setToken(token);
						} else if (jo.getString("code").equals("200")) {// token存在，解析后存储用户信息
							// Each getString throws JSONException when its field is absent, and
							// that happens before commit, so a partial profile is never stored.
							String nick_name = jo.getString("nick_name");
							String avatar_url = jo.getString("avatar_url");
							String sex = jo.getString("sex");
							String phone = jo.getString("phone");
							String wechat = jo.getString("wechat");

							// The preference keys differ from the JSON names: avatar_url becomes
							// "avatar", phone becomes "phone_number" and wechat becomes "wechat_".
							editor.putString("nick_name", nick_name);
							editor.putString("sex", sex);
							editor.putString("avatar", avatar_url);
							editor.putString("phone_number", phone);
							editor.putString("wechat_", wechat);
							editor.commit();
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * A reply replaces app.cityList and app.hotcity, so a later launch in the same process does
	 * not add a second set.
	 */
	private void getCityList() {

		JSONObject params = new JSONObject();
		try {
			// The only request field for the city endpoint.
			params.put("auth_data", "qdum_evrilix_service_client");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CITY, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url,JSONObject jo)throws JSONException {
				if (jo !=null) {
					
					Log.d("TAG", jo.toString());
					// The lists are cleared before getJSONArray runs. If "city_list" is missing,
					// both lists are left empty when the exception is thrown.
					app.cityList.clear();
					app.hotcity.clear();
					JSONArray jsonCity = jo.getJSONArray("city_list");
					for (int i = 0; i < jsonCity.length(); i++) {
						JSONObject jsonObject = jsonCity.getJSONObject(i);
						// trim applies to the key literals, so names and letters are stored
						// exactly as the server sent them.
						City city = new City(jsonObject.getString("firstLetter"
								.trim()), jsonObject.getString("name".trim()));
						city.setId(jsonObject.getString("id"));
						app.cityList.add(city);
					}
					
					// If "hot_city" is missing, cityList is already filled while hotcity stays
					// empty.
					JSONArray jsonHotCity = jo.getJSONArray("hot_city");
					for (int i = 0; i < jsonHotCity.length(); i++) {
						JSONObject jsonObject = jsonHotCity.getJSONObject(i);
						City city = new City(jsonObject.getString("firstLetter"
								.trim()), jsonObject.getString("name".trim()));
						city.setId(jsonObject.getString("id"));
						app.hotcity.add(city);
					}
				
				} else {
					
					// A null reply is treated as a network failure. The existing lists are left
					// untouched in that case.
					Toast.makeText(LoadingActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});
	}

	/**
	 * 获取当前位置以及城市
	 */
	private void getPosition() {
		// The application context keeps the client from being tied to this activity's context.
		locationClient = new LocationClient(getApplicationContext());
		initLocationClient(locationClient);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();

	}

	private void initLocationClient(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Asks for a fix every 5000 ms. Repeats stop once MyLocationListener stops the client
		// after the first non-null result.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		locationClient.setLocOption(option);

	}

	private void updateLocationInfo(BDLocation bdLocation) {
		// The same city string is set as both the current city and the GPS city.
		app.setCurrentCity(bdLocation.getCity());
		app.setGpsCity(bdLocation.getCity());
	}

	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// A null result leaves the client running, so the next scan can still deliver a city.
			if (bdLocation != null) {
				updateLocationInfo(bdLocation);
				locationClient.stop();
			}

		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// JPush needs onResume and onPause to be reported in pairs.
		JPushInterface.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops a queued GO_HOME or GO_GUIDE from firing after destruction. A Timer already
		// scheduled by getHomeActivity is not affected.
		mHandler.removeCallbacksAndMessages(null);
		if (locationClient != null) {
			// The listener is unregistered before stop so that no late callback reaches a
			// destroyed activity.
			locationClient.unregisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 进入主页
	 */
	private void goHome() {
		getHomeActivity();
	}

	/**
	 * 进入引导页
	 */
	private void goGuide() {
		// Unlike goHome, this opens the next screen with no extra delay.
		Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

}
