/*
 * Runs a goods search against the server and lists the results. onCreate reads the "name" and "ss"
 * extras and sends one request: a keyword search when ss is "1", otherwise a search with an empty
 * keyword. The request is a token-authenticated POST to Constant.Server1.SEARCH_DO made through
 * PushData, and the reply arrives in OnMessageResponse. That method appends each goods_list entry
 * as a map to data, which backs the ListView. Tapping a row passes that row's fields to
 * MenDianActivity, and the header views toggle a panel, close the screen, open settings or return
 * home.
 */
package com.evrilix.app.core.ui.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.XiaoBaoYangShangPinAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.MenDianActivity;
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

public class Search_Goods_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	/**
	 * Assigned from PushData.getInstance() each time a request method runs.
	 */
	protected PushData pushData;
	/**
	 * Shared scratch: it holds the tapped row in the click listener and each newly parsed entry in
	 * OnMessageResponse.
	 */
	private Map<String, Object> map;
	/**
	 * These goods fields are overwritten by every parsed entry and again on each tap, so the
	 * extras always come from the tapped row, which is read just before sending.
	 */
	private String goods_id;
	private String goods_name;
	private String price_min;
	private String price_max;
	private String cover_url;
	private ImageView fanhuijian;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout xxxy;
	private String xx;
	private String goods_namex;
	private ListView shangpin;
	private String ss;
	/**
	 * Backing list for the adapter. OnMessageResponse only appends to it and nothing clears it, so
	 * a second reply would add rows after the ones already shown.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	/**
	 * Tracks whether xiaoxixx is visible. It starts false to match the GONE set in onCreate.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_goods);
		shangpin = (ListView) findViewById(R.id.shangpin);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);

		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		shangpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// position indexes data directly, which holds because the adapter is built from
				// this same list.
				map = data.get(position);// 取得选中行的数据
				if (map != null) {
					goods_id = StringUtils.getStr(map.get("goods_id"));
					goods_name = StringUtils.getStr(map.get("goods_name"));
					cover_url = StringUtils.getStr(map.get("cover_url"));
					price_min = StringUtils.getStr(map.get("price_min"));
					price_max = StringUtils.getStr(map.get("price_max"));
					Intent intent = new Intent();
					intent.setClass(Search_Goods_Activity.this,
							MenDianActivity.class);
					// The goods id goes under "id_" while the other fields keep their own names,
					// so MenDianActivity must read these exact keys.
					intent.putExtra("id_", goods_id);
					intent.putExtra("goods_name", goods_name);
					intent.putExtra("cover_url", cover_url);
					intent.putExtra("price_min", price_min);
					intent.putExtra("price_max", price_max);
					startActivity(intent);
				}
			}
		});

		fanhuijian = (ImageView) findViewById(R.id.fanhuijian);
		fanhuijian.setOnClickListener(this);
		Intent intent = getIntent();
		// Keyword that shuju sends.
		goods_namex = intent.getStringExtra("name");
		Log.e("goods_name", goods_namex);
		ss = intent.getStringExtra("ss");
		// equals is called on the extra, so callers must always supply "ss". For example, "1"
		// sends goods_namex, and "0" sends an empty keyword.
		if (ss.equals("1")) {
			shuju();

		} else {
			shuju_quanbu();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.fanhuijian:
			finish();
			break;

		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(Search_Goods_Activity.this,
					Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}

	}

	/**
	 * finish() only marks the activity to close, so MainActivity is still started and the
	 * broadcast is still sent afterwards.
	 */
	public void huidaoshouye() {
		Search_Goods_Activity.this.finish();

		Intent intent_toHomepage = new Intent(Search_Goods_Activity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent in = new Intent("android.intent.action.MY_BROADCAST");
		in.putExtra("msg", "hello receiver.");
		sendBroadcast(in);
	}

	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject obj = new JSONObject();
		try {
			// Type 1 is what the goods screen sends. The store screen sends 2 to the same endpoint
			// and reads store_list instead.
			obj.put("type", 1);
			obj.put("keyword", goods_namex);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Passing this as the BusinessResponse routes the reply to OnMessageResponse.
		pushData.httpClientPostSendWithToken(obj, Constant.Server1.SEARCH_DO, this);

	}

	public void shuju_quanbu() {
		pushData = PushData.getInstance();
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", 1);
			// An empty keyword is sent for the unfiltered request.
			obj.put("keyword", "");
		} catch (Exception e) {

			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(obj, Constant.Server1.SEARCH_DO, this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is treated as a network failure: a toast is shown and the list is left
		// unchanged.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// getJSONArray and getString throw JSONException when a key is missing, and the
			// exception leaves this method. Every entry must therefore carry all six fields.
			JSONArray jsonArray1 = jo.getJSONArray("goods_list");
			Log.e("jox", jsonArray1.toString());
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jsonObj = jsonArray1.getJSONObject(i);
				goods_id = jsonObj.getString("goods_id");
				goods_name = jsonObj.getString("goods_name");
				cover_url = jsonObj.getString("cover_url");
				price_min = jsonObj.getString("price_min");
				price_max = jsonObj.getString("price_max");
				// Kept only in the map, for the adapter to display.
				String sales_volume = jsonObj.getString("sales_volume");

				map = new HashMap<String, Object>();
				map.put("goods_id", goods_id);
				map.put("goods_name", goods_name);
				map.put("cover_url", cover_url);
				map.put("price_min", price_min);
				map.put("price_max", price_max);
				map.put("sales_volume", sales_volume);
				data.add(map);

				// A new adapter over the whole list is set on every pass. With three entries,
				// three adapters are made and the last shows all three rows. With zero entries, no
				// adapter is set.
				XiaoBaoYangShangPinAdapter adapter = new XiaoBaoYangShangPinAdapter(
						this, data);
				shangpin.setAdapter(adapter);

			}

		}
	}

}
