/*
 * Lists a store's goods for one type id and shows the user's default car above the list. On create
 * it reads store_tel, brand_id, store_id and xx from the launching intent, then sends a goods-list
 * request and a car-list request. Both replies arrive in OnMessageResponse, which tells them apart
 * by URL. Goods rows are appended to the shared data list that the adapter draws. Picking a sort
 * in the popup clears that list and requests it again with the chosen sort_type. Tapping a row
 * opens either product detail or a store list, depending on xx.
 */
package com.evrilix.app.core.ui.store.keep;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.XiaoBaoYangShangPinAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.core.ui.store.MenDianActivity;
import com.evrilix.app.core.ui.store.SPXQActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicListView;
import com.evrilix.app.core.widget.TankuangPopupWindow;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoBaoYangActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout layout1, chexingpanduan, zonghepaixuxx, xxxy,
			xiaoxixx;
	private LinearLayout shouyetiaozhuan, xiaoxitiaozhuan;
	private LinearLayout shangpinfenleixx;
	private DynamicListView shangpinliebiao;
	/**
	 * Backing list shared by reference with the adapter. Each entry maps cover_url, goods_name,
	 * price_min and price_max (both prefixed with ￥), sales_volume and goods_id. Rows are added
	 * only in OnMessageResponse and cleared only by the sort popup handler.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	protected PushData pushData;
	private FinalBitmap fb;
	private FinalLoad load;
	private Map<String, Object> map;
	private String goods_id;
	private LinearLayout show_personalcar, add_personalcar;
	private App app;
	private ImageView tupian;
	private TextView pinpai, chexing, chexi, miankuan, duoshao;
	TankuangPopupWindow mMenuView_pic;
	private XiaoBaoYangShangPinAdapter adapter;
	private String store_id, brand_id, store_tel;
	/**
	 * Read from the launching intent and compared with ss on each row tap to choose where the tap
	 * leads.
	 */
	private String xx;
	/**
	 * Fixed at 1, so ss is always the string "1".
	 */
	private int typeIndex = 1;
	private String ss;
	/**
	 * Tracks whether the xiaoxixx dropdown is visible; each press on the more button flips it
	 * together with that view's visibility.
	 */
	boolean flag = false;
	/**
	 * Sent with every sort reload; the four popup buttons set "0", "2", "3" and "1".
	 */
	public String sort_type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaobaoyang);
		app = (App) getApplication();
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);

		duoshao = (TextView) findViewById(R.id.duoshao);
		zonghepaixuxx = (LinearLayout) findViewById(R.id.zonghepaixuxx);
		zonghepaixuxx.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		tupian = (ImageView) findViewById(R.id.tupianx);
		pinpai = (TextView) findViewById(R.id.pinpai);
		chexing = (TextView) findViewById(R.id.chexing);
		chexi = (TextView) findViewById(R.id.chexi);
		miankuan = (TextView) findViewById(R.id.miankuan);

		show_personalcar = (LinearLayout) findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);
		add_personalcar = (LinearLayout) findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		chexingpanduan = (LinearLayout) findViewById(R.id.chexingpanduan);

		shangpinliebiao = (DynamicListView) findViewById(R.id.shangpinliebiao);

		load = new FinalLoad();
		fb = load.initFinalBitmap(this);

		shangpinfenleixx = (LinearLayout) findViewById(R.id.shangpinfenleixx);

		shangpinfenleixx.setVisibility(View.GONE);
		// The adapter holds this same list, so adding to data and calling notifyDataSetChanged is
		// enough to refresh the rows.
		adapter = new XiaoBaoYangShangPinAdapter(XiaoBaoYangActivity.this, data);
		shangpinliebiao.setAdapter(adapter);

		shangpinliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				data.get(position);
				// Rows are read back from data by position, so the goods_id used here belongs to
				// the tapped row, not to whatever the last reply left in the field.
				map = data.get(position);
				goods_id = (String) map.get("goods_id");
				Log.e("goods_id", goods_id);

				// With ss equal to "1", a caller passing xx "1" sends the tap to product detail
				// with the store id and phone. Any other xx opens the store list for that goods
				// id.
				if (xx.equals(ss)) {
					Intent intent = new Intent(XiaoBaoYangActivity.this,
							SPXQActivity.class);
					intent.putExtra("id_", goods_id);
					intent.putExtra("store_id", store_id);
					intent.putExtra("store_tel", store_tel);
					startActivity(intent);
				} else {
					Intent intent = new Intent(XiaoBaoYangActivity.this,
							MenDianActivity.class);
					intent.putExtra("goods_id", goods_id);
					startActivity(intent);
				}

			}
		});

		// The extras are read before shuju runs, because that request sends brand_id and store_id.
		Intent intent = getIntent();
		store_tel = intent.getStringExtra("store_tel");
		brand_id = intent.getStringExtra("brand_id");
		store_id = intent.getStringExtra("store_id");
		xx = intent.getStringExtra("xx");
		ss = Integer.toString(typeIndex);

		// Both requests go out back to back and their replies may come in either order, so the
		// response handler tells them apart by URL, not by arrival order.
		shuju();
		cheku();

		// itemsOnClick is a field initializer, which has already run by the time onCreate
		// executes, so the popup receives a non-null listener.
		mMenuView_pic = new TankuangPopupWindow(this, itemsOnClick);
		// Fills the car header at once from the car cached in App; the car-list reply may later
		// overwrite these views.
		changeCarStatus();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		/**
		 * 默认排序下拉选框
		 */
		case R.id.linearlayout_cardmanage_more:
			if (!flag) {

				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;

			}
			break;
		/**
		 * 返回
		 */
		case R.id.layout_fanhuijianz:
			finish();
			break;
		// Both the shown-car panel and the add-car panel open the same brand picker.
		case R.id.show_personalcar:
			startActivity(new Intent(XiaoBaoYangActivity.this,
					Me_chexing_pinpaiActivity.class));
			break;
		case R.id.add_personalcar:
			startActivity(new Intent(XiaoBaoYangActivity.this,
					Me_chexing_pinpaiActivity.class));
			break;
		/**
		 * 综合排序弹出排序菜单
		 */
		case R.id.zonghepaixuxx:

			/**
			 * 设置弹出得效果
			 */
			mMenuView_pic.showAtLocation((View) findViewById(R.id.xiaobaoyang),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		/**
		 * 调转到消息界面
		 */
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(XiaoBaoYangActivity.this,
					Me_setting2Activity.class));
			break;
		/**
		 * 调转到首页
		 */
		case R.id.shouyetiaozhuan:

			huidaoshouye();
			break;

		default:
			break;

		}

	}

	/**
	 * 为弹出窗口实现监听类，按所选的排序方式重新加载数据
	 */

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The popup is dismissed first. Each known button then clears data, so the reloaded
			// rows replace the old ones instead of being appended. An unknown id leaves the list
			// untouched.
			mMenuView_pic.dismiss();
			switch (v.getId()) {
			case R.id.btn_tag1:
				data.clear();
				sort_type = "0";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				shuju_comprehensive();
				break;
			case R.id.btn_man1:
				data.clear();
				sort_type = "2";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				shuju_comprehensive();
				break;
			case R.id.btn_women1:
				data.clear();
				sort_type = "3";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				shuju_comprehensive();
				break;
			case R.id.btn_cancel1:
				data.clear();
				sort_type = "1";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				shuju_comprehensive();
				break;
			default:
				break;
			}
			// Runs right after the clear and before the reply, so the list shows empty until the
			// new goods arrive.
			adapter.notifyDataSetChanged();
		}

	};

	/**
	 * 已经有了品牌ID值 后台根据品牌对应的ID值查询出对应的数据列表
	 */
	public void shuju() {
		// Only the first load shows this dialog; it is hidden in the goods branch of the reply or
		// when the reply is null. Sort reloads show no dialog.
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {

			params.put("type_id", brand_id);
			// The first load sends sort type 0 as a number, whereas reloads send sort_type as a
			// string.
			params.put("sort_type", 0);
			params.put("store_id", store_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The call returns before the reply; the result comes back to OnMessageResponse because
		// this activity is passed as the listener.
		pushData.httpClientPostSendWithToken(params,
				Constant.Server2.GOODS_LIST, this);
	}

	/**
	 * 查询出当前账号车辆的品牌，车系和车型
	 */
	public void cheku() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {

			params.put("auth_data", "AUTH_DATA_PLACEHOLDER");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The car-list reply fills the car header only when one of the returned cars is marked as
		// the default.
		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARLIST,
				this);

	}

	/**
	 * 用户通过弹出窗口选择后根据所选择的类型从后台取出数据
	 */

	public void shuju_comprehensive() {

		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {

			params.put("type_id", brand_id);
			params.put("sort_type", sort_type);
			params.put("store_id", store_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server2.GOODS_LIST, this);

	}

	/**
	 * 服务器返回得数据
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object stands for a failed connection; the dialog is hidden so it cannot stay
		// open.
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(XiaoBaoYangActivity.this, "连接网络失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		} else {

			/**
			 * 对商品分类传递过来的值进行解析
			 */

			if (url.equals(Constant.Server2.GOODS_LIST)) {
				Log.e("jo门店-商品分类-小保养-商品分类", jo.toString());
				// Only code "200" produces rows. Any other code shows the server's message and
				// leaves data as it was.
				if (jo.getString("code").equals("200")) {
					JSONArray jsonArray = jo.getJSONArray("goods_list");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						String cover_url = jsonObject.getString("cover_url");
						String goods_name = jsonObject.getString("goods_name");
						String price_min = jsonObject.getString("price_min");
						String price_max = jsonObject.getString("price_max");
						String sales_volume = jsonObject
								.getString("sales_volume");
						// goods_id and map are overwritten for each row, so after the loop they
						// hold the last row's values.
						goods_id = jsonObject.getString("goods_id");
						Log.e("goods_id", goods_id);

						map = new HashMap<String, Object>();

						map.put("cover_url", cover_url);
						map.put("goods_name", goods_name);
						map.put("price_min", "￥" + price_min);
						map.put("price_max", "￥" + price_max);
						map.put("sales_volume", sales_volume);
						map.put("goods_id", goods_id);
						data.add(map);

						// Called once per row, so the list redraws as each row is added rather
						// than once at the end.
						adapter.notifyDataSetChanged();

						// Set on every pass, so the count ends at the array length: three goods
						// give "3". An empty array leaves the previous count in place.
						String xx = Integer.toString(i + 1);

						duoshao.setText(xx);

					}
				} else {
					Toast.makeText(XiaoBaoYangActivity.this,
							jo.getString("message"), Toast.LENGTH_SHORT).show();

				}

				// Hidden on both the success and error paths of the goods reply.
				hideProgressDialog();
			} else if (url.equals(Constant.Server1.CARLIST)) {
				if (jo.getString("code").equals("200")) {

					Log.e("jox", jo.toString());
					String code = jo.getString("code");
					if (app.getDefaultCar() == null && code.equals("10001")) {

						chexingpanduan.setVisibility(View.VISIBLE);
					} else if (app.getDefaultCar() != null
							&& code.equals("10001")) {

						chexingpanduan.setVisibility(View.GONE);
					} else if (code.equals("200") && app.getDefaultCar() == null) {

						chexingpanduan.setVisibility(View.GONE);
					} else if (code.equals("200")
							&& app.getDefaultCar() != null) {

						chexingpanduan.setVisibility(View.GONE);
					}

					JSONArray jsonArray = jo.getJSONArray("car_list");
					// Every car is scanned. Each car whose is_default equals "1" overwrites the
					// header, so if several are marked, the last one wins. A list with none leaves
					// the header as changeCarStatus set it.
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
						// s is always "1", the marker for the default car.
						int x = 1;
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

				} else {
					Toast.makeText(XiaoBaoYangActivity.this,
							jo.getString("message"), Toast.LENGTH_SHORT).show();

				}
			}
		}
	}

	/**
	 * OnClick事件中调用的方法，把当前activity销毁，回到首页并发送广播
	 */

	public void huidaoshouye() {

		// finish only marks the activity to close, so the start of MainActivity and the broadcast
		// below still run.
		XiaoBaoYangActivity.this.finish();
		Intent i = new Intent(XiaoBaoYangActivity.this, MainActivity.class);
		startActivity(i);
		// Any receiver registered for this custom action gets the broadcast with its msg extra.
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	/**
	 * With no cached default car, shows the add-car panel. Otherwise it shows the car panel and
	 * fills logo, brand, type, series and model from the PersonalCar held by App.
	 */
	public void changeCarStatus() {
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
