/*
 * Lists the goods of one maintenance subcategory in a pull-to-refresh list and shows the user's
 * default car above it. onCreate reads "type_id" and "type_name" and fires two requests through
 * PushData: the paged goods list (comprehensive_sorting) and the car list (cheku). It also fills
 * the car header from the App's default car. Both replies come back to OnMessageResponse, which
 * branches on the URL. Paging state is pageNumber plus sort_type: a refresh or a new sort from the
 * popup starts a fresh list at page 1, scrolling for more increments the page, and a failed goods
 * request steps it back. The item total is posted through mHandler.
 */
package com.evrilix.app.pages.store.keep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.BaoYangShangPinAdapter;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.PersonalCar;
import com.evrilix.app.pages.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.PullDownView;
import com.evrilix.app.widget.TankuangPopupWindow;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXingActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private LinearLayout layout1;// 返回键
	private LinearLayout tankuang;// 弹框
	private LinearLayout chexingpanduanx;// 车型判断消息
	private LinearLayout xxxy;// 消息
	private LinearLayout xiaoxitiaozhuan;// 消息跳转
	private LinearLayout shouyetiaozhuan;// 首页跳转
	private LinearLayout xiaoxixx;// 消息下拉
	private TextView baoyang;// 保养分类名称
	private TextView geshu;// 商品个数
	// 默认车型汽车信息
	private ImageView tupian;// 车型图标
	private TextView pinpai;// 车型品牌
	private String s;
	private TextView chexing;// 车型车型
	private TextView chexi;// 车型车系
	private TextView miankuan;// 车型面框
	private TextView moren;// 车型汽车
	private LinearLayout shangpinfenlei;// 商品分类名称(最底部)
	private LinearLayout show_personalcar;// 有默认的车展示车的信息
	private LinearLayout add_personalcar;// 无默认的车展示车的信息
	// 商品展示/显示
	private PullDownView shangpinliebiao;// 商品列表布局
	private Map<String, Object> map;
	private BaoYangShangPinAdapter adapter;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
	TankuangPopupWindow mMenuView_pic;
	// 控制折叠键
	boolean flag = false;
	private String type_id;
	private String type_name;
	private String cover_url;
	private String goods_name;
	private String price_min;
	private String price_max;
	private App app;
	/**
	 * Set only by the goods-list reply and read by the car-list branch. That branch therefore sees
	 * the code of the last goods-list reply, or the empty string if none has arrived yet, in which
	 * case none of its visibility branches apply.
	 */
	private String code = "";// 商品列表接口返回的code
	protected PushData pushData;
	protected PushData pushData1;
	private String goods_id;// 商品id
	/**
	 * Page sent next as "pageNo". It is reset to 1 on a refresh or a sort change.
	 */
	private int pageNumber = 1;
	/**
	 * Sent as "sort_type". The popup buttons set it to "0", "2", "3" or "1".
	 */
	public String sort_type = "0";
	// 加载网络图片工具
	private FinalLoad load;
	private FinalBitmap fb;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexing);
		app = (App) this.getApplication();
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);
		// 弹框
		tankuang = (LinearLayout) findViewById(R.id.zonghepaixu);
		tankuang.setOnClickListener(this);
		// 车型判断
		chexingpanduanx = (LinearLayout) findViewById(R.id.chexingpanduanx);

		// 消息下拉
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		// 消息折叠布局
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		// 车型2级界面动态显示(车型界面)
		tupian = (ImageView) findViewById(R.id.tupianx);
		pinpai = (TextView) findViewById(R.id.pinpai);
		chexing = (TextView) findViewById(R.id.chexing);
		chexi = (TextView) findViewById(R.id.chexi);
		miankuan = (TextView) findViewById(R.id.miankuan);
		// 消息跳转按钮
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		// 首页跳转按钮
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		// 商品分类名称
		shangpinfenlei = (LinearLayout) findViewById(R.id.shangpinfenlei);
		shangpinfenlei.setVisibility(View.GONE);
		// 商品列表布局
		shangpinliebiao = (PullDownView) findViewById(R.id.shangpinliebiao);
		// 顶部头部分类名称
		baoyang = (TextView) findViewById(R.id.baoyang);
		// 加载网络图片
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);

		adapter = new BaoYangShangPinAdapter(this, data);
		shangpinliebiao.getListView().setAdapter(adapter);
		// 商品列表滑动
		shangpinliebiao
				.setOnPullDownListener(new PullDownView.OnPullDownListener() {

					@Override
					public void onRefresh() {
						pageNumber = 1;
						shangpinliebiao.setShowFooter();
						// A new list and a new adapter are installed together, because the old
						// adapter was given the old list instance and would keep showing it.
						// OnMessageResponse then appends page 1 into this new data.
						data = new ArrayList<Map<String, Object>>();
						adapter = new BaoYangShangPinAdapter(
								CheXingActivity.this, data);
						shangpinliebiao.getListView().setAdapter(adapter);
						comprehensive_sorting();

					}

					@Override
					public void onMore() {
						// OnMessageResponse rolls this back if the page's request fails, so the
						// same page is asked for again on the next pull.
						pageNumber = pageNumber + 1;
						Log.e("pagenumber+++",
								String.valueOf(pageNumber));
						comprehensive_sorting();

					}
				});
		// 商品个数
		moren = (TextView) findViewById(R.id.moren);
		geshu = (TextView) findViewById(R.id.geshuchexing);
		// 有汽车
		show_personalcar = (LinearLayout) findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);
		// 没有汽车
		add_personalcar = (LinearLayout) findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);
		// 商品分类页面传过来的
		Intent intent = getIntent();
		type_id = intent.getStringExtra("type_id");
		type_name = intent.getStringExtra("type_name");
		baoyang.setText(type_name);
		// Both requests are in flight at once, and their replies may come back in either order.
		comprehensive_sorting();
		// 获取车辆列表
		cheku();
		// 排序弹框
		mMenuView_pic = new TankuangPopupWindow(CheXingActivity.this,
				itemsOnClick);
		// Fills the header from the cached default car at once. The car-list reply may later
		// overwrite it with the entry marked default.
		changeCarStatus();
	}

	// 点击跳转，下拉，折叠
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// flag mirrors the visibility of xiaoxixx, which onCreate set to GONE to match its
			// initial false.
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.zonghepaixu:
			// The popup is anchored to the tankuangxx view and placed at the bottom, centred
			// horizontally, with no offset.
			mMenuView_pic.showAtLocation(findViewById(R.id.tankuangxx),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 数据摆放位置
			break;
		case R.id.layout_fanhuijianz:
			CheXingActivity.this.finish();
			break;
		case R.id.show_personalcar:
			Intent intent_toshow = new Intent(this,
					Me_chexing_pinpaiActivity.class);
			startActivity(intent_toshow);
			break;
		case R.id.add_personalcar:
			Intent intent_toadd = new Intent(this,
					Me_chexing_pinpaiActivity.class);
			startActivity(intent_toadd);
			break;
		case R.id.xiaoxitiaozhuan:
			Intent intent_tohead = new Intent(CheXingActivity.this,
					Me_setting2Activity.class);
			startActivity(intent_tohead);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		default:
			break;
		}
	}

	// 弹框listview排序的点击修改分类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is closed before any branch runs, the navigation ones included.
			mMenuView_pic.dismiss();
			switch (v.getId()) {
			case R.id.btn_tag1:
				// Each sort button resets the list the same way a pull-to-refresh does, differing
				// only in the sort_type value sent.
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type = "0";
				mMenuView_pic.setSort(sort_type);
				
				mMenuView_pic.showMenus();
				pageNumber = 1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.btn_man1:
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type = "2";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber = 1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.btn_women1:
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type = "3";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber = 1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.btn_cancel1:
				data = new ArrayList<Map<String, Object>>();
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type = "1";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber = 1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.xiaoxitiaozhuan:
				Intent intent_tohead = new Intent(CheXingActivity.this,
						Me_setting2Activity.class);
				startActivity(intent_tohead);
				break;
			case R.id.shouyetiaozhuan:
				huidaoshouye();
				break;

			default:
				break;
			}
		}
	};

	// 商品分类接口
	public void comprehensive_sorting() {
		// The dialog is hidden by whichever response reaches OnMessageResponse, whether goods list
		// or car list.
		showProgressDialog("请稍后", "正在努力加载......");
		pushData1 = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			// A null type_id leaves the key out. pageNo goes as a string, e.g. "3".
			params1.put("type_id", type_id);
			params1.put("sort_type", sort_type);
			params1.put("pageNo", String.valueOf(pageNumber));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData1.httpClientSendWithToken(params1, Constant.GOODS_LIST,
				CheXingActivity.this);
	}

	// 获得车辆列表接口
	public void cheku() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("auth_data", "CLIENT_AUTH_DATA");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CARLIST,
				CheXingActivity.this);
	}

	// 接收来自服务器响应的消息
	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			// Only a failed goods request touches paging: the pull states are closed and
			// pageNumber goes back one. For example, a failed page 3 leaves 2, so the next pull
			// asks for 3 again; page 1 never drops below 1.
			if (Constant.GOODS_LIST.equals(url)) {
				shangpinliebiao.RefreshComplete();
				shangpinliebiao.notifyDidMore();
				if (pageNumber > 1) {
					pageNumber = pageNumber - 1;
				}
			}
		} else {
			hideProgressDialog();
			if (url.equals(Constant.CARLIST)) {
				Log.e("jox", jo.toString());
				// chexingpanduanx is shown only when there is no default car and the last
				// goods-list code was "10001". Every other listed pair hides it.
				if (app.getDefaultCar() == null && code.equals("10001")) {
					chexingpanduanx.setVisibility(View.VISIBLE);
				} else if (app.getDefaultCar() != null && code.equals("10001")) {
					chexingpanduanx.setVisibility(View.GONE);
				} else if (code.equals("200") && app.getDefaultCar() == null) {

					chexingpanduanx.setVisibility(View.GONE);
				} else if (code.equals("200") && app.getDefaultCar() != null) {

					chexingpanduanx.setVisibility(View.GONE);
				}
				// 解析car_list数组
				JSONArray jsonArray = jo.getJSONArray("car_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// 车型logo
					String tupianx = jsonObject.getString("logo");
					// 车型品牌
					String pinpaix = jsonObject.getString("brand");
					// 车型车系
					String chexingx = jsonObject.getString("series");
					// 车型车款
					String chexix = jsonObject.getString("model");
					// 车型是否默认
					String morenx = jsonObject.getString("is_default");
					// 车型勉框
					String miankuanx = jsonObject.getString("type");
					jsonObject.getString("id");

					map = new HashMap<String, Object>();
					// 用户选择默认车型时，修改顶部车型判断格式
					int x = 1;
					// s is "1", so only entries whose is_default is "1" overwrite the header. With
					// several such entries, the last one wins.
					String s = Integer.toString(x);
					if (morenx.equals(s)) {
						fb.display(tupian, tupianx);
						pinpai.setText(pinpaix);
						chexing.setText(chexingx);
						chexi.setText(chexix);
						miankuan.setText(miankuanx);
						show_personalcar.setVisibility(View.VISIBLE);
						add_personalcar.setVisibility(View.GONE);
					}
				}
				// 商品分类接口
			} else if (url.equals(Constant.GOODS_LIST)) {
				Log.e("jo商品分类", jo.toString());
				code = jo.getString("code");
				// 解析goods_list数组
				JSONArray jsonArray = jo.getJSONArray("goods_list");
				// An empty page hides the footer so no further pages are pulled.
				if (jsonArray.length() == 0) {
					shangpinliebiao.setHideFooter();
				}
				String total = jo.getString("total");
				Message msg = new Message();
				msg.what = 1;
				// total is read twice: as an int for the count shown through mHandler, and as a
				// string for the footer check below. A non-numeric total throws.
				msg.arg1 = jo.getInt("total");
				// mHandler was created with the activity, so the count text is set on the main
				// thread after this method returns, not inline.
				mHandler.sendMessage(msg);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String cover_url = jsonObject.getString("cover_url");
					String goods_name = jsonObject.getString("goods_name");
					String price_min = jsonObject.getString("price_min");
					String price_max = jsonObject.getString("price_max");
					String sales_volume = jsonObject.getString("sales_volume");
					goods_id = jsonObject.getString("goods_id");
					map = new HashMap<String, Object>();

					map.put("cover_url", cover_url);
					map.put("goods_name", goods_name);
					// Prices are stored with a yuan sign in front, e.g. "12.5" becomes "￥12.5".
					map.put("price_min", new StringBuilder("￥").append(price_min).toString());
					map.put("price_max", new StringBuilder("￥").append(price_max).toString());
					map.put("sales_volume", sales_volume);
					map.put("goods_id", goods_id);
					data.add(map);
				}
				adapter.notifyDataSetChanged();
				shangpinliebiao.RefreshComplete();
				shangpinliebiao.notifyDidMore();
				// Hides the footer once everything is loaded. For example, with a total of 25 and
				// pages of ten, after page 3 data holds 25 items and 25 >= 25.
				if (data.size() >= Integer.parseInt(total)) {
					shangpinliebiao.setHideFooter();
				}
			} else if (url.equals(Constant.CATEGORY)) {
				JSONArray jsonArray = jo.getJSONArray("category_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONArray jsonArray1 = jsonObject
							.getJSONArray("category_list_1");
					for (int x = 0; x < jsonArray1.length(); x++) {
						JSONObject jsonObject1 = jsonArray1.getJSONObject(x);
						String category_name_2 = jsonObject1
								.getString("category_name_2");
						JSONArray jsonArray2 = jsonObject1
								.getJSONArray("category_list_2");
						for (int y = 0; y < jsonArray2.length(); y++) {
							JSONObject jsonObject2 = jsonArray2
									.getJSONObject(y);
							String category_name_3 = jsonObject2
									.getString("category_name_3");
							Map<String, Object> mapx = new HashMap<String, Object>();
							mapx.put("category_name_3", category_name_3);
							data.add(mapx);
							adapter.notifyDataSetChanged();
						}
						Map<String, Object> mapy = new HashMap<String, Object>();
						mapy.put("category_name_2", category_name_2);
						data.add(mapy);
					}
				}
				adapter.notifyDataSetChanged();
			}

		}

	}

	// 商品个数
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				geshu.setText(String.valueOf(msg.arg1));

				break;
			}
		}
	};

	// 回到首页
	public void huidaoshouye() {
		// finish only marks the page to close, so the home page is still started and the broadcast
		// is still sent below.
		CheXingActivity.this.finish();
		Intent intent_toHomepage = new Intent(CheXingActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 新建Intent对象
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");

		// 将该消息发送至 广播接收器
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	// 判断用户是否车型守默认
	public void changeCarStatus() {
		// With no default car, the add panel shows. Otherwise the show panel is filled from
		// PersonalCar: getType goes to chexing and getModel to miankuan.
		if (app.getDefaultCar() == null) {
			show_personalcar.setVisibility(View.GONE);
			add_personalcar.setVisibility(View.VISIBLE);
		} else {
			show_personalcar.setVisibility(View.VISIBLE);
			add_personalcar.setVisibility(View.GONE);
			PersonalCar dc = app.getDefaultCar();
			fb.display(tupian, dc.getBrand_image());
			pinpai.setText(dc.getBrand());
			chexing.setText(dc.getType());
			chexi.setText(dc.getSeries());
			miankuan.setText(dc.getModel());
		}
	}
}
