/*
 * Builds the home screen: it inflates the homepage layout, sends each tile's clicks to an activity
 * or a toast, and sends two requests through PushData, a version check and a car list. Both
 * replies come back to OnMessageResponse, which sorts them by URL. A version reply may start an
 * update dialog; a car-list reply stores the default car on App. changeCarStatus redraws the car
 * card from App's default car both after the car list arrives and on every resume. onAttach must
 * set mMainActivity before the keyboard touch handler runs, and initImageLoader must run before
 * any reply calls displayImage.
 */
package com.evrilix.app.pages.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.CheKuAdapter;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.PersonalCar;
import com.evrilix.app.pages.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.pages.home.vehicle.VehicleActivity;
import com.evrilix.app.pages.store.keep.BaoYaoActivity;
import com.evrilix.app.pages.user.search.Me_searchActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.pages.user.share.ShareProgessActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.MipcaActivityCapture;
import com.evrilix.app.until.VerUpdateManager;
import com.evrilix.app.widget.SlideShowView;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance listens for every tile's clicks and receives every PushData reply through
 * OnMessageResponse.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,
		BusinessResponse {

	/**
	 * Static, so all instances share one map; each onCreateView call puts the same two keys again
	 * and overwrites the old values.
	 */
	public static Map<String, Object> versionMap = new HashMap<String, Object>();
	private LinearLayout tehuihuodong;
	/** 自定义图片轮播 */
	private SlideShowView slideshowView;
	private LinearLayout bangzhuzhongxin;
	private TextView dinweibaidu;
	private LinearLayout layout;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private LinearLayout layout6;
	private LinearLayout layout7;
	private LinearLayout layout9;
	private LinearLayout layoutxvcvccxv;
	private LinearLayout layout1xvxcvx;
	private EditText et1;
	private CheKuAdapter adapter;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private StringBuffer buf;
	private ImageLoader imageLoader;
	private ImageView tupian;
	private TextView chexi;
	private TextView moren;
	private TextView pinpai;
	private TextView chexing;
	private TextView miankuan;
	private Map<String, Object> map;
	/**
	 * A tehuihuodong click sends Integer.toBinaryString(cc) as the "xx" extra, so with 2 the extra
	 * is "10".
	 */
	private int cc = 2;
	private LinearLayout xxoo, layout1;
	private LinearLayout layout2;
	protected PushData pushData;
	boolean flag = false;
	private ImageView imageView6;
	private App app;
	private SharedPreferences mySharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 具体从服务器拿这个版本号 先固定死
		app = (App) getActivity().getApplication();
		// Runs first because the car-list reply draws the logo with displayImage on this singleton
		// loader.
		initImageLoader();
		versionMap.put("versionCode", 4);
		versionMap.put("versionName", 1.4);

		View view = inflater.inflate(R.layout.homepage, null);
		// Touching the page background hides the soft keyboard through the activity saved in
		// onAttach.
		view.findViewById(R.id.homepagelayout).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						// Stays false when nothing has focus, since getCurrentFocus() then gives
						// null and the catch swallows the exception; the touch is then not
						// consumed. It returns true only when the keyboard was actually hidden.
						boolean hidden = false;
						try {
							InputMethodManager imm = (InputMethodManager) mMainActivity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							hidden = imm.hideSoftInputFromWindow(mMainActivity
									.getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
						}
						return hidden;
					}
				});

		tehuihuodong = (LinearLayout) view.findViewById(R.id.tehuihuodong);
		tehuihuodong.setOnClickListener(this);
		// The card and the add-car row both open the brand picker; changeCarStatus decides which
		// of the two is visible.
		show_personalcar = (LinearLayout) view
				.findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);
		add_personalcar = (LinearLayout) view.findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);
		dinweibaidu = (TextView) view.findViewById(R.id.dinweibaidu);
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		layout5 = (LinearLayout) view.findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout6 = (LinearLayout) view.findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		layout7 = (LinearLayout) view.findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		layout9 = (LinearLayout) view.findViewById(R.id.layout9);
		layout9.setOnClickListener(this);
		xxoo = (LinearLayout) view.findViewById(R.id.xxoo);
		xxoo.setOnClickListener(this);

		et1 = (EditText) view.findViewById(R.id.searchKey);
		et1.setOnClickListener(this);

		adapter = new CheKuAdapter(getActivity(), data);

		/** 品牌，车型等信息 */

		slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
		tupian = (ImageView) view.findViewById(R.id.tupian);
		pinpai = (TextView) view.findViewById(R.id.pinpai);
		chexing = (TextView) view.findViewById(R.id.chexing);
		chexi = (TextView) view.findViewById(R.id.chexi);
		miankuan = (TextView) view.findViewById(R.id.miankuan);
		moren = (TextView) view.findViewById(R.id.moren);
		imageView6 = (ImageView) view.findViewById(R.id.imageView6);
		imageView6.setOnClickListener(this);

		bangzhuzhongxin = (LinearLayout) view
				.findViewById(R.id.bangzhuzhongxin);
		bangzhuzhongxin.setOnClickListener(this);
		// Both requests go out after all views are found, because their replies write into pinpai,
		// tupian and the other card views.
		shuju();
		cheku();
		return view;
	}

	MainActivity mMainActivity;

	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means only a MainActivity can host this fragment; any other activity throws
		// ClassCastException here.
		mMainActivity = (MainActivity) activity;
    }

	private VerUpdateManager mUpdateManager = null;
	private LinearLayout show_personalcar;
	private LinearLayout add_personalcar;

	protected Context getApplicationContext() {
		return null;
	}

	/**
	* 初始化ImageLoader
	*/
	private void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The weak memory cache lets
		// the garbage collector drop cached bitmaps under memory pressure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity())
		.defaultDisplayImageOptions(options)
		.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration configuration = config.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}

	

	// 设置如下的onClick方法
	@Override
	public void onClick(View v) {

		// The view id picks the action; layout7 only shows a toast, and every other listed id
		// starts an activity.
		switch (v.getId()) {
		case R.id.searchKey:

			startActivity(new Intent(getActivity(), Me_searchActivity.class));

			break;
		case R.id.show_personalcar:
			startActivity(new Intent(getActivity(),
					Me_chexing_pinpaiActivity.class));
			break;
		case R.id.add_personalcar:
			startActivity(new Intent(getActivity(),
					Me_chexing_pinpaiActivity.class));
			break;
		// 我要找车
		 case R.id.layout3:
		 
			 startActivity(new
			 Intent(getActivity(),VehicleActivity.class));
		 break;

		// 我要保养
		case R.id.layout4:
			// layout4, layout5 and layout6 all open BaoYaoActivity and differ only in the "name"
			// extra that this intent carries.
			Intent intentx = new Intent(getActivity(), BaoYaoActivity.class);
			intentx.putExtra("name", "我要保养");
			startActivity(intentx);

			break;
		case R.id.layout5:
			// 我要美容
			Intent intent1 = new Intent(getActivity(), BaoYaoActivity.class);
			intent1.putExtra("name", "我要美容");
			startActivity(intent1);

			break;

		// 扫一扫
		case R.id.layout9:

			startActivity(new Intent(getActivity(), MipcaActivityCapture.class));

			break;
		// 轮胎轮毂
		case R.id.layout6:

			Intent intent2 = new Intent(getActivity(), BaoYaoActivity.class);
			intent2.putExtra("name", "轮胎轮毂");
			startActivity(intent2);

			break;
		case R.id.layout7:
			Toast.makeText(getActivity(), "其他城市暂未开通，敬请期待", Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.xxoo:
			startActivity(new Intent(getActivity(), Me_setting2Activity.class));
			break;
		case R.id.tehuihuodong:
			// With cc = 2 this gives "10".
			String sx = Integer.toBinaryString(cc);
			Intent intent = new Intent(getActivity(), TeHueiActivity.class);
			intent.putExtra("category_id", "cfasdf");
			intent.putExtra("xx", sx);

			startActivity(intent);
			break;
		case R.id.bangzhuzhongxin:
			startActivity(new Intent(getActivity(), ShareProgessActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Takes versionName from this package's PackageInfo with no flags; a NameNotFoundException
	 * goes up to the caller.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getActivity().getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity()
				.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;

	}

	// 版本升级
	public void shuju() {

		// Any failure, including the version lookup, is only printed, and then no update request
		// is sent.
		try {
			pushData = PushData.getInstance(); // 获取推送工具类对象
			JSONObject params = new JSONObject();
			params.put("version", getVersionName());
			params.put("platform", 1);

			// The reply comes back to OnMessageResponse with url equal to Constant.UTIL_UPDATE.
			pushData.httpClientSendWithToken(params,
					Constant.UTIL_UPDATE, HomePageFragment.this);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	// 请求车库列表
	public void cheku() {

		pushData = PushData.getInstance(); // 获取推送工具类对象
		JSONObject params = new JSONObject();

		// If put fails, the error is printed and the request is still sent with whatever params
		// hold.
		try {
			params.put("auth_data", "qdum_evrilix_service_client");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CARLIST,
				HomePageFragment.this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is ignored; otherwise the request URL decides which branch parses it.
		if (jo != null) {
			
			// 获取版本更新的数据
			if (url.equals(Constant.UTIL_UPDATE)) {
				String code = jo.getString("code");

				// Code "20001" is accepted and nothing is done; only "20002" reads the data
				// object.
				if (code.equals("20001")) {
					
				} else if (code.equals("20002")){
					JSONObject js = (JSONObject) jo.getJSONObject("data");
					String version = js.getString("version");
					// Versions compare part by part, e.g. server "1.5" > local "1.4" starts the
					// update.
					try {
						// If either version is not numeric, the exception is caught here and no
						// update is offered.
						if (com.evrilix.app.core.util.VerUpdateManager.compareVersions(version, getVersionName()) > 0) {
						// The compare uses the core.util VerUpdateManager, while the dialog is
						// built by the until VerUpdateManager with the server's download URL.
						mUpdateManager = new VerUpdateManager(getActivity(),
								js.getString("download"));
						mUpdateManager.checkUpdateInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if (url.equals(Constant.CARLIST)){
		
				// If "car_list" is missing, the JSONException goes up to the caller, and
				// changeCarStatus is skipped for this reply.
				JSONArray jsonArray = jo.getJSONArray("car_list");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					// 取出每辆车的字段
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// Every field is read with getString, so any entry without one of these keys
					// throws and ends the loop.
					String tupianx = jsonObject.getString("logo");
					String pinpaix = jsonObject.getString("brand");
					String chexingx = jsonObject.getString("series");
					String chexix = jsonObject.getString("model");
					String morenx = jsonObject.getString("is_default");
					String miankuanx = jsonObject.getString("type");
					jsonObject.getString("id");
					
					
					map = new HashMap<String, Object>();
					int x = 1;
					String s = Integer.toString(x);
					// Only entries whose is_default is the string "1" update the card; when
					// several are marked, the last one wins on screen and in App.
					if (morenx.equals(s)) {
						
						imageLoader.displayImage(tupianx, tupian);
						pinpai.setText(pinpaix);
						chexing.setText(chexingx);
						chexi.setText(chexix);
						miankuan.setText(miankuanx);
						
						//存储默认车辆信息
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
				// If the list marks no car as default, the card still shows whatever default car
				// App held before, or the add-car row if App holds none.
				changeCarStatus();
			}

		}	
	}

	/**
	 * App's default car is the only source here, so the card matches App's value after a reply or
	 * a resume.
	 */
	public void changeCarStatus(){

		if (app.getDefaultCar() == null) {
			// 不为空显示show_personalcar
			// 为空显示add_personalcar
			show_personalcar.setVisibility(View.GONE);
			add_personalcar.setVisibility(View.VISIBLE);
		}else {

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
		// Playback starts here and stops in onPause, so the slideshow only runs while the fragment
		// is in the foreground.
		slideshowView.startPlay();
		// Redrawing on resume shows any default car stored on App while this fragment was paused.
		changeCarStatus();
		// The city label is refreshed from App each time the fragment comes back.
		dinweibaidu.setText(app.getCurrentCity());
		super.onResume();
	}

	@Override
	public void onPause() {
		slideshowView.stopPlay();
		super.onPause();
	}

}
