/*
 * Runs the home tab: it binds tap targets on the inflated homepage layout to other screens and
 * fills two areas from server replies. onCreateView binds the views, sets up the shared image
 * loader and posts the activity-list request. onResume restarts the slideshow, posts the car-list
 * request and redraws the car card from the car stored on App. Replies come back through
 * OnMessageResponse and are routed by URL: the activity list refills data_activityId, which
 * onClick later scans to pick the activity screen, and the car list stores the flagged default car
 * on App before changeCarStatus redraws from it. The host must be a MainActivity, since onAttach
 * casts to it.
 */
package com.evrilix.app.core.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CheKuAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.bean.Wonderful;
import com.evrilix.app.core.ui.CaptureActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.core.ui.find.BigActivity;
import com.evrilix.app.core.ui.find.SmallActivity;
import com.evrilix.app.core.ui.find.WebViewCarKnowledgeActivity;
import com.evrilix.app.core.ui.home.vehicle.VehicleActivity;
import com.evrilix.app.core.ui.store.keep.BaoYaoActivity;
import com.evrilix.app.core.ui.user.search.Me_searchActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.ui.user.share.ShareProgessActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.VerUpdateManager;
import com.evrilix.app.core.widget.SlideShowView;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click listener for every tappable view and the BusinessResponse callback for
 * each PushData post it makes, so all navigation goes through onClick and all server replies go
 * through OnMessageResponse.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,
		BusinessResponse {
	private SlideShowView slideshowView;
	private CheKuAdapter adapter;
	private VerUpdateManager mUpdateManager = null;
	private LinearLayout locationCity, scanning, messageLinearLayout,
			limitedLinearLayout, peccancyLinearLayout,
			wash_carLinearLayout, maintenanceLinearLayout,
			cosmetologyLinearLayout, tireLinearLayout;

	private LinearLayout activityBigLinearLayout, activitySmallUpLinearLayout,
			activitySmallDownLinearLayout;
	private ImageView searchKeyImg, activityBigImg, activitySmallUpImg,
			activitySmallDownImg;
	private LinearLayout tehuihuodong;

	// 有车/无车
	private LinearLayout show_personalcar, add_personalcar;
	// 有车
	private ImageView tupian;
	private TextView pinpai, chexing, chexi, miankuan;
	/**
	 * Static and public, so every instance of this fragment shares it; onCreateView overwrites
	 * both keys each time a view is created.
	 */
	public static Map<String, Object> versionMap = new HashMap<String, Object>();
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private StringBuffer buf;
	private TextView cityName;
	private Map<String, Object> map;
	private ImageLoader imageLoader;
	private int cc = 2;
	/**
	 * Assigned in onAttach, which runs before onCreateView, so the keyboard-hiding touch listener
	 * always sees it set.
	 */
	MainActivity mMainActivity;
	boolean flag = false;
	protected PushData pushData;
	private App app;
	// 精彩活动
	private List<Wonderful> data_activityId = new ArrayList<Wonderful>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires the application class to be App; any other Application subclass makes this cast
		// throw.
		app = ((App) getActivity().getApplication());
		// 图片异步加载
		initImageLoader();

		// upgrade
		versionMap.put("versionCode", 4);
		versionMap.put("versionName", 1.4);
		View view = inflater.inflate(R.layout.homepage, null);

		// =============================================================
		// 点击空白收起键盘
		view.findViewById(R.id.homepagelayout).setOnTouchListener(
				new View.OnTouchListener() {
					// Hides the soft keyboard when blank space is touched, and consumes the touch
					// only if hideSoftInputFromWindow reports it actually hid the keyboard. When
					// nothing has focus, getCurrentFocus returns null; the resulting exception is
					// swallowed and false is returned, so the touch passes on.
					public boolean onTouch(View arg0, MotionEvent arg1) {
						boolean flag = false;
						try {
							InputMethodManager imm = (InputMethodManager) mMainActivity
									.getSystemService(mMainActivity.INPUT_METHOD_SERVICE);
							flag = imm.hideSoftInputFromWindow(mMainActivity
									.getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
						}
						return flag;
					}
				});
		// =============================================================
		// ==========车辆==========
		// 有车
		show_personalcar = (LinearLayout) view
				.findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);

		// 无车
		add_personalcar = (LinearLayout) view.findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);

		cityName = (TextView) view.findViewById(R.id.cityName);
		wash_carLinearLayout = (LinearLayout) view
				.findViewById(R.id.wash_carLinearLayout);
		wash_carLinearLayout.setOnClickListener(this);
		maintenanceLinearLayout = (LinearLayout) view
				.findViewById(R.id.maintenanceLinearLayout);
		maintenanceLinearLayout.setOnClickListener(this);
		cosmetologyLinearLayout = (LinearLayout) view
				.findViewById(R.id.cosmetologyLinearLayout);
		cosmetologyLinearLayout.setOnClickListener(this);
		tireLinearLayout = (LinearLayout) view
				.findViewById(R.id.tireLinearLayout);
		tireLinearLayout.setOnClickListener(this);

		locationCity = (LinearLayout) view.findViewById(R.id.locationCity);
		locationCity.setOnClickListener(this);

		scanning = (LinearLayout) view.findViewById(R.id.scanning);
		scanning.setOnClickListener(this);
		messageLinearLayout = (LinearLayout) view
				.findViewById(R.id.messageLinearLayout);
		messageLinearLayout.setOnClickListener(this);
		searchKeyImg = (ImageView) view.findViewById(R.id.searchKeyImg);
		searchKeyImg.setOnClickListener(this);

		adapter = new CheKuAdapter(getActivity(), data);

		slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);

		peccancyLinearLayout = (LinearLayout) view
				.findViewById(R.id.peccancyLinearLayout);
		peccancyLinearLayout.setOnClickListener(this);
		limitedLinearLayout = (LinearLayout) view
				.findViewById(R.id.limitedLinearLayout);
		limitedLinearLayout.setOnClickListener(this);
		// 精彩活动
		activityBigImg = (ImageView) view.findViewById(R.id.activityBigImg);
		activitySmallUpImg = (ImageView) view
				.findViewById(R.id.activitySmallUpImg);
		activitySmallDownImg = (ImageView) view
				.findViewById(R.id.activitySmallDownImg);

		activityBigLinearLayout = (LinearLayout) view
				.findViewById(R.id.activityBigLinearLayout);
		activityBigLinearLayout.setOnClickListener(this);
		activitySmallUpLinearLayout = (LinearLayout) view
				.findViewById(R.id.activitySmallUpLinearLayout);
		activitySmallUpLinearLayout.setOnClickListener(this);
		activitySmallDownLinearLayout = (LinearLayout) view
				.findViewById(R.id.activitySmallDownLinearLayout);
		activitySmallDownLinearLayout.setOnClickListener(this);

		// --------------------
		tupian = (ImageView) view.findViewById(R.id.tupian);

		pinpai = (TextView) view.findViewById(R.id.pinpai);
		chexing = (TextView) view.findViewById(R.id.chexing);
		chexi = (TextView) view.findViewById(R.id.chexi);
		miankuan = (TextView) view.findViewById(R.id.miankuan);
		// ---------------------
		requestData();

		return view;
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// Throws ClassCastException if the fragment is hosted by any activity other than
		// MainActivity.
		mMainActivity = (MainActivity) act;
	}

	protected Context getApplicationContext() {
		return null;
	}

	/**
	 * Posts an empty parameter object to the activity-list endpoint with this fragment as the
	 * callback, so the reply arrives in the EXGRATIAACTIVITYLIST branch of OnMessageResponse. It
	 * also assigns pushData, which the violation-lookup click needs later for its token.
	 */
	private void requestData() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		pushData.httpClientPostSendWithToken(params,
				Constant.Server3.EXGRATIAACTIVITYLIST, this);

	}

	// 图片下载
	/** 初始化图片加载组件 */
	private void initImageLoader() {

		// Images are cached on disc, stretched to the exact target size, and decoded as RGB_565,
		// which uses 2 bytes per pixel instead of 4 for ARGB_8888.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		// ImageLoader is a process-wide singleton, so this configuration applies to every other
		// user of it in the app.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Any id without a case is ignored.
		switch (v.getId()) {
		case R.id.messageLinearLayout:

			Intent intentMessage = new Intent(getActivity(),
					Me_setting2Activity.class);
			startActivity(intentMessage);
			break;

		case R.id.limitedLinearLayout:
			Intent intentLimited = new Intent(getActivity(),LimitedActivity.class);
			startActivity(intentLimited);
			break;

		// The car card and the add-car prompt both open the same brand screen, so whether a car is
		// already shown makes no difference here.
		case R.id.show_personalcar:

			Intent intentCar_two;
			intentCar_two = new Intent(getActivity(),
					Me_chexing_pinpaiActivity.class);
			startActivity(intentCar_two);

			break;
		case R.id.add_personalcar:

			Intent intentCar_one;
			intentCar_one = new Intent(getActivity(),
					Me_chexing_pinpaiActivity.class);
			startActivity(intentCar_one);

			break;
		case R.id.locationCity:
			Toast.makeText(getActivity(), "其他城市暂未开通，敬请期待",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.searchKeyImg:
			Intent intentSearch = new Intent(getActivity(),
					Me_searchActivity.class);
			startActivity(intentSearch);
			break;
		case R.id.scanning:
			Intent intentScanning = new Intent(getActivity(),
					CaptureActivity.class);
			startActivity(intentScanning);
			break;

		case R.id.activityBigLinearLayout:

			// 大活动
			for (int i = 0; i < data_activityId.size(); i++) {

				// Every stored activity whose slot is "1" is handled in turn, so several such
				// entries would each show a toast or start a screen.
				if (data_activityId.get(i).getInHomePage().equals("1")) {

					// An isStarted value of "2" only shows a toast; any other value opens the
					// detail screen with the id and status as extras.
					if (data_activityId.get(i).getIsStarted().equals("2")) {

						Toast.makeText(getActivity(), "活动已结束!",
								Toast.LENGTH_SHORT).show();

					} else {

						Intent intent_big = new Intent(getActivity(),
								BigActivity.class);
						intent_big.putExtra("activityId", data_activityId
								.get(i).getActivityId());
						intent_big.putExtra("isStarted", data_activityId.get(i)
								.getIsStarted());
						getActivity().startActivity(intent_big);
					}
				}
			}

			break;

		case R.id.activitySmallUpLinearLayout:

			for (int i = 0; i < data_activityId.size(); i++) {

				// Same scan as the big slot, but it matches entries whose slot is "2" and opens
				// the small-activity screen.
				if (data_activityId.get(i).getInHomePage().equals("2")) {

					if (data_activityId.get(i).getIsStarted().equals("2")) {

						Toast.makeText(getActivity(), "活动已结束!",
								Toast.LENGTH_SHORT).show();

					} else {

						Intent intent_small = new Intent(getActivity(),
								SmallActivity.class);
						intent_small.putExtra("activityId", data_activityId
								.get(i).getActivityId());
						intent_small.putExtra("isStarted", data_activityId.get(
								i).getIsStarted());
						getActivity().startActivity(intent_small);
					}
				}
			}

			break;

		case R.id.activitySmallDownLinearLayout:

			// The lower small slot ignores data_activityId and always opens the share-progress
			// screen.
			Intent intent_share = new Intent(getActivity(),
					ShareProgessActivity.class);
			getActivity().startActivity(intent_share);
			break;

		case R.id.peccancyLinearLayout:

			// pushData is non-null here because requestData assigned it in onCreateView, before
			// any click could arrive.
			String token = pushData.getToken();

			String privatekey = "YOUR_PRIVATE_KEY";
			String token_B = token + privatekey;

			// The signature is the lowercase hex MD5 of the token followed by the key string; it
			// is sent as the token parameter, while the raw token is sent as app_id.
			String token_C = md5(token_B);

			Intent intent_peccancy = new Intent(getActivity(),
					WebViewCarKnowledgeActivity.class);

			String urlstr = "http://h5.taobangban.com/car/index?app_id="
					+ token + "&token=" + token_C + "&f=ycp";
			intent_peccancy.putExtra("ad_url", urlstr);
			intent_peccancy.putExtra("ad_name", "违章查询");
			getActivity().startActivity(intent_peccancy);

			break;

		case R.id.wash_carLinearLayout:

			Intent intent = new Intent(getActivity(), VehicleActivity.class);
			startActivity(intent);

			break;
		case R.id.maintenanceLinearLayout:

			// Three service tiles share BaoYaoActivity; they are told apart only by the "name"
			// extra, which also carries the title text.
			Intent intent_baoyang = new Intent(getActivity(),
					BaoYaoActivity.class);
			intent_baoyang.putExtra("name", "我要保养");
			startActivity(intent_baoyang);
			break;
		case R.id.cosmetologyLinearLayout:

			Intent intent_meirong = new Intent(getActivity(),
					BaoYaoActivity.class);
			intent_meirong.putExtra("name", "我要美容");
			startActivity(intent_meirong);
			break;

		case R.id.tireLinearLayout:

			Intent intent_lunti = new Intent(getActivity(),
					BaoYaoActivity.class);
			intent_lunti.putExtra("name", "轮胎轮毂");
			startActivity(intent_lunti);
			break;

		}
	}

	/**
	 * Reads versionName of the installed package; flag 0 asks for no extra package data. If the
	 * package lookup fails, the exception propagates to the update check, which prints and ignores
	 * it.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity()
				.getPackageName(), 0);
		String pVN = packInfo.versionName;

		return pVN;
	}

	/**
	 * Posts the car-list request with a fixed auth_data value. Its reply is handled in the CARLIST
	 * branch of OnMessageResponse, which updates the car card.
	 */
	public void cheku() {

		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("auth_data", "qdum_evrilix_service_client");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARLIST,
				this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		
		// A null reply is ignored for every URL, so the views keep their previous content.
		if(jo!=null){
		
			
			if (url.equals(Constant.Server1.UTIL_UPDATE)) {
				
				Log.e("更新jo", jo.toString());
				
				// Code "20001" does nothing; only "20002" carries a data object with version and
				// download fields.
				if (jo.getString("code").equals("20001")) {
			
				}else if (jo.getString("code").equals("20002")) {
					
					JSONObject js = jo.getJSONObject("data");
					
					String version = js.getString("version");
					
					try {
						// The updater is built and checkUpdateInfo is called only when
						// compareVersions returns a positive value for the server version against
						// the installed versionName. Any exception here, including a failed
						// version read, is printed and swallowed.
						if (VerUpdateManager.compareVersions(version, getVersionName()) > 0) {
							mUpdateManager = new VerUpdateManager(getActivity(),
									js.getString("download"));
							mUpdateManager.checkUpdateInfo();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			
			}else if (url.equals(Constant.Server1.CARLIST)) {
				// A missing car_list key makes getJSONArray throw JSONException, which leaves this
				// method without reaching changeCarStatus.
				JSONArray jsonArray = jo.getJSONArray("car_list");
				
				
					// Builds the string "1", the is_default value that marks the default car.
					int x = 1;
					String s = Integer.toString(x);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String tupianx = jsonObject.getString("logo");
						String pinpaix = jsonObject.getString("brand");
						String chexingx = jsonObject.getString("series");
						String chexix = jsonObject.getString("model");
						String morenx = jsonObject.getString("is_default");
						String miankuanx = jsonObject.getString("type");
						jsonObject.getString("id");

						map = new HashMap<String, Object>();

						// Only the flagged car is drawn and stored; if several are flagged, the
						// last one wins. If none is flagged, App keeps whatever default car it
						// already held.
						if (morenx.equals(s)) {
							// 默认车辆
							imageLoader.displayImage(tupianx, tupian);
							pinpai.setText(pinpaix);
							chexing.setText(chexingx);
							chexi.setText(chexix);
							miankuan.setText(miankuanx);

							// The setters take values from different keys than their names
							// suggest: type gets series, series gets model, and model gets type.
							// changeCarStatus reads them back in the same crossed way, so each
							// text view shows the same value either way; for example, pinpai
							// always shows brand, and chexing always shows series.
							PersonalCar car = new PersonalCar();
							car.setBrand_image(tupianx);
							car.setBrand(pinpaix);
							car.setType(chexingx);
							car.setSeries(chexix);
							car.setModel(miankuanx);

							app.setDefaultCar(car);

							show_personalcar.setVisibility(View.VISIBLE);
							add_personalcar.setVisibility(View.GONE);

						}

					}
					// Redraws from App's stored car, so the card also reflects a default car kept
					// from an earlier reply.
					changeCarStatus();
			
			}else if (url.equals(Constant.Server3.EXGRATIAACTIVITYLIST)) {
				
				Log.e("精彩活动jo", jo.toString());
				
				JSONArray jsonArray = jo.getJSONArray("activityList");
				// Clearing before refilling keeps repeated replies from piling up duplicate
				// entries in data_activityId that onClick would scan.
				data_activityId.clear();

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String activityType = jsonObject
							.getString("activityType");
					String homePaceActivityPic = jsonObject
							.getString("homePaceActivityPic");
					String inHomePage = jsonObject.getString("inHomePage");
					String activityId = jsonObject.getString("activityId");
					String isStarted = jsonObject.getString("isStarted");

					// 大活动
					if (inHomePage.equals("1")) {
					// With several slot "1" entries, each one loads its picture into the same
					// view, so the last one's image remains; entries with slots other than "1" or
					// "2" are dropped.
					imageLoader.displayImage(homePaceActivityPic, activityBigImg);
						
						Wonderful wonderful = new Wonderful();
						wonderful.setActivityId(activityId);
						wonderful.setInHomePage(inHomePage);
						wonderful.setIsStarted(isStarted);

						

						data_activityId.add(wonderful);

					} else if (inHomePage.equals("2")) {
						// Only the upper small image is filled from the list; the lower small slot
						// gets no picture from this reply.
						imageLoader.displayImage(homePaceActivityPic,
								activitySmallUpImg);
						Wonderful wonderful = new Wonderful();
						wonderful.setActivityId(activityId);
						wonderful.setInHomePage(inHomePage);
						wonderful.setIsStarted(isStarted);
					

						data_activityId.add(wonderful);
					}
				}
			
			}
		
		}

	}

	/**
	 * Chooses the card from App's default car alone: null shows the add-car prompt; otherwise it
	 * shows the card filled from the stored car.
	 */
	public void changeCarStatus() {

		if (app.getDefaultCar() == null) {

			show_personalcar.setVisibility(View.GONE);
			add_personalcar.setVisibility(View.VISIBLE);
		} else {
			
			
			show_personalcar.setVisibility(View.VISIBLE);
			add_personalcar.setVisibility(View.GONE);

			PersonalCar dc = app.getDefaultCar();

			imageLoader.displayImage(dc.getBrand_image(), tupian);

			pinpai.setText(dc.getBrand());
			chexing.setText(dc.getType());
			chexi.setText(dc.getSeries());
			miankuan.setText(dc.getModel());

		
		}

	}

	@Override
	public void onResume() {
		// Runs before the car-list reply arrives. changeCarStatus draws whatever car App holds
		// now, and the reply later calls it again with fresh data.
		slideshowView.startPlay();
		cheku();
		changeCarStatus();

		// The city label is always set to the same fixed text on each resume; tapping it only
		// shows a toast.
		cityName.setText("青岛");
		super.onResume();

	}

	@Override
	public void onPause() {
		// Stops the slideshow that onResume starts, so it does not keep cycling while the fragment
		// is not visible.
		slideshowView.stopPlay();
		super.onPause();
	}

	/**
	 * md5加密
	 */

	public static String md5(String string) {
		// Hashes the UTF-8 bytes of the input; a null input throws NullPointerException at
		// getBytes.
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are wrapped as unchecked, because every Java platform must
			// support MD5 and UTF-8.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Each digest byte becomes two lowercase hex digits, which gives 32 characters for MD5's
		// 16 bytes. For example, byte 0x0A masks to 10, which is below 16, so "0" is added before
		// "a" to give "0a". Byte -1 masks to 255 and gives "ff".
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

}
