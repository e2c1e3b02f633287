/*
 * Shows one store's detail page. On creation it binds the views, starts the navigation engine and
 * a repeating location client, and sends three token-carrying requests keyed by the store id taken
 * from the launching intent. Replies arrive later through OnMessageResponse, which picks a branch
 * by request URL to fill the store header and star rating, a preview of recent comments, and the
 * service grid backed by the shared data list. Fields filled from those replies (name, tel, rank,
 * cover_url, lat, lng, goods_id) are forwarded as extras by onClick, so they are still null if
 * clicked before the matching reply is handled.
 */
package com.evrilix.app.pages.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.FuWuAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.DynamicGridView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every registered layout and as the BusinessResponse callback
 * for all three requests sent by shuju.
 */
public class ParticularsActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private TextView dianhua, dizhi;
	private TextView goods_name, mendianming, renzheng, Organ,
			Content_, dateTime, userName;
	private LinearLayout layout2, laoyut, layout3, layout4, layout5, daohang,
			dianhualayout, layoutxx, xiaoxixx, quanbu;
	private ImageView tupian, Avater;
	private FuWuAdapter adapter;
	private StringTokenizer coordinateTokenizer;
	protected PushData pushData;
	/**
	 * Rows of the service grid, each a map with a single "name" key; the same list instance is
	 * handed to FuWuAdapter, so additions show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map1;
	private Map<String, Object> map2;
	private List<Map<String, Object>> data3 = new ArrayList<Map<String, Object>>();
	private LinearLayout xiaoxitiaozhuan, shouyetiaozhuan, layout7;
	private TextView wash_pricexx;
	private String name, tel, address, rank, lat, lng, cover_url, store_id,
			store_tel, goods_id;
	/**
	 * Matched against the server's rank text by exact string equality, so "3.0" matches three but
	 * "3" matches none of these.
	 */
	private String zeroRating = "0.0", one = "1.0", two = "2.0", three = "3.0",
			four = "4.0", five = "5.0";
	private DynamicGridView fuwu;
	private BaiduMap baiduMap;
	private ImageView service_one_mendian, service_two_mendian,
			service_three_mendian, service_four_mendian, service_five_mendian;
	private LinearLayout xxxy;
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	/**
	 * Lets refreshLocation move the map camera only for the first fix it receives.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Set to true only by engineInitSuccess; engine start and failure leave it false.
	 */
	private boolean mIsEngineInitSuccess = false;
	/**
	 * Hold the latitude and longitude text written by updateLocationInfo on each location fix.
	 */
	private String weidu, jingdu;
	private ListView pinglunlistView;
	private FinalLoad load;
	private FinalBitmap bitmapLoader;
	private TextView suoyoumendian;
	/**
	 * Sent to FenLeiActivity as a binary string; with the value 1 this is "1".
	 */
	private int x=1;
	/**
	 * Tracks whether xiaoxixx is currently shown, so each xxxy click flips it.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised with the application context before the layout is inflated
		// and before init creates the location client and navigation engine.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.particulars);
		init();
	}

	public void init() {
		service_one_mendian = (ImageView) findViewById(R.id.service_one_mendian);
		service_two_mendian = (ImageView) findViewById(R.id.service_two_mendian);
		service_three_mendian = (ImageView) findViewById(R.id.service_three_mendian);
		service_four_mendian = (ImageView) findViewById(R.id.service_four_mendian);
		service_five_mendian = (ImageView) findViewById(R.id.service_five_mendian);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		suoyoumendian = (TextView) findViewById(R.id.suoyoumendian);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		daohang = (LinearLayout) findViewById(R.id.daohang);
		daohang.setOnClickListener(this);
		layoutxx = (LinearLayout) findViewById(R.id.layoutxx);
		layoutxx.setOnClickListener(this);
		laoyut = (LinearLayout) findViewById(R.id.laoyut);
		quanbu = (LinearLayout) findViewById(R.id.quanbu);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		dianhualayout = (LinearLayout) findViewById(R.id.dianhualayout);
		dianhualayout.setOnClickListener(this);
		mendianming = (TextView) findViewById(R.id.mendianming);
		renzheng = (TextView) findViewById(R.id.renzheng);
		dianhua = (TextView) findViewById(R.id.dianhua);
		dizhi = (TextView) findViewById(R.id.dizhi);
		tupian = (ImageView) findViewById(R.id.tupian);
		wash_pricexx = (TextView) findViewById(R.id.wash_pricexx);
		pinglunlistView = (ListView) findViewById(R.id.pinglunlistView);
		Avater = (ImageView) findViewById(R.id.avater);
		userName = (TextView) findViewById(R.id.userName);
		Organ = (TextView) findViewById(R.id.Organ);
		Content_ = (TextView) findViewById(R.id.Content_);
		dateTime = (TextView) findViewById(R.id.dateTime);
		goods_name = (TextView) findViewById(R.id.goods_name);
		fuwu = (DynamicGridView) findViewById(R.id.fuwu);
		adapter = new FuWuAdapter(this, data);
		fuwu.setAdapter(adapter);
		Intent intent = this.getIntent(); // 获取intent对象
		// A missing store_id gives a null value, and JSONObject.put with null removes the key, so
		// the requests in shuju would then go out without an id.
		store_id = intent.getStringExtra("store_id");
		store_tel = intent.getStringExtra("store_tel");
		// The phone text starts from the intent extra and is replaced by the tel field once the
		// store-info reply arrives.
		dianhua.setText(store_tel);
		load = new FinalLoad();
		bitmapLoader = load.initFinalBitmap(ParticularsActivity.this);
		// Requests are sent last, after every view their replies write into has been bound.
		initBaiduMap();
		ss();
		shuju();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if(flag==false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout3:
			Intent intent2 = new Intent(this, FenLeiActivity.class);
			// Integer.toBinaryString(1) yields "1", which is passed on under the "xx" key.
			String ss = Integer.toBinaryString(x);
			intent2.putExtra("store_id", store_id);
			intent2.putExtra("store_tel", store_tel);
			intent2.putExtra("xx", ss);
			startActivity(intent2);
			break;
		case R.id.layout4:
			// 服务列表
			Intent intent1 = new Intent(this, CommodityActivity.class);
			// The store id itself is sent under the key goods_id.
			intent1.putExtra("goods_id", store_id);
			intent1.putExtra("cover_url", cover_url);
			intent1.putExtra("name", name);
			intent1.putExtra("tel", tel);
			intent1.putExtra("rank", rank);
			startActivity(intent1);
			break;
		case R.id.layout5:
			// 查看全部评论
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("store_id", store_id);
			startActivity(intent);
			break;
		case R.id.layoutxx:
			// 查看全部评论
			Intent intentx = new Intent(this, CommentActivity.class);
			intentx.putExtra("goods_id", goods_id);
			intentx.putExtra("store_id", store_id);
			startActivity(intentx);
			break;
		case R.id.daohang:
			// An explicit component is named by package and class, and this screen finishes after
			// launching it, so Back does not return here.
			Intent result = new Intent();
			result.setClassName("com.evrilix.app",
					"com.evrilix.app.widget.LocationActivity");
			result.putExtra("store_lat", lat);
			result.putExtra("store_lng", lng);
			result.putExtra("store_tel", store_tel);
			result.putExtra("store_id", store_id);
			result.putExtra("store_name", name);
			result.putExtra("isStore", true);
			startActivity(result);
			finish();
			break;
		case R.id.layout7:
			// 服务列表
			Intent intent3 = new Intent(this, CommodityActivity.class);
			intent3.putExtra("goods_id", store_id);
			intent3.putExtra("cover_url", cover_url);
			intent3.putExtra("name", name);
			intent3.putExtra("tel", tel);
			intent3.putExtra("rank", rank);
			startActivity(intent3);
			break;
		case R.id.layout2:
			finish();
			break;
		case R.id.dianhualayout:
			// 点击拨打店家电话
			Intent intent_phone = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + store_tel));
			startActivity(intent_phone);
			break;
		case R.id.xiaoxitiaozhuan:
			Intent intent_shezhi = new Intent(this, Me_setting2Activity.class);
			startActivity(intent_shezhi);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}

	public void ss() {
		// The application context is used so the client does not hold this activity.
		locationClient = new LocationClient(getApplicationContext());
		initLocationClient(locationClient);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		// start begins the client and requestLocation asks for an immediate fix; later fixes
		// follow the 5000 ms scan span.
		locationClient.requestLocation();
	}

	private void initLocationClient(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll is Baidu's latitude/longitude coordinate system, so the values received are not
		// raw GPS coordinates.
		option.setCoorType("bd09ll");
		// A scan span of 5000 ms makes the client deliver a fix about every five seconds until
		// stopped.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		// Stops the periodic fixes so the listener is no longer called once the activity is gone.
		locationClient.stop();
		super.onDestroy();
	}

	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored and leave the last stored coordinates unchanged.
			if (null != location) {
				updateLocationInfo(location);
			}
		}
	}

	private void updateLocationInfo(BDLocation location) {
		// Joins longitude and latitude with "/" and splits them again; for example, 116.4 and 39.9
		// give "116.4/39.9", so jingdu is "116.4" and weidu is "39.9". Double text never contains
		// "/", so there are exactly two tokens.
		StringBuffer buf1 = new StringBuffer();
		buf1.append(location.getLongitude());
		buf1.append("/");
		buf1.append(location.getLatitude());
		String s = buf1.toString();
		coordinateTokenizer = new StringTokenizer(s, "/");
		jingdu = coordinateTokenizer.nextToken();
		weidu = coordinateTokenizer.nextToken();
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};

	private void initBaiduMap() {
		// The engine uses the external storage root as its directory; when storage is not mounted,
		// getSdcardDir returns null and that null is passed as is.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int arg0, String arg1) {
					}
				});
	}

	/**
	 * The storage state is compared to MEDIA_MOUNTED ignoring case; any other state yields null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Builds an explicit intent naming its target by package and class strings rather than by a
	 * Class object.
	 */
	private Intent activityIntent(String pkg, String cls) {
		Intent intent = new Intent();
		intent.setClassName(pkg, cls);
		return intent;
	}

	private void refreshLocation(BDLocation location) {
		// Marker accuracy uses the fix radius, while the heading is fixed at 100 degrees instead
		// of taken from the fix.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baiduMap.setMyLocationData(locData);
		// Only the first fix animates the camera to the user's position; later fixes only move the
		// marker.
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(u);
		}
	}

	public void shuju() {
		// 得到单例的对象
		pushData = PushData.getInstance();
		// Store-info request body: the store id under the key "id".
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", store_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(obj, Constant.STORE_INFO, this);
		// 得到单例的对象
		pushData = PushData.getInstance();
		// Comment-list request: this store, goods_id 0, type 0 and the first page (pageNo 0).
		JSONObject obj2 = new JSONObject();
		try {
			obj2.put("store_id", store_id);
			obj2.put("goods_id", 0);
			obj2.put("type", 0);
			obj2.put("pageNo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(obj2, Constant.COMMENT_LIST, this);
		// 得到单例的对象
		pushData = PushData.getInstance();
		JSONObject obj3 = new JSONObject();
		try {
			obj2.put("id", store_id);
			obj2.put("type", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The service request is sent with obj2, which by this point holds store_id, goods_id,
		// pageNo, id and type 0.
		pushData.httpClientSendWithToken(obj2, Constant.STORE_SERVICE, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

		// A null reply is taken as a network failure; the toast is shown and no view or field
		// changes.
		if (jo == null)
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		else if (url.equals(Constant.STORE_INFO)) {
			// Each getString throws JSONException when its key is missing, which propagates out
			// through the throws clause and leaves the later fields unset.
			Log.e("joy", jo.toString());
			name = jo.getString("name");
			tel = jo.getString("tel");
			address = jo.getString("address");
			rank = jo.getString("rank");
			String ids = jo.getString("id");
			cover_url = jo.getString("cover_url");
			lat = jo.getString("lat");
			lng = jo.getString("lng");
			String wash_price = jo.getString("wash_price");
			// The stars shown equal the rank's whole number: "2.0" shows the first two and hides
			// three to five. Only "0.0" sets the renzheng text, and a rank outside the six strings
			// leaves the stars as they were.
			if (rank.equals(zeroRating)) {
				renzheng.setText("驰安未认证");
				service_one_mendian.setVisibility(View.GONE);
				service_two_mendian.setVisibility(View.GONE);
				service_three_mendian.setVisibility(View.GONE);
				service_four_mendian.setVisibility(View.GONE);
				service_five_mendian.setVisibility(View.GONE);
			} else if (rank.equals(one)) {
				service_one_mendian.setVisibility(View.VISIBLE);
				service_two_mendian.setVisibility(View.GONE);
				service_three_mendian.setVisibility(View.GONE);
				service_four_mendian.setVisibility(View.GONE);
				service_five_mendian.setVisibility(View.GONE);
			} else if (rank.equals(two)) {
				service_one_mendian.setVisibility(View.VISIBLE);
				service_two_mendian.setVisibility(View.VISIBLE);
				service_three_mendian.setVisibility(View.GONE);
				service_four_mendian.setVisibility(View.GONE);
				service_five_mendian.setVisibility(View.GONE);
			} else if (rank.equals(three)) {
				service_one_mendian.setVisibility(View.VISIBLE);
				service_two_mendian.setVisibility(View.VISIBLE);
				service_three_mendian.setVisibility(View.VISIBLE);
				service_four_mendian.setVisibility(View.GONE);
				service_five_mendian.setVisibility(View.GONE);
			} else if (rank.equals(four)) {
				service_one_mendian.setVisibility(View.VISIBLE);
				service_two_mendian.setVisibility(View.VISIBLE);
				service_three_mendian.setVisibility(View.VISIBLE);
				service_four_mendian.setVisibility(View.VISIBLE);
				service_five_mendian.setVisibility(View.GONE);
			} else if (rank.equals(five)) {
				service_one_mendian.setVisibility(View.VISIBLE);
				service_two_mendian.setVisibility(View.VISIBLE);
				service_three_mendian.setVisibility(View.VISIBLE);
				service_four_mendian.setVisibility(View.VISIBLE);
				service_five_mendian.setVisibility(View.VISIBLE);
			}
			// The cover image is loaded into tupian by the FinalBitmap loader from cover_url.
			bitmapLoader.display(tupian, cover_url);
			mendianming.setText(name);
			dianhua.setText(tel);
			dizhi.setText(address);
			// A price of "0" shows the not-offered message; otherwise, for example, "25" becomes
			// "￥25/次".
			if (wash_price.equals("0")) {
				wash_pricexx.setText("本店暂未开通驰安会员洗车服务");
			} else {
				wash_pricexx.setText("￥" + wash_price + "/次");
			}
		} else if (url.equals(Constant.COMMENT_LIST)) {
			JSONArray jsonArray = jo.getJSONArray("comment_list");
			// An empty list hides both the preview section and the view-all entry.
			if (jsonArray.length() == 0) {
				layoutxx.setVisibility(View.GONE);
				quanbu.setVisibility(View.GONE);
			} else {
				// Covers at most indices 0 and 1, and each pass writes the same single set of
				// views, so with two or more comments the views and goods_id end up holding index
				// 1.
				for (int i = 0; i <= 1 && i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String avaterx = jsonObject.getString("avater");
					String namex = jsonObject.getString("name");
					String organx = jsonObject.getString("organ");
					String datetimex = jsonObject.getString("datetime");
					String contentx = jsonObject.getString("content");
					goods_id = jsonObject.getString("goods_id");
					String goods_namex = jsonObject.getString("goods_name");
					bitmapLoader.display(Avater, avaterx);
					userName.setText(namex);
					Organ.setText(organx);
					Content_.setText(contentx);
					dateTime.setText(datetimex);
					goods_name.setText(goods_namex);
				}
			}
		} else if (url.equals(Constant.STORE_SERVICE)) {
			// The service object carries two arrays, "adept" and "common", each of objects with a
			// "name".
			JSONObject j = jo.getJSONObject("service");
			Log.e("j", j.toString());
			JSONArray jsonArray = j.getJSONArray("adept");
			// Each adept name is appended to the grid's list, and the adapter is notified after
			// every item.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("name");
				map1 = new HashMap<String, Object>();
				map1.put("name", name);
				data.add(map1);
				adapter.notifyDataSetChanged();
			}
			JSONArray jsonArray1 = j.getJSONArray("common");
			// Common names go to data3, and the label is rewritten on each pass, so three items
			// end as "(3)"; an empty array leaves the label untouched.
			for (int x = 0; x < jsonArray1.length(); x++) {
				JSONObject jsonObject = jsonArray1.getJSONObject(x);
				String name = jsonObject.getString("name");
				map2 = new HashMap<String, Object>();
				map2.put("name", name);
				data3.add(map2);
				
				
				String xx = Integer.toString(x+1);
				suoyoumendian.setText("查看门店所有服务("+xx+")");
			}
			return;
		}
	}

	/**
	 * 回到首页
	 */
	public void huidaoshouye() {
		// Finishes this screen, starts MainActivity, then sends the custom MY_BROADCAST action
		// with a "msg" extra to any receiver registered for it.
		finish();
		Intent intent_toHomepage = new Intent(ParticularsActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		// 发送广播
		this.sendBroadcast(intent);
	}
}
