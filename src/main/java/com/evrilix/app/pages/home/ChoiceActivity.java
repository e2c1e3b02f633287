/*
 * Shows the stores that offer one goods item, whose id, cover, name and price come from the
 * launching Intent, and pages through them either by nearby location or by area. onCreate starts a
 * location client, wires the views and asks for the area list. Location fixes fill jingdu and
 * weidu and trigger the first nearby load. Every store request targets GOODS_STORE_INFO and comes
 * back through OnMessageResponse, which appends rows to the shared data list and shows or hides
 * the pull-down footer; the area response builds one button per area. The mode lives in area_type
 * ("0" nearby, "1" area) and select_area_id ("0" meaning all), and every mode or area change
 * resets pageNumber to 1.
 */
package com.evrilix.app.pages.home;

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
import com.evrilix.app.pages.store.XiangQing1Activity;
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

public class ChoiceActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private LinearLayout shouyetiaozhuan, layout9, layout8, layout5,
			layout17, layout18, xiaoxitiaozhuan, xiaoxixx, quanbu, ll, llx;
	private LinearLayout layout22, layout23;
	private TextView tv17, tv18;
	/**
	 * Starts as the layout text of tv17 and is later set to a tab label; OnMessageResponse
	 * compares it with the nearby label to decide whether distance gets the "距离 …km" wrapping.
	 */
	private String ss_tv17;
	private PullDownView list;
	/**
	 * The adapter is built over whatever list data holds at that moment. Some paths replace data
	 * together with a new adapter, others clear it in place, so replacing data without also
	 * recreating the adapter would leave the adapter showing the old list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the "全部" button first with tag 0, then one button per area tagged 1, 2, … in response
	 * order; click handlers loop over it to move the highlight.
	 */
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();
	private BaoYangMenDianAdapter adapter;
	private Map<String, Object> map;
	private String id_, cover, jingdu, weidu, goods_name, store_id,
			discount_price;
	private TextView textView4, text, textx;
	private String textView4x;
	private LinearLayout xxxy;
	private LinearLayout mendianquyu;
	private LinearLayout lly;
	private ImageView cover1;
	private TextView goods_name1, market_price1;
	private FinalLoad load;
	private FinalBitmap fb;
	private int crtBtnTag = 0;

	private App app;
	private String select_area_id = "0"; // 选中的区域id

	protected PushData pushData;
	/**
	 * Page numbers start at 1. onMore increments the page, and a failed store response undoes that
	 * increment as long as the page is above 1.
	 */
	private int pageNumber = 1;
	/**
	 * Chooses which request onRefresh and onMore send: "0" calls shujufujin, "1" calls all or
	 * shujuquyu.
	 */
	private String area_type = "0";
	private String store_tel;

	private LocationClient locationClient;
	private BDLocationListener locationListener;
	private StringBuffer buf;
	private StringTokenizer st;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tehueistore);
		// Location starts before the views are wired. app is assigned last and is read only when a
		// list item is tapped.
		jingweidu();
		init();
		ss();
		app = (App) getApplication();
	}

	public void jingweidu() {
		// 定位SDK
	    locationClient = new LocationClient(
				getApplicationContext());
		initLocationClient(locationClient);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		// Every fix, including the repeated ones from the 5000 ms scan span, goes through
		// updateLocationInfo, but only the first fix sends a nearby request, and only in nearby mode.
		locationClient.requestLocation();
	}

	public void init() {
		layout9 = (LinearLayout) findViewById(R.id.layout9);
		layout8 = (LinearLayout) findViewById(R.id.layout8);

		layout23 = (LinearLayout) findViewById(R.id.layout23);
		layout23.setOnClickListener(this);
		layout17 = (LinearLayout) findViewById(R.id.layout17);

		layout22 = (LinearLayout) findViewById(R.id.layout22);
		layout22.setOnClickListener(this);
		layout18 = (LinearLayout) findViewById(R.id.layout18);

		tv18 = (TextView) findViewById(R.id.tv18);
		tv17 = (TextView) findViewById(R.id.Tv17);
		// Whatever text the layout gives tv17 decides the distance format of rows loaded before
		// either tab is tapped.
		ss_tv17 = tv17.getText().toString();
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		// Same styling as inittv17, so the screen opens with the nearby tab selected, matching the
		// initial area_type of "0".
		tv17.setTextColor(0xffff4a00);
		layout23.setBackgroundColor(0xffffffff);

		tv18.setTextColor(0xff434343);
		layout22.setBackgroundColor(0xffeeeeee);

		layout8.setVisibility(View.GONE);
		layout18.setVisibility(View.INVISIBLE);
		layout9.setVisibility(View.VISIBLE);
		layout17.setVisibility(View.VISIBLE);

		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);

		textView4 = (TextView) findViewById(R.id.textView4);
		// Replaced by the address of each location fix in updateLocationInfo.
		textView4x = textView4.getText().toString();
		
		list = (PullDownView) findViewById(R.id.list1);
		mendianquyu = (LinearLayout) findViewById(R.id.mendianquyu);// 门店区域
		Intent intent = getIntent();
		id_ = intent.getStringExtra("id_");
		cover = intent.getStringExtra("cover");
		goods_name = intent.getStringExtra("goods_name");
		discount_price = intent.getStringExtra("discount_price");
		Log.e("market_price", discount_price);
		
		adapter = new BaoYangMenDianAdapter(ChoiceActivity.this, data,id_);
		list.getListView().setAdapter(adapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉头部，位置需减一
				map = data.get(position - 1);
				store_id = (String) map.get("store_id");
				// A missing phone number becomes an empty string both in app.store and in the
				// extra, so the detail screen receives "" rather than null.
				if(map.get("store_tel")!=null){
					app.store.setStoreTel((String) map.get("store_tel"));
					store_tel = (String) map.get("store_tel");
				}else{
					app.store.setStoreTel("");
					store_tel = "";
				}
				Intent intent = new Intent(ChoiceActivity.this,XiangQing1Activity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("id_", id_);
				intent.putExtra("store_tel", store_tel);
				startActivity(intent);
			}
		});



		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		cover1 = (ImageView) findViewById(R.id.cover_cover);
		goods_name1 = (TextView) findViewById(R.id.goods_name_name);
		market_price1 = (TextView) findViewById(R.id.market_price_price);

		fb.display(cover1, cover);
		goods_name1.setText(goods_name);
		market_price1.setText(discount_price + "元");
		// The "全部" button is built in code and starts highlighted with corners_bg11. It is added
		// to mendianquyu and btnLayouts before any area button, so it keeps tag 0 and comes first.
		lly = new LinearLayout(this);
		lly.setTag(0);
		textx = new TextView(this);
		lly.setBackgroundResource(R.drawable.corners_bg11);
		lly.setPadding(40, 10, 40, 10);
		textx.setPadding(10, 10, 10, 10);
		textx.setText("全部");
		lly.addView(textx);
		mendianquyu.addView(lly);
		btnLayouts.add(lly);
		// 为textx设置点击事件
		textx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (LinearLayout btn : btnLayouts) {
					crtBtnTag = (Integer) btn.getTag();
					btn.setBackgroundResource(R.drawable.corners_bg21);
					btn.setPadding(40, 10, 40, 10);
				}
				lly.setBackgroundResource(R.drawable.corners_bg11);
				lly.setPadding(40, 10, 40, 10);

				select_area_id = "0";
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangMenDianAdapter(ChoiceActivity.this, data,id_);
				list.getListView().setAdapter(adapter);
				pageNumber = 1;

				all();
			}
		});		
		// Unlike the text listener, this one empties the existing list in place and sends the
		// request before it moves the highlight to v.
		lly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_area_id = "0";
				data.removeAll(data);
				adapter.notifyDataSetChanged();
				pageNumber = 1;
				all();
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
				if (crtBtnTag == 0) {
				}
			}
		});
		// A refresh rebuilds the list and reloads page 1 in the current mode. A load-more keeps
		// the rows and fetches the next page in that same mode.
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangMenDianAdapter(ChoiceActivity.this, data,id_);
				list.getListView().setAdapter(adapter);
				pageNumber = 1;
				
				// Nearby mode always calls shujufujin. Area mode calls all() when no area is
				// chosen ("0") and shujuquyu otherwise.
				if("0".equals(area_type)){
					shujufujin();
				}else if("1".equals(area_type)){
					if("0".equals(select_area_id)){
						all();
					}else{
						shujuquyu();
					}
				}
			}

			@Override
			public void onMore() {
				pageNumber = pageNumber + 1;
				if("0".equals(area_type)){
					shujufujin();
				}else if("1".equals(area_type)){
					if("0".equals(select_area_id)){
						all();
					}else{
						shujuquyu();
					}
				}
			}
		});
	}
	
	/**
	 * Asks for stores in every area by sending area_id "0". pageNo goes as a string here, while
	 * shujufujin and shujuquyu put it as an int.
	 */
	private void all() {
		// An earlier response may have hidden the footer at the end of the list, so it is shown
		// again before paging starts over.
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

	/**
	 * Starts false, which matches xiaoxixx being set to GONE in init; each tap on xxxy flips both.
	 */
	boolean flag = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;

		// Switching to area mode keeps the last select_area_id, so shujuquyu reloads the
		// previously chosen area, or area "0" if none was chosen.
		case R.id.layout22:
			inittv18();
			ss_tv17 = "按区域选择门店";
			data = new ArrayList<Map<String, Object>>();
			adapter = new BaoYangMenDianAdapter(ChoiceActivity.this, data,id_);
			list.getListView().setAdapter(adapter);
			area_type = "1";
			pageNumber = 1;
			list.setShowFooter();
			shujuquyu();
			break;
		// shujufujin sends the last stored coordinates. Before the first fix they are null, and
		// org.json's put with a null value drops the key, so that request carries no store_lat or
		// store_lng.
		case R.id.layout23:
			inittv17();
			ss_tv17 = "按附近选择门店";
			data = new ArrayList<Map<String, Object>>();
			adapter = new BaoYangMenDianAdapter(ChoiceActivity.this, data,id_);
			list.getListView().setAdapter(adapter);
			area_type = "0";
			pageNumber = 1;
			list.setShowFooter();
			shujufujin();
			break;
		case R.id.layout5:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}
	}

	/**
	 * Highlights the nearby tab and shows layout9 and layout17. layout18 is made INVISIBLE rather
	 * than GONE, so it still takes up its space.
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

	/**
	 * Mirror of inittv17 for the area tab: layout9 is removed with GONE and layout17 is hidden
	 * with INVISIBLE.
	 */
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
	 * setIsNeedAddress is needed because updateLocationInfo shows getAddrStr. The 5000 ms scan
	 * span makes the client keep delivering fixes after the first one.
	 */
	private void initLocationClient(LocationClient locationClient){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);// 设置是否需要设备方向结果
		locationClient.setLocOption(option);
	}
	@Override
	protected void onDestroy() {
		// 退出时停止服务
		locationClient.stop();
		super.onDestroy();
	}
	/**
	 * Null fixes are dropped here, so updateLocationInfo always gets a location.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				updateLocationInfo(location);
			}
		}
	}
	
	/**
	 * Joins longitude, latitude and address with "/" and splits them back with a StringTokenizer.
	 * For example, 116.4, 39.91 and address "A" give "116.4/39.91/A", so jingdu is "116.4", weidu
	 * "39.91" and the label shows "A". An address such as "A/B" would show only "A".
	 */
	private void updateLocationInfo(BDLocation location){
		buf = new StringBuffer();
		buf.append(location.getLongitude());
		buf.append("/");
		buf.append(location.getLatitude());
		buf.append("/");
		buf.append(location.getAddrStr());
		String locationText = buf.toString();
		st = new StringTokenizer(locationText, "/");
		// Must be read before jingdu is assigned below. If the user is in area mode when the first
		// fix arrives, no nearby load is triggered from location at all.
		boolean first = jingdu == null;
		jingdu = st.nextToken();
		weidu = st.nextToken();
		textView4x = st.nextToken();
		textView4.setText(textView4x);

		if (first && "0".equals(area_type)) {
			shujufujin();
		}
	}

	/**
	 * Latitude goes in store_lat and longitude in store_lng. pageNumber must already be set by the
	 * caller.
	 */
	public void shujufujin() {
		showProgressDialog("请稍后", "正在努力加载......");
		// 数据层，网络请求数据
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", id_);
			params.put("store_lat", weidu);
			params.put("store_lng", jingdu);
			params.put("pageNo", pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
				this);
	}

	/**
	 * Same endpoint as all(), but it sends the selected area id and puts type as an int.
	 */
	public void shujuquyu() {
		showProgressDialog("请稍后", "正在努力加载......");
		// 数据层，网络请求数据
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", id_);
			params.put("area_id", select_area_id);
			params.put("type", 0);
			params.put("city_id", 1369);
			params.put("pageNo", pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
				this);
	}

	/**
	 * Fetches the area list with httpClientSendWithToken rather than the Token1 variant used for
	 * stores. The AREA branch of OnMessageResponse turns the reply into buttons.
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

	/**
	 * A null response is treated as a failed request. For store requests it ends the refresh and
	 * load-more states and undoes the page increment, then shows a network toast in every case.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject response)
			throws JSONException {
		JSONArray jsonArray;
		if (response == null) {
			hideProgressDialog();
			if (url.equals(Constant.GOODS_STORE_INFO)) {
				list.RefreshComplete();
				list.notifyDidMore();
				if (pageNumber > 1) {
					pageNumber = pageNumber - 1;
				}
			}
			Toast.makeText(ChoiceActivity.this, "连接网络失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		} else {
			if (url.equals(Constant.GOODS_STORE_INFO)) {
				// Each store becomes a map of display-ready strings, such as the price prefixed
				// with "￥" and the sales count wrapped as "已有…人购买". The adapter and the item click
				// read these maps.
				jsonArray = response.getJSONArray("store_list");
				if (jsonArray.length() != 0) {
					String total = response.getString("total");
					Log.e("jo特惠详情", response.toString());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String store_name = jsonObject.getString("store_name");
						String price = jsonObject.getString("price");
						String store_address = jsonObject
								.getString("store_address");
						String sales_volume = jsonObject
								.getString("sales_volume");
						String store_image = jsonObject
								.getString("store_image");
						String distance = jsonObject.getString("distance");
						store_tel = jsonObject.getString("store_tel");
						store_id = jsonObject.getString("store_id");

						map = new HashMap<String, Object>();
						if (ss_tv17.equals("按附近选择门店")) {
							map.put("distance", "距离 " + distance + "km");
						} else {
							map.put("distance", distance);
						}
						map.put("store_name", store_name);
						map.put("price", "￥" + price);
						map.put("store_address", store_address);
						map.put("sales_volume", "已有" + sales_volume + "人购买");
						map.put("store_image", store_image);
						map.put("store_tel", store_tel);
						map.put("store_id", store_id);

						data.add(map);
					}
					adapter.notifyDataSetChanged();
					list.RefreshComplete();
					list.notifyDidMore();
					
					// The footer is hidden once the accumulated rows reach total. For example,
					// with total "25" and pages of 10, 10 and 5 rows, data reaches 25 after the
					// third page.
					if(data.size() >= Integer.parseInt(total)){
				         list.setHideFooter();
				    }
				} else {
					// An empty page also ends paging, including an empty later page after earlier
					// rows; the toast shows only for an empty list.
					if (data.isEmpty()) {
						Toast.makeText(ChoiceActivity.this, "该区域、附近没有门店", Toast.LENGTH_SHORT).show();
					}
					list.setHideFooter();
					list.RefreshComplete();
					list.notifyDidMore();
				}
				hideProgressDialog();
			} else if (url.equals(Constant.AREA)) {
				// Each area adds a spacer llx and then its button ll to mendianquyu. name and id
				// are captured as finals for the click handler.
				jsonArray = response.getJSONArray("area_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					text = new TextView(this);
					ll = new LinearLayout(this);
					llx = new LinearLayout(this);

					final String name;
					name = jsonObject.getString("name");
					final String idxxx;
					idxxx = jsonObject.getString("id");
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
					// 为按钮添加点击事件
					ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Tapping the area that is already selected only redraws the
							// highlight. Any other area clears the rows in place and requests page
							// 1 for that area through the pushData instance already obtained.
							final boolean same = idxxx.equals(select_area_id);
							select_area_id = idxxx;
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
							if (same) {

							} else {
								data.clear();
								adapter.notifyDataSetChanged();
								
								pageNumber = 1;
								list.setShowFooter();

								showProgressDialog("请稍后", "正在努力加载......");
								JSONObject params1 = new JSONObject();
								try {
									params1.put("goods_id", id_);
									params1.put("area_id",select_area_id);
									params1.put("type", 0);
									params1.put("city_id", 1369);
									// pageNo is sent as the string "1" here.
									params1.put("pageNo", pageNumber+ "");
								} catch (Exception e) {
									e.printStackTrace();
								}
								pushData.httpClientSendWithToken1(params1,
										Constant.GOODS_STORE_INFO, ChoiceActivity.this);
							}
						}
					});
					mendianquyu.addView(ll);
					btnLayouts.add(ll);
				}
			}
			hideProgressDialog();
		}
	}

	// 广播 回到首页
	public void huidaoshouye() {
		// Finishes this screen and opens MainActivity. It then sends a broadcast with the custom
		// action and a "msg" extra, which any receiver registered for that action gets.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		// 发送一个广播
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
