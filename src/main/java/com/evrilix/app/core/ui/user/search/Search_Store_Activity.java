/*
 * Runs a store search and lists the matching stores. onCreate reads the "name" and "ss" extras and
 * sends one type-2 search through PushData to SEARCH_DO, using the name as keyword when ss is "1"
 * and an empty keyword otherwise. OnMessageResponse turns each store_list entry into a map in
 * data, which feeds SouSuoMenDianAdapter on the ListView. Tapping a store opens
 * ParticularsActivity with that store's id and phone. The header views toggle a panel, close the
 * screen, open settings or go home.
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
import com.evrilix.app.core.adapter.SouSuoMenDianAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ParticularsActivity;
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

public class Search_Store_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	protected PushData pushData;
	/**
	 * Holds the tapped row in the listener and each parsed store in OnMessageResponse.
	 */
	private Map<String, Object> map;
	private ImageView mendianfanhuijian;
	/**
	 * Starts as the search keyword and is overwritten by each parsed store name. shuju reads it
	 * only in onCreate, before any reply has arrived.
	 */
	private String name;
	private String id;
	private String tel;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout xxxy;
	private ListView mendian;
	private String ss;
	/**
	 * Adapter data. Rows are only ever appended, never cleared.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	/**
	 * True while xiaoxixx is shown. It starts false because onCreate hides the panel.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_store);
		mendian = (ListView) findViewById(R.id.mendian);

		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);

		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		mendian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The tapped position maps straight into data, since the adapter wraps that same
				// list.
				map = data.get(position);// 取得选中行的数据
				if (map != null) {
					// Only id and tel are forwarded, under the keys store_id and store_tel.
					id = StringUtils.getStr(map.get("id"));
					tel = StringUtils.getStr(map.get("tel"));
					Intent intent = new Intent();
					intent.setClass(Search_Store_Activity.this,
							ParticularsActivity.class);
					intent.putExtra("store_id", id);
					intent.putExtra("store_tel", tel);
					startActivity(intent);
				}
			}
		});

		mendianfanhuijian = (ImageView) findViewById(R.id.mendianfanhuijian);
		mendianfanhuijian.setOnClickListener(this);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		ss = intent.getStringExtra("ss");
		// The "ss" extra is required because equals is called on it. Only "1" sends name as the
		// keyword.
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
			// Each tap flips the panel between VISIBLE and GONE and keeps flag in step.
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.mendianfanhuijian:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(Search_Store_Activity.this,
					Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}

	}

	/**
	 * The MainActivity start and the broadcast still run after finish(), which only schedules the
	 * close.
	 */
	public void huidaoshouye() {
		Search_Store_Activity.this.finish();
		Intent intent_toHomepage = new Intent(Search_Store_Activity.this,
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
			// Type 2 marks a store search on the endpoint that the goods screen calls with type 1.
			obj.put("type", 2);
			obj.put("keyword", name);
		} catch (Exception e) {

			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(obj, Constant.Server1.SEARCH_DO, this);

	}

	public void shuju_quanbu() {
		pushData = PushData.getInstance();
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", 2);
			// An empty keyword is sent when ss is not "1".
			obj.put("keyword", "");
		} catch (Exception e) {

			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(obj, Constant.Server1.SEARCH_DO, this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed: the user gets a toast and data stays as it was.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Log.e("joxxxxxx", jo.toString());
			// A missing store_list, or a missing field in any entry, throws JSONException out of
			// this method.
			JSONArray jsonArray1 = jo.getJSONArray("store_list");
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jsonObj = jsonArray1.getJSONObject(i);

				id = jsonObj.getString("id");
				name = jsonObj.getString("name");
				tel = jsonObj.getString("tel");
				// These three fields are stored only in the map, for the adapter's use.
				String address = jsonObj.getString("address");
				String cover_url = jsonObj.getString("cover_url");
				String area_name = jsonObj.getString("area_name");

				map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("name", name);
				map.put("tel", tel);
				map.put("address", address);
				map.put("cover_url", cover_url);
				map.put("area_name", area_name);

				data.add(map);

				// The adapter is rebuilt over the whole list after each entry, so the final one
				// shows every appended store.
				SouSuoMenDianAdapter adapter = new SouSuoMenDianAdapter(this,
						data);

				mendian.setAdapter(adapter);

			}
		}
	}

}
