/*
 * Shows one product (image, name and price range taken from the launching Intent) above a paged
 * list of stores that offer it, filtered either by the device's position or by a chosen area. The
 * Baidu location client feeds fixes into updateLocationInfo, which keeps the coordinates and sends
 * the first nearby-store request. A separate area request builds a row of area buttons. Every
 * request goes through the PushData singleton, and replies come back to OnMessageResponse, which
 * tells them apart by URL and appends store rows to the shared data list shown by the adapter. The
 * fields staus, select_area_id, pageNumber and crtBtnTag are shared by all handlers and decide
 * which request a refresh or load-more sends.
 */
package com.evrilix.app.pages.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.BaoYangMenDianAdapter;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.PullDownView;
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

public class MenDianActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private ImageView tu;
	private TextView jiage;
	private TextView mingcheng;
	private FinalBitmap fb;
	private LinearLayout shouyetiaozhuan;
	private FinalLoad load;
	private String id_;
	private String cover_url;
	private String goods_name;
	private String price_min;
	private String price_max;
	protected PushData pushData;
	private BaoYangMenDianAdapter adapter;
	private PullDownView list;
	/**
	 * Backing list for the adapter. Mode switches, pull-to-refresh and the "全部" text replace it
	 * with a new list and a new adapter; area-button clicks clear it in place instead. Replies
	 * always append to whichever list is current.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private StringTokenizer st;
	private LinearLayout layout9;
	private LinearLayout layout8;
	private LinearLayout layout23;
	private LinearLayout layout17;
	private LinearLayout layout22;
	private LinearLayout layout18;
	private LinearLayout layout5;
	private TextView tv18;
	private TextView tv17;
	private TextView textView3;
	private LinearLayout xiaoxitiaozhuan;
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	private StringBuffer buf;
	/**
	 * Visibility state of xiaoxixx: false means hidden, matching the GONE set in init.
	 */
	boolean flag = false;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	/**
	 * Longitude and latitude from the latest fix. jingdu stays null until the first fix, and
	 * updateLocationInfo uses that to spot the first fix.
	 */
	private String jingdu;
	private String weidu;
	private String textView3x;
	private Map<String, Object> map;
	private String store_id;
	private String store_tel;
	/**
	 * Mode label. OnMessageResponse adds "距离 …km" to distances only when this equals "按附近选择门店"
	 * exactly. Before any tab click it holds whatever text tv17 has in the layout.
	 */
	private String ss_tv17;
	private TextView dangqianweizhi;
	private LinearLayout lly;
	/**
	 * Area buttons in the order they were added: "全部" with tag 0 first, then each area with tag
	 * i+1. crtBtnTag holds the selected button's tag, so a click on the already selected button
	 * can skip the reload.
	 */
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();
	private int crtBtnTag = 0;
	private TextView textx;
	/**
	 * One-based page number sent as pageNo. onMore raises it before the request, and a failed
	 * store reply lowers it again.
	 */
	private int pageNumber = 1;
	private LinearLayout mendianquyu;// 区域布局
	/**
	 * "0" means nearby mode and "1" means area mode. In select_area_id, "0" means all areas. The
	 * pull listener dispatches on both.
	 */
	private String staus = "0";
	private String select_area_id = "0";
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chexing_mendian);
		// Starts location updates, wires the views and reads the Intent extras, then asks for the
		// area list. app is assigned last; it is only read by the item click handler, which cannot
		// fire during onCreate.
		jingweidu();
		init();
		ss();
		app = (App) getApplication();

	}

	/**
	 * Creates and configures the client, registers the listener and starts it. Fixes then repeat
	 * every 5000 ms until onDestroy stops the client.
	 */
	public void jingweidu() {
		locationClient = new LocationClient(getApplicationContext());
		initLocationClient(locationClient);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start(); // 开启定位

	}

	public void init() {
		layout9 = (LinearLayout) findViewById(R.id.layout9);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout23 = (LinearLayout) findViewById(R.id.layout23);
		layout17 = (LinearLayout) findViewById(R.id.layout17);
		layout22 = (LinearLayout) findViewById(R.id.layout22);
		layout18 = (LinearLayout) findViewById(R.id.layout18);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		// 消息页面跳转
		xiaoxitiaozhuan.setOnClickListener(this);
		// Home页面跳转
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		tv18 = (TextView) findViewById(R.id.tv18);
		tv17 = (TextView) findViewById(R.id.Tv17);

		textView3 = (TextView) findViewById(R.id.textView3);
		textView3x = textView3.getText().toString();

		ss_tv17 = tv17.getText().toString();

		dangqianweizhi = (TextView) findViewById(R.id.dangqianweizhi);
		mendianquyu = (LinearLayout) findViewById(R.id.mendianquyu);
		tv17.setTextColor(0xffff4a00);
		layout23.setBackgroundColor(0xffffffff);
		tv18.setTextColor(0xff434343);
		layout22.setBackgroundColor(0xffeeeeee);
		layout8.setVisibility(View.GONE);
		layout18.setVisibility(View.INVISIBLE);
		layout9.setVisibility(View.VISIBLE);
		layout17.setVisibility(View.VISIBLE);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		tv17.setOnClickListener(this);
		tv18.setOnClickListener(this);

		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		list = (PullDownView) findViewById(R.id.list1);
		// Both callbacks choose the request the same way: staus "0" calls shujufujin; staus "1"
		// with area "0" calls all(); any other area calls shujuquyu. Refresh also starts again
		// from page 1 with a new list and a new adapter.
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;
				list.setShowFooter();
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangMenDianAdapter(MenDianActivity.this, data,
						id_);
				list.getListView().setAdapter(adapter);
				if (staus.equals("0")) {
					shujufujin();
				} else if (staus.equals("1")) {
					if ("0".equals(select_area_id)) {
						all();
					} else {
						shujuquyu();
					}
				}

			}

			@Override
			public void onMore() {
				// Raised before the request. If the reply is null, OnMessageResponse lowers it so
				// the same page is asked for again.
				pageNumber++;
				if (staus.equals("0")) {
					shujufujin();
				} else if (staus.equals("1")) {
					if ("0".equals(select_area_id)) {
						all();
					} else {
						shujuquyu();
					}
				}

			}

		});
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// 列表第一行是下拉头部，数据下标要减一
				map = data.get(position - 1);
				// The phone number goes both into app.store and into the extras for SPXQActivity.
				// A missing number becomes "" in both places.
				store_id = (String) map.get("store_id");
				if (map.get("store_tel") != null) {
					app.store.setStoreTel((String) map.get("store_tel"));
					store_tel = (String) map.get("store_tel");
				} else {
					app.store.setStoreTel("");
					store_tel = "";
				}
				Intent intent = new Intent(MenDianActivity.this,
						SPXQActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("id_", id_);
				intent.putExtra("store_tel", store_tel);
				startActivity(intent);

			}

		});

		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		tu = (ImageView) findViewById(R.id.tu);
		mingcheng = (TextView) findViewById(R.id.mingcheng);
		jiage = (TextView) findViewById(R.id.jiage);
		// id_ is sent as goods_id in every store request and is also handed to each adapter. The
		// other extras only fill the header.
		Intent intent = this.getIntent();
		id_ = intent.getStringExtra("id_");
		cover_url = intent.getStringExtra("cover_url");
		goods_name = intent.getStringExtra("goods_name");
		price_min = intent.getStringExtra("price_min");
		price_max = intent.getStringExtra("price_max");

		adapter = new BaoYangMenDianAdapter(MenDianActivity.this, data, id_);
		list.getListView().setAdapter(adapter);
		mingcheng.setText(goods_name);
		fb.display(tu, cover_url);
		// For example, price_min "100" and price_max "200" show as "100~200元". A missing extra
		// shows as "null".
		jiage.setText(price_min + "~" + price_max + "元");

		// “全部”区域按钮
		lly = new LinearLayout(this);
		// Tag 0 marks the "全部" button; area buttons get tags from 1 upward.
		lly.setTag(0);
		textx = new TextView(this);
		lly.setBackgroundResource(R.drawable.corners_bg11);
		lly.setPadding(40, 10, 40, 10);
		textx.setPadding(10, 10, 10, 10);
		textx.setText("全部");
		lly.addView(textx);
		// Clicking the text resets every highlight, marks "全部" and always reloads page 1 into a
		// new list, even if "全部" was already selected. A click on the button's padding goes to
		// lly's own listener below instead.
		textx.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				for (LinearLayout btn : btnLayouts) {
					// The loop overwrites crtBtnTag with each button's tag; the line after the
					// loop sets the real value, 0.
					crtBtnTag = (Integer) btn.getTag();
					btn.setBackgroundResource(R.drawable.corners_bg21);
					btn.setPadding(40, 10, 40, 10);

				}
				lly.setBackgroundResource(R.drawable.corners_bg11);
				lly.setPadding(40, 10, 40, 10);
				crtBtnTag = 0;
				select_area_id = "0";
				pageNumber = 1;
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangMenDianAdapter(MenDianActivity.this, data,
						id_);
				list.getListView().setAdapter(adapter);
				all();

			}
		});
		mendianquyu.addView(lly);
		btnLayouts.add(lly);

		lly.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// prevTag is saved first because the loop overwrites crtBtnTag with each button's
				// tag.
				int prevTag = crtBtnTag;
				for (LinearLayout btn : btnLayouts) {
					crtBtnTag = (Integer) btn.getTag();
					if (btn == v) {
						v.setBackgroundResource(R.drawable.corners_bg11);
						v.setPadding(40, 10, 40, 10);

					} else {
						btn.setBackgroundResource(R.drawable.corners_bg21);
						btn.setPadding(40, 10, 40, 10);

					}

				}
				crtBtnTag = 0;
				// Reloads only when another area was selected before, so a second click on "全部"
				// does nothing. staus is left unchanged here.
				if (prevTag != 0) {
					select_area_id = "0";
					pageNumber = 1;
					data.removeAll(data);
					adapter.notifyDataSetChanged();
					all();
				}

			}
		});

	}

	/**
	 * Same endpoint as shujuquyu, with area_id fixed to "0". For example, on page 2 it sends
	 * pageNo "2".
	 */
	private void all() {
		list.setShowFooter();
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", id_);
			params.put("area_id", "0");
			params.put("type", "0");
			params.put("city_id", 1369);
			params.put("pageNo", pageNumber + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
				this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 店铺最新消息点击按钮
		case R.id.xxxy:

			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout5:
			finish();
			break;
		// 附近门店
		case R.id.Tv17:
			inittv17();
			ss_tv17 = "按附近选择门店";
			data = new ArrayList<Map<String, Object>>();
			adapter = new BaoYangMenDianAdapter(MenDianActivity.this, data, id_);
			list.getListView().setAdapter(adapter);
			staus = "0";
			pageNumber = 1;
			list.setShowFooter();
			shujufujin();
			break;
		// 区域选择
		case R.id.tv18:
			inittv18();
			ss_tv17 = "按区域选择门店";
			data = new ArrayList<Map<String, Object>>();
			adapter = new BaoYangMenDianAdapter(MenDianActivity.this, data, id_);
			list.getListView().setAdapter(adapter);
			staus = "1";
			pageNumber = 1;
			list.setShowFooter();
			shujuquyu();
			break;
		// 消息页面跳转
		case R.id.xiaoxitiaozhuan:
			Intent xiaoxi = new Intent(MenDianActivity.this,
					Me_setting2Activity.class);
			startActivity(xiaoxi);
			break;
		// Home页面跳转
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		default:
			break;
		}
	}

	/**
	 * Restyles the tabs for nearby mode with the same values init applies at startup; inittv18
	 * below is its mirror for area mode.
	 */
	public void inittv17() {
		tv17.setTextColor(0xffff4a00);
		layout23.setBackgroundColor(0xffffffff);
		tv18.setTextColor(0xff434343);
		layout22.setBackgroundColor(0xffeeeeee);
		layout8.setVisibility(View.GONE);
		layout18.setVisibility(View.INVISIBLE);
		layout9.setVisibility(View.VISIBLE);
		layout17.setVisibility(View.VISIBLE);
	}

	public void inittv18() {
		tv18.setTextColor(0xffff4a00);
		layout22.setBackgroundColor(0xffffffff);
		tv17.setTextColor(0xff434343);
		layout23.setBackgroundColor(0xffeeeeee);
		layout9.setVisibility(View.GONE);
		layout17.setVisibility(View.INVISIBLE);
		layout8.setVisibility(View.VISIBLE);
		layout18.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 设置相关参数
	 * 
	 * @param locationClient
	 */
	private void initLocationClient(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		// The address is needed because updateLocationInfo shows getAddrStr() as the current
		// position text.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		// Stopped before super.onDestroy so no more fixes reach this activity's views.
		locationClient.stop(); // 关闭定位
		super.onDestroy();
	}

	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) { // 接收回调
			// Null fixes are dropped, so jingdu stays null until a real fix arrives.
			if (location != null) {
				updateLocationInfo(location);
			}
		}
	}

	private void updateLocationInfo(BDLocation location) {
		// Joins longitude, latitude and address with "/" and splits them again. For example,
		// "116.4/39.9/X" gives jingdu "116.4", weidu "39.9" and text "X". If the address itself
		// contains "/", only its first part is shown; a null address shows as "null".
		buf = new StringBuffer();
		buf.append(location.getLongitude());
		buf.append("/");
		buf.append(location.getLatitude());
		buf.append("/");
		buf.append(location.getAddrStr());
		String s = buf.toString();
		st = new StringTokenizer(s, "/");
		// Worked out before jingdu is overwritten, so it is true only on the first fix.
		boolean firstFix = jingdu == null;
		jingdu = st.nextToken();
		weidu = st.nextToken();
		textView3x = st.nextToken();
		textView3.setText("当前位置:" + textView3x);
		// Every location callback (every 5000 ms per the scan span) rewrites the position text. Only
		// the first fix sends a nearby-store request, and only in nearby mode.
		if (firstFix && staus.equals("0")) {
			shujufujin();
		}
	}

	/**
	 * Nearby request: latitude goes in store_lat and longitude in store_lng, together with the
	 * goods id and page.
	 */
	public void shujufujin() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", id_);
			params.put("store_lat", weidu);
			params.put("store_lng", jingdu);
			params.put("pageNo", pageNumber + "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
				this);
	}

	/**
	 * Area request filtered by select_area_id.
	 */
	public void shujuquyu() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", id_);
			params.put("area_id", select_area_id);// 区域id
			params.put("type", 0);
			params.put("city_id", 1369);
			params.put("pageNo", pageNumber + "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
				this);
	}

	/**
	 * Asks for the area list through httpClientSendWithToken. The reply goes to the AREA branch of
	 * OnMessageResponse, which builds the area buttons.
	 */
	public void ss() {
		pushData = PushData.getInstance();
		JSONObject paramsx = new JSONObject();
		try {
			paramsx.put("id", 1369);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(paramsx, Constant.AREA, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed. For store requests the refresh and load-more
		// indicators are closed and the page is rolled back; for example, a failed page 3 leaves
		// pageNumber at 2, so the next onMore asks for 3 again.
		if (jo == null) {
			hideProgressDialog();
			if (url.equals(Constant.GOODS_STORE_INFO)) {
				list.RefreshComplete();
				list.notifyDidMore();
				if (pageNumber > 1) {
					pageNumber -= 1;
				}
			}
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if (url.equals(Constant.GOODS_STORE_INFO)) {
			Log.e("jo附近门店", jo.toString());
			// Each store becomes a map under the keys the adapter reads, and is appended to data.
			JSONArray jsonArray = jo.getJSONArray("store_list");
			if (jsonArray.length() != 0) {
				String total=jo.getString("total");
				Log.e("jo", jsonArray.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String store_name = jsonObject.getString("store_name");
					String price = jsonObject.getString("price");
					String store_address = jsonObject
							.getString("store_address");
					String sales_volume = jsonObject.getString("sales_volume");
					String store_image = jsonObject.getString("store_image");
					String distance = jsonObject.getString("distance");
					store_id = jsonObject.getString("store_id");
					store_tel = jsonObject.getString("store_tel");
					map = new HashMap<String, Object>();
					map = new HashMap<String, Object>();
					if (ss_tv17.equals("按附近选择门店")) {
						map.put("distance", "距离 " + distance + "km");
					} else {
						map.put("distance", distance);
					}
					map.put("store_tel", store_tel);
					map.put("store_name", store_name);
					map.put("price", "￥" + price);
					map.put("store_address", store_address);
					map.put("sales_volume", "已有" + sales_volume + "人购买");
					map.put("store_image", store_image);
					map.put("store_id", store_id);
					data.add(map);
				}

				adapter.notifyDataSetChanged();
				list.RefreshComplete();
				list.notifyDidMore();
				// Hides the footer once the loaded count reaches total; for example, with total
				// "23" it hides after row 23 arrives. A total that is not a number throws
				// NumberFormatException.
				if (data.size()>=Integer.parseInt(total)){
					list.setHideFooter();
				}

			} else {

				// An empty page also hides the footer, so an empty later page ends paging as well
				// as an empty first page.
				Toast.makeText(MenDianActivity.this, "该区域、附近没有门店", Toast.LENGTH_SHORT).show();
				list.RefreshComplete();
				list.notifyDidMore();
				list.setHideFooter();

			}

			// Closed only after the store reply has been fully parsed. A JSONException thrown
			// earlier leaves the dialog open and passes the exception on to the caller.
			hideProgressDialog();
		} else if (url.equals(Constant.AREA)) {
			// For each area, a padded spacer view is added and then the button, with tag i+1; the
			// first area gets tag 1. Buttons join btnLayouts after "全部".
			JSONArray jsonArray = jo.getJSONArray("area_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				final TextView text = new TextView(this);
				final LinearLayout ll = new LinearLayout(this);
				final LinearLayout llx = new LinearLayout(this);
				final String name = jsonObject.getString("name");
				final String idxxx = jsonObject.getString("id");

				ll.setBackgroundResource(R.drawable.corners_bg21);
				ll.setPadding(40, 10, 40, 10);
				ll.setTag(i + 1);
				llx.setPadding(20, 20, 20, 20);
				text.setPadding(10, 10, 10, 10);
				text.setText(name);
				ll.addView(text);
				mendianquyu.addView(llx);
				mendianquyu.setBackgroundColor(getResources().getColor(
						R.color.white));
				mendianquyu.setPadding(20, 20, 20, 20);
				ll.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v) {
						// Set before the change check, so the area id is updated even when the
						// same button is clicked again.
						select_area_id = idxxx;
						int prevTag = crtBtnTag;
						for (LinearLayout btn : btnLayouts) {
							crtBtnTag = (Integer) btn.getTag();
							if (btn == v) {
								v.setBackgroundResource(R.drawable.corners_bg11);
								v.setPadding(40, 10, 40, 10);

							} else {
								btn.setBackgroundResource(R.drawable.corners_bg21);
								btn.setPadding(40, 10, 40, 10);

							}

						}
						// The loop left crtBtnTag holding the last button's tag; it is now set to
						// the clicked button's tag.
						crtBtnTag = ((Integer) v.getTag()).intValue();
						// Only a real change reloads. The list is cleared in place on the same
						// adapter and page 1 is requested with the same fields shujuquyu sends.
						// staus is not changed here.
						if (prevTag != crtBtnTag) {
							data.clear();
							adapter.notifyDataSetChanged();
							list.setShowFooter();
							pageNumber = 1;
							showProgressDialog("请稍后", "正在努力加载......");
							JSONObject params1 = new JSONObject();
							try {
								params1.put("goods_id", id_);
								params1.put("area_id", idxxx);
								params1.put("type", 0);
								params1.put("city_id", 1369);
								params1.put("pageNo", pageNumber + "");
							} catch (Exception e) {
								e.printStackTrace();
							}
							pushData.httpClientSendWithToken1(params1,
									Constant.GOODS_STORE_INFO,
									MenDianActivity.this);

						}
					}
				});
				mendianquyu.addView(ll);
				btnLayouts.add(ll);
			}
		}

	}

	/**
	 * Closes this screen, opens MainActivity and sends a broadcast with action
	 * "android.intent.action.MY_BROADCAST" carrying a "msg" extra.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(MenDianActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

}
