/*
 * Lists purchasable service cards in a grid and opens the detail screen for the tapped card.
 * shuju() or shujutwo() posts a request with a progress dialog showing, and PushData delivers the
 * reply to OnMessageResponse. That method refills the shared data list behind KaGouMaiAdapter and
 * sets the count label. A bottom popup switches between two listings by setting shopping_type,
 * emptying the grid and requesting again. Header buttons toggle a message panel, open the settings
 * screen, or return to MainActivity and send a broadcast.
 */
package com.evrilix.app.pages.home.vehicle;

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

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.KaGouMaiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.VehiclePopupWindow;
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
	private TextView geshu;
	protected PushData pushData;
	private LinearLayout layout1;
	private GridView list;
	private KaGouMaiAdapter adapter;
	/**
	 * Backs KaGouMaiAdapter and is mutated in place rather than replaced, so the adapter keeps the
	 * same list; every clear or add must be followed by notifyDataSetChanged for the grid to
	 * redraw.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * True while the xiaoxixx panel is visible; onCreate hides the panel, which matches the
	 * initial false.
	 */
	boolean flag = false;
	private LinearLayout zonghepaixu1;
	private VehiclePopupWindow mMenuView_pic;
	/**
	 * Holds the popup choice and is handed back to the popup through setSort; requests send a
	 * fixed sort_type of "0" instead.
	 */
	private String sort_type = "0";
	/**
	 * Either "0" or "1" after a popup choice. It is sent as type_id and forwarded to
	 * CheckPost1Activity, so the detail screen knows which listing the card came from.
	 */
	private String shopping_type = "0";
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private String goods_id;
	private Map<String, Object> map;
	private String batch;
	private LinearLayout xxxy;

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Dismisses the popup first, then for either button records the choice and empties the
		// grid before reloading, so old rows are not shown while the new list loads. Taps on any
		// other view only dismiss the popup.
		public void onClick(View v) {
			mMenuView_pic.dismiss();
			switch (v.getId()) {
			case R.id.btn_tag1:
				sort_type = "0";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				data.clear();
				adapter.notifyDataSetChanged();
				shopping_type = "0";
				shuju();
				break;
			case R.id.btn_man1:
				sort_type = "1";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				data.clear();
				adapter.notifyDataSetChanged();
				shopping_type = "1";
				shujutwo();
				break;

			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkpost);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		geshu = (TextView) findViewById(R.id.geshu);
		list = (GridView) findViewById(R.id.list);
		adapter = new KaGouMaiAdapter(this, data);
		list.setAdapter(adapter);
		zonghepaixu1 = (LinearLayout) findViewById(R.id.zonghepaixu1);
		zonghepaixu1.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long arg3) {
				data.get(position);
				// Reads the tapped row's map, not the last parsed row, because OnMessageResponse
				// leaves goods_id and batch holding the final item's values.
				CheckPostActivity.this.map = data.get(position);
				goods_id = (String) CheckPostActivity.this.map.get("goods_id");
				batch = (String) CheckPostActivity.this.map.get("batch");
				Intent intent = new Intent(CheckPostActivity.this,
						CheckPost1Activity.class);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("batch", batch);
				intent.putExtra("shopping_type", shopping_type);
				startActivity(intent);
			}
		});
		// The first load uses the initial shopping_type "0". The popup is built right after;
		// clicks arrive only after onCreate returns, so zonghepaixu1 and itemsOnClick find it set.
		shuju();
		// 实例化VehiclePopupWindow
		mMenuView_pic = new VehiclePopupWindow(this, itemsOnClick);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.xxxy:
			// Each tap flips the panel between visible and gone and keeps flag in step with it.
			if (flag == false) {
			
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
			
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout1:
			this.finish();
			break;
		case R.id.zonghepaixu1:
			mMenuView_pic.showAtLocation(findViewById(R.id.checkpost1),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.xiaoxitiaozhuan:
			intent = new Intent(this, Me_setting2Activity.class);
			startActivity(intent);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		}

	}

	/**
	 * Posts type_id from shopping_type, sort_type "0" and page 1 to TOP_UP_CARD_LIST. The reply
	 * comes back through OnMessageResponse with this activity as the callback.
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
		pushData.httpClientSendWithToken(params, Constant.TOP_UP_CARD_LIST,
				this);

	}

	/**
	 * Builds the same request as shuju(), so the popup choice reaches the server only through
	 * shopping_type.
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
		pushData.httpClientSendWithToken(params, Constant.TOP_UP_CARD_LIST,
				this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo卡列表？", jo.toString());
			// The dialog is hidden before parsing, so a JSONException from a missing key does not
			// leave it shown.
			hideProgressDialog();
			// getString throws JSONException when goods_count is absent, and the exception leaves
			// this method through its throws clause.
			String gouMai_yuan = jo.getString("goods_count");
			// A count of "0" sets the count label and leaves the grid, already emptied by the
			// sort choice, untouched.
			if ("0".equals(gouMai_yuan)) {
				geshu.setText(gouMai_yuan);
			} else {
				geshu.setText(gouMai_yuan);
				// Each element must carry all eight keys read below, or getString throws partway
				// and the rows added so far remain in data.
				JSONArray jsonArray = jo.getJSONArray("goods_list");
				data.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String cover_url = jsonObject.getString("cover_url"); // 图片
					String goods_name = jsonObject.getString("goods_name");// 标题
					String period = jsonObject.getString("period");// 有效期
					String count = jsonObject.getString("count");// 几次卡
					String price = jsonObject.getString("price");// 折扣价格
					// Overwrites the activity's goods_id, batch and map fields on each pass, so
					// after the loop they describe the last item.
					goods_id = jsonObject.getString("goods_id");
					batch = jsonObject.getString("batch");
					String sales_volume = jsonObject.getString("sales_volume");// 已售
					map = new HashMap<String, Object>();
					map.put("cover_url", cover_url);
					map.put("goods_name", goods_name);
					map.put("period", period);
					map.put("count", count);
					map.put("price", price);
					map.put("goods_id", goods_id);
					map.put("batch", batch);
					map.put("sales_volume", sales_volume);
					data.add(map);
				}
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Closes this screen, opens MainActivity, then sends a broadcast with a custom action and a
	 * msg extra that any receiver registered for that action gets.
	 */
	public void huidaoshouye() {
		finish();
		// 返回到首页，并发送广播
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);// 它会去找对应的广播接收器类，然后执行其中的onReceive()方法
	}

}
