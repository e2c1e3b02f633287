/*
 * Lists card goods fetched from the server in a grid, opens a detail screen for a tapped item, and
 * reloads the list when a popup filter is chosen. onCreate binds KaGouMaiAdapter to the shared
 * data list and sends the first request through shuju. OnMessageResponse is the only place that
 * fills data, and it refreshes the adapter afterwards. Popup choices set shopping_type and clear
 * data before sending a new request. A tapped row's goods_id, batch and type are passed to
 * CheckPost1Activity.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.KaGouMaiAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.VehiclePopupWindow;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPostActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private LinearLayout layout1;
	private LinearLayout xxxy,xiaoxitiaozhuan,shouyetiaozhuan;
	private GridView list;
	private LinearLayout zonghepaixu1;
	private LinearLayout xiaoxixx;
	private TextView geshu;
	/**
	 * The adapter is built on this exact list, which is only cleared and refilled in place and
	 * never reassigned, so notifyDataSetChanged always shows its current contents.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private KaGouMaiAdapter adapter;
	/**
	 * Tracks whether xiaoxixx is showing; it starts false to match the GONE state set in onCreate.
	 */
	boolean flag = false;
	private String goods_id, batch;
	/**
	 * Holds either the last tapped row or the last row parsed from a response, whichever wrote it
	 * most recently.
	 */
	private Map<String, Object> map;
	protected PushData pushData;
	private  VehiclePopupWindow mMenuView_pic;
	/**
	 * Passed only to the popup through setSort; every request sends a fixed sort_type of "0"
	 * instead.
	 */
	private String sort_type = "0";
	/**
	 * Sent as type_id; popup buttons set it to "0", "1" or "2".
	 */
	private String shopping_type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkpost);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		geshu = (TextView) findViewById(R.id.geshu);
		list = (GridView) findViewById(R.id.list);
		adapter = new KaGouMaiAdapter(CheckPostActivity.this, data);
		list.setAdapter(adapter);

		zonghepaixu1 = (LinearLayout) findViewById(R.id.zonghepaixu1);
		zonghepaixu1.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				data.get(position);
				// position indexes data directly because the grid's adapter is backed by the same
				// list.
				map = data.get(position);
				goods_id = (String) map.get("goods_id");
				batch = (String) map.get("batch");
				Intent intent = new Intent(CheckPostActivity.this,
						CheckPost1Activity.class);
				/*
				 * 传递goods_id、batch和type
				 */
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("batch", batch);
				intent.putExtra("type", (String) map.get("type"));
				startActivity(intent);
			}
		});

		// The first load uses the initial shopping_type "0".
		shuju();
		// 实例化弹出窗口
		mMenuView_pic = new VehiclePopupWindow(CheckPostActivity.this, itemsOnClick);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout1:
			finish();
			break;
		case R.id.zonghepaixu1:
			// 显示窗口
			mMenuView_pic.showAtLocation((View) this.findViewById(R.id.checkpost1),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(CheckPostActivity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();				
			break;
		default:
			break;
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenuView_pic.dismiss();
			switch (v.getId()) {
			case R.id.btnall:				
				sort_type = "0";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();		
				// The grid is told about this clear only when OnMessageResponse runs; a response
				// with goods_count "0" then shows an empty grid.
				data.clear();
				shopping_type = "0";
				shujutwo();
				break;
			case R.id.btn_tag1:
				sort_type = "1";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				data.clear();
				shopping_type = "1";
				shuju();
				break;
			case R.id.btn_man1:
				sort_type = "2";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				data.clear();
				shopping_type = "2";
				shujutwo();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Asks for page 1 of TOP_UP_CARD_LIST filtered by shopping_type, with the auth token attached.
	 * The answer arrives in OnMessageResponse. If building the JSON fails, the error is printed
	 * and the request is still sent.
	 */
	public void shuju() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("type_id", shopping_type);
			params.put("sort_type", "0");
			params.put("pageNo", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server3.TOP_UP_CARD_LIST, this);
	}

	/**
	 * Sends the same request as shuju, using the current shopping_type.
	 */
	public void shujutwo() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("type_id", shopping_type);
			params.put("sort_type", "0");
			params.put("pageNo", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server3.TOP_UP_CARD_LIST, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null response is treated as a network failure: the dialog closes and the grid is
		// redrawn with whatever data currently holds.
		if (jo == null) {
			hideProgressDialog();
			adapter.notifyDataSetChanged();
			Toast.makeText(CheckPostActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo卡列表？", jo.toString());
			String goods_count = jo.getString("goods_count");
			// goods_count is compared as a string; on "0" data is left as the caller cleared it.
			if ("0".equals(goods_count)) {
				// 列表可能已被清空，刷新显示
				geshu.setText(goods_count);
				adapter.notifyDataSetChanged();
			} else {
				geshu.setText(goods_count);
				JSONArray jsonArray = jo.getJSONArray("goods_list");
				// Clearing before parsing means a response replaces the list rather than appending
				// to it.
				data.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String cover_url = jsonObject.getString("cover_url");
					String goods_name = jsonObject.getString("goods_name");
					String period = jsonObject.getString("period");
					String count = jsonObject.getString("count");
					String price = jsonObject.getString("price");
					// These fields are overwritten for each row, so after the loop they hold the
					// last row's values.
					goods_id = jsonObject.getString("goods_id");
					batch = jsonObject.getString("batch");
					String sales_volume = jsonObject.getString("sales_volume");
					String type = jsonObject.getString("type");

					map = new HashMap<String, Object>();
					map.put("cover_url", cover_url);
					map.put("goods_name", goods_name);
					map.put("period", period);
					map.put("count", count);
					map.put("price", price);
					map.put("goods_id", goods_id);
					map.put("batch", batch);
					map.put("sales_volume", sales_volume);
					map.put("type", type);
					data.add(map);
				}
				adapter.notifyDataSetChanged();
			}
			hideProgressDialog();
		}

	}
	/**
	 * Closes this screen, opens MainActivity and sends the MY_BROADCAST action with a msg extra to
	 * any registered receivers.
	 */
	public void huidaoshouye()
	{ 
		finish();
		Intent intent_toHomepage = new Intent(CheckPostActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");;
			// 发送广播
			sendBroadcast(intent);

	}
}
