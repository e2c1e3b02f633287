/*
 * Lists the user's membership cards, filters them by category or by expiry, and opens a detail
 * screen for a tapped card. init binds the views, installs a "全部" button and the item click
 * handler, then calls shuju for the full and expiring lists and liebiao for the categories. Every
 * reply comes back to OnMessageResponse, which branches on the URL. Card rows live in data as maps
 * and are shown through adapter. Category buttons are built from the category reply and kept in
 * btnLayouts after the "全部" button. The staus field and the flag fields record which tab and
 * panels are showing.
 */
package com.evrilix.app.pages.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.kaAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.vehicle.CheckPostActivity;
import com.evrilix.app.core.ui.store.ShoppingjihuohuiyuankaActivity;
import com.evrilix.app.core.ui.user.member.Me_member1Activity;
import com.evrilix.app.core.ui.user.member.Me_member2Activity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.StringUtils;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_memberActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout layout11;
	private LinearLayout layout5;
	private LinearLayout layout8;
	private LinearLayout jijiangguoqi;
	private LinearLayout kaleibie;
	private LinearLayout huiyuanzhongxin;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private LinearLayout xianshi;
	private LinearLayout lly, layout22, ll;
	private LinearLayout layout55, layout99;
	private TextView kadaoqi, textx;
	private TextView daoqishijian, quanbu;
	private ListView listView;
	protected PushData pushData;
	private kaAdapter adapter;
	/**
	 * Holds the last map either built in the response loop or tapped in the list; both write it,
	 * so it has no lasting meaning between calls.
	 */
	private Map<String, Object> map;
	private TextView text, xx;
	boolean flag = false;
	/**
	 * The layout55 and layout99 handlers replace this list and the adapter, so any reference to
	 * the old list stops seeing new rows; code must read the field each time.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * s1 "0" and s2 "1" are the type_id values that the item click handler matches.
	 */
	private String s1 = "0";
	private String s2 = "1";
	boolean flagx = false;
	/**
	 * Holds the "全部" button first, then one button per category in reply order; both click
	 * handlers restyle every entry.
	 */
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();
	/**
	 * The button loops set this to each button's tag in turn, so after a loop it holds the tag of
	 * the last button in btnLayouts.
	 */
	private int crtBtnTag = 0;
	private int pageNumber = 1;
	private String category_id;
	/**
	 * staus is "0" until layout55 sets it to "1" or layout99 sets it to "2", and the "全部" reload
	 * sets it back to "0". The CARD_LIST and
	 * CARD_LIST_TIME handlers clear data only when it is not "0".
	 */
	private String staus = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_member);
		init();
	}

	public void init() {
		// 标题栏返回键
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout8.setOnClickListener(this);
		layout22 = (LinearLayout) findViewById(R.id.layout22);
		xianshi = (LinearLayout) findViewById(R.id.xianshi);
		kaleibie = (LinearLayout) findViewById(R.id.kaleibie);
		layout55 = (LinearLayout) findViewById(R.id.layout55);
		layout55.setOnClickListener(this);
		layout99 = (LinearLayout) findViewById(R.id.layout99);
		layout99.setOnClickListener(this);
		jijiangguoqi = (LinearLayout) findViewById(R.id.jijiangguoqi);
		jijiangguoqi.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		jijiangguoqi.setVisibility(View.VISIBLE);
		xianshi.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.list);
		adapter = new kaAdapter(this, data);
		listView.setAdapter(adapter);
		daoqishijian = (TextView) findViewById(R.id.daoqishijian);
		quanbu = (TextView) findViewById(R.id.quanbu);
		kadaoqi = (TextView) findViewById(R.id.kadaoqi);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				data.get(position);
				map = data.get(position);
				String id = StringUtils.getStr(map.get("id"));
				String type_id = StringUtils.getStr(map.get("type_id"));
				// A type_id of "1" opens Me_member1Activity and "0" opens Me_member2Activity, each
				// with the card id in the "id" extra; any other type_id does nothing.
				if (type_id.equals(s2)) {
					Intent intent = new Intent(Me_memberActivity.this, Me_member1Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (type_id.equals(s1)) {
					Intent intent = new Intent(Me_memberActivity.this, Me_member2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// The "全部" button gets tag 0 and is added before liebiao runs, so it comes before every
		// category button and starts out selected with corners_bg11.
		lly = new LinearLayout(this);
		lly.setTag(0);
		textx = new TextView(this);
		lly.setBackgroundResource(R.drawable.corners_bg11);
		lly.setPadding(40, 10, 40, 10);
		textx.setPadding(10, 10, 10, 10);
		textx.setText("全部");
		lly.addView(textx);
		kaleibie.addView(lly);
		btnLayouts.add(lly);
		lly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The clicked button gets corners_bg11 and every other button gets corners_bg21;
				// padding is set again after each background change.
				for (LinearLayout btn : btnLayouts) {
					crtBtnTag = (Integer) btn.getTag();
					if (btn == view) {
						view.setBackgroundResource(R.drawable.corners_bg11);
						view.setPadding(40, 10, 40, 10);
					} else {
						btn.setBackgroundResource(R.drawable.corners_bg21);
						btn.setPadding(40, 10, 40, 10);
					}
				}
				// crtBtnTag ends as the last button's tag, so this reload runs whenever any
				// category button exists, and does nothing while only "全部" (tag 0) is present. It
				// resets staus, empties data and calls shuju, which also refreshes the expiring
				// count.
				if (crtBtnTag != 0) {
					staus = "0";
					data.removeAll(data);
					shuju();
				}
			}
		});
		// liebiao must run after shuju because it reuses pushData, which shuju assigns.
		shuju();
		liebiao();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			this.finish();
			break;
		case R.id.xxxy:
			// flagx mirrors xiaoxixx's visibility; it starts false with the panel hidden.
			if (flagx == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flagx = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flagx = false;
			}
			break;
		case R.id.layout5:
			Intent intent0 = new Intent(this, CheckPostActivity.class);
			startActivity(intent0);
			break;
		case R.id.layout8:
			Intent intent8 = new Intent(this, ShoppingjihuohuiyuankaActivity.class);
			startActivity(intent8);
			break;
		case R.id.layout55:
			// A new list and adapter are installed before the request, so the old rows leave the
			// screen at once and the reply fills the new list.
			data=new ArrayList<Map<String,Object>>();
			adapter = new kaAdapter(this, data);
			listView.setAdapter(adapter);
			staus = "1";
			quanbu.setTextColor(0xFFFF4B00);
			daoqishijian.setTextColor(0xFF686868);
			// flag alternates: the first click shows xianshi and hides jijiangguoqi, and the next
			// click swaps them back.
			if (flag == false) {
				xianshi.setVisibility(View.VISIBLE);
				jijiangguoqi.setVisibility(View.GONE);
				flag = true;
			} else {
				jijiangguoqi.setVisibility(View.VISIBLE);
				xianshi.setVisibility(View.GONE);
				flag = false;
			}
			shuju_refresh();
			break;
		case R.id.layout99:
			data=new ArrayList<Map<String,Object>>();
			adapter = new kaAdapter(this, data);
			listView.setAdapter(adapter);
			// With staus "2", shuju_refresh asks CARD_LIST with time 1; the "1" branch uses time
			// 0.
			staus = "2";
			quanbu.setTextColor(0xFF686868);
			daoqishijian.setTextColor(0xFFFF4B00);
			jijiangguoqi.setVisibility(View.GONE);
			xianshi.setVisibility(View.GONE);
			shuju_refresh();
			break;
		case R.id.jijiangguoqi:
			quanbu.setTextColor(0xFF686868);
			daoqishijian.setTextColor(0xFFFF4B00);
			jijiangguoqi.setVisibility(View.GONE);
			xianshi.setVisibility(View.GONE);
			// data is cleared here without notifying the adapter; the old rows go away when the
			// CARD_LIST reply calls notifyDataSetChanged.
			data.clear();
			shujuxx();
			break;
		case R.id.xiaoxidzf:
			Intent intent = new Intent(this, Me_setting2Activity.class);
			startActivity(intent);
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}

	/**
	 * One params object serves both requests. CARD_LIST gets id 0 and time 0, then time is
	 * overwritten to 1 on the same object for CARD_LIST_TIME.
	 */
	public void shuju() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", 0);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 卡列表普通
		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARD_LIST, this);

		// 卡到期
		try {
			params.put("id", 0);
			params.put("time", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARD_LIST_TIME, this);
	}

	public void shuju_refresh() {
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// For any staus other than "1" or "2", no request is sent.
		if (staus.equals("1")) {
			try {
				params.put("id", 0);
				params.put("time", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 卡列表普通
			pushData.httpClientPostSendWithToken(params, Constant.Server1.CARD_LIST, this);
		} else if (staus.equals("2")) {
			try {
				params.put("id", 0);
				params.put("time", 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 卡到期
			pushData.httpClientPostSendWithToken(params, Constant.Server1.CARD_LIST, this);
		}
	}

	// 卡分类
	public void liebiao() {
		// Sends an empty body.
		showProgressDialog("请稍后", "正在努力加载......");
		JSONObject params1 = new JSONObject();
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.CARD_CATEGORY, this);

	}

	// 卡到期
	public void shujuxx() {
		// Asks CARD_LIST, not CARD_LIST_TIME, with time 1, so the reply fills the list through the
		// CARD_LIST branch.
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", 0);
			params1.put("time", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 卡到期
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.CARD_LIST, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed: the dialog is hidden, a toast is shown, and data
		// is left unchanged.
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// 卡列表普通
			if (url.equals(Constant.Server1.CARD_LIST)) {
				// With staus "0", rows are appended to whatever data holds. Callers that need a
				// fresh list clear it first, as the "全部" reload and jijiangguoqi do.
				if (!staus.equals("0")) {
					data.clear();
				}
				Log.e("卡列表普通", jo.toString());
				JSONArray jsonArray = jo.getJSONArray("card_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String kaming = jsonObject.getString("name");
					String shijian = jsonObject.getString("buy_datetime");
					String riqi = jsonObject.getString("available_times");
					String cishu = jsonObject.getString("used_times");
					String start_datetime = jsonObject.getString("start_datetime");
					String end_datetime = jsonObject.getString("end_datetime");
					String id = jsonObject.getString("id");
					String category_id = jsonObject.getString("category_id");
					String type_id = jsonObject.getString("type_id");
					// Each card becomes a map keyed by its JSON field names; the item click
					// handler reads "id" and "type_id" back from it.
					map = new HashMap<String, Object>();
					map.put("name", kaming);
					map.put("buy_datetime", shijian);
					map.put("available_times", riqi);
					map.put("used_times", cishu);
					map.put("start_datetime", start_datetime);
					map.put("end_datetime", end_datetime);
					map.put("id", id);
					map.put("category_id", category_id);
					map.put("type_id", type_id);
					data.add(map);
				}
				adapter.notifyDataSetChanged();
				// 卡分类
			} else if (url.equals(Constant.Server1.CARD_CATEGORY)) {
				JSONArray jsonArray = jo.getJSONArray("category_list");
				Log.e("jo卡分类", jsonArray.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					text = new TextView(this);
					ll = new LinearLayout(this);
					LinearLayout llx = new LinearLayout(this);
					String name = jsonObject.getString("name");
					final String idxxx = jsonObject.getString("id");
					ll.setBackgroundResource(R.drawable.corners_bg21);
					ll.setPadding(40, 10, 40, 10);
					// Category buttons get tags 1, 2, … in reply order, distinct from the "全部" tag
					// 0. A bare llx layout with 20 padding is added before each one.
					ll.setTag(i + 1);
					llx.setPadding(20, 20, 20, 20);
					text.setPadding(10, 10, 10, 10);
					text.setText(name);
					ll.addView(text);
					kaleibie.addView(llx);
					kaleibie.setPadding(20, 20, 20, 20);
					ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							for (LinearLayout btn : btnLayouts) {
								crtBtnTag = (Integer) btn.getTag();
								if (btn == view) {
									view.setBackgroundResource(R.drawable.corners_bg11);
									view.setPadding(40, 10, 40, 10);
								} else {
									btn.setBackgroundResource(R.drawable.corners_bg21);
									btn.setPadding(40, 10, 40, 10);
								}
							}
							// Empties the list at once, then asks CARD_LIST for this category's id
							// with time 0. staus is left unchanged, so the CARD_LIST branch clears
							// or appends according to the last tab chosen.
							data.clear();
							adapter.notifyDataSetChanged();
							JSONObject params1 = new JSONObject();
							try {
								params1.put("id", idxxx);
								params1.put("time", 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							pushData.httpClientPostSendWithToken(params1, Constant.Server1.CARD_LIST, Me_memberActivity.this);
						}
					});
					kaleibie.addView(ll);
					btnLayouts.add(ll);
				}
				// 卡到期
			} else if (url.equals(Constant.Server1.CARD_LIST_TIME)) {
				if (!staus.equals("0")) {
					data.clear();
				}
				JSONArray jsonArray = jo.getJSONArray("card_list");
				Log.e("jo即将到期", jsonArray.toString());
				int count = 0;
				// The loop only counts, so count equals the array length; three expiring cards
				// show "您还有3张卡即将过期>>". No rows are added to data here.
				for (int i = 0; i < jsonArray.length(); i++) {
					count++;
				}
				kadaoqi.setText("您还有" + count + "张卡即将过期>>");
				adapter.notifyDataSetChanged();

			}
			// Runs for every non-null reply, including unmatched URLs, so after shuju the dialog
			// closes when the first of its two replies arrives.
			hideProgressDialog();
		}
	}

	/**
	 * 状态：会员中心
	 */
	public void huiyuanzhongxin() {
		// Finishes this screen, opens MainActivity and broadcasts with "index" 3.
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		this.sendBroadcast(intent);
	}

	/**
	 * 状态：返回首页
	 */
	public void huidaoshouye() {
		// Same as huiyuanzhongxin, except the broadcast carries no "index" extra.
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(intent);
	}
}
