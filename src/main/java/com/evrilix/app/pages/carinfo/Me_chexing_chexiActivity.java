/*
 * Lists the category rows for one brand and opens the next selection screen when a row is tapped.
 * onCreate reads the brand id, name and image from the starting intent, then shuju posts that id
 * to the car-category endpoint with this activity as the callback. OnMessageResponse fills the
 * shared data list that the adapter renders. A tap forwards the chosen row's id and name together
 * with the incoming brand values to Me_chexing_niankuanActivity. The header buttons go back,
 * toggle a message panel, open settings, or return to the home screen.
 */
package com.evrilix.app.pages.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.Me_chexing_chexiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_chexing_chexiActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout xiaoxixx, xxxy;
	/**
	 * Tracks whether the xiaoxixx panel is shown. It starts false to match the panel being set to
	 * GONE in onCreate.
	 */
	boolean flag = false;
	private LinearLayout xiaoxitiaozhuan, shouyetiaozhuan;
	private LinearLayout layout11;
	private String brand_id, brand_name;
	private Map<String, Object> map_store;
	private ListView listView;
	/**
	 * This list is shared with the adapter by reference, so rows appended in OnMessageResponse
	 * appear after notifyDataSetChanged. It is only ever appended to, so each response adds its
	 * rows after any already present.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Me_chexing_chexiAdapter adapter;

	protected PushData pushData;
	/**
	 * The brand chosen on the previous screen, read from the start intent. These values are passed
	 * through unchanged to the next screen.
	 */
	private String brand_idx, brand_namex, brand_image;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_chexing_chexi);

		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);

		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);

		adapter = new Me_chexing_chexiAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
						// brand_id and brand_name are reused as scratch fields, and here they are
						// overwritten with the tapped row. The position indexes data directly
						// because the adapter renders the same list.
						map_store = data.get(position);

						brand_id = (String) map_store.get("brand_id");
						brand_name = (String) map_store.get("brand_name");

						// The next screen receives two ids: brand_id is the row picked here and
						// brand_idx is the brand this list was loaded for. For example, tapping
						// row 2 sends that row's brand_id with the same brand_idx for every row.
						Intent intent = new Intent(Me_chexing_chexiActivity.this, Me_chexing_niankuanActivity.class);
						intent.putExtra("brand_id", brand_id);
						intent.putExtra("brand_idx", brand_idx);
						intent.putExtra("brand_name", brand_name);
						intent.putExtra("brand_namex", brand_namex);
						intent.putExtra("brand_image", brand_image);

						startActivity(intent);
					}

				});

		// The extras are read after the click listener is set up. The listener only uses them on a
		// later tap, by which time they are filled.
		Intent intent = getIntent();
		brand_idx = intent.getStringExtra("brand_id");
		brand_namex = intent.getStringExtra("brand_name");
		brand_image = intent.getStringExtra("brand_image");

		Log.e("brand_idx", brand_idx);
		// The list starts empty and is filled only once the asynchronous response arrives.
		shuju();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			finish();
			break;
		case R.id.xxxy:
			// Each tap flips the panel between VISIBLE and GONE and keeps flag in step with it.
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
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
	 * Closes this screen, opens MainActivity, and sends a broadcast with the custom action and a
	 * msg extra to whatever receiver listens for it.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(Me_chexing_chexiActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			// JSONObject.put only throws for a null key or a non-finite number. The catch just
			// logs and the request is still sent.
			params.put("car_id", brand_idx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply comes back through OnMessageResponse, because this activity is passed as the
		// BusinessResponse.
		pushData.httpClientSendWithToken(params, Constant.CARCATEGORY, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo != null) {
			Log.e("jo", jo.toString());
			// getJSONArray and getString throw JSONException if category_list or a row's key is
			// missing. The exception propagates, and no rows from that response are added or
			// shown.
			JSONArray jsonArray = jo.getJSONArray("category_list");
			Log.e("jox", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				brand_id = jsonObject.getString("brand_id");
				brand_name = jsonObject.getString("brand_name");

				// A fresh map is made for each row so that every list entry keeps its own values
				// and does not share one object.
				map_store = new HashMap<String, Object>();
				map_store.put("brand_id", brand_id);
				map_store.put("brand_name", brand_name);
				data.add(map_store);
			}

			adapter.notifyDataSetChanged();

		} else {
			// A null reply is treated as a network failure, and a short toast asks the user to
			// check the connection.
			Toast.makeText(Me_chexing_chexiActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

}
