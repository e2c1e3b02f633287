/*
 * Lists the category rows under an already chosen category and hands the chosen row to
 * Me_chexing_xinxiActivity. onCreate stores the ids and names carried in from the previous screen,
 * then shuju requests the categories for the id that arrived as brand_id. OnMessageResponse
 * appends the returned rows to the list the adapter renders. On a tap, each carried value is
 * re-sent one level deeper, the tapped row becomes the new brand_id and brand_name, and the rest
 * is bundled into the next intent. The header buttons behave as on the other car screens.
 */
package com.evrilix.app.pages.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.Me_chexing_chexiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_chexing_chexingActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout xiaoxixx, xxxy;
	/**
	 * Mirrors whether the xiaoxixx panel is visible; false matches its initial GONE state.
	 */
	boolean flag = false;
	private LinearLayout xiaoxitiaozhuan, shouyetiaozhuan;
	private LinearLayout layout11;
	private String brand_id, brand_name;
	private Map<String, Object> map;

	/**
	 * Shared with the adapter by reference and only appended to. Rows added in OnMessageResponse
	 * show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Me_chexing_chexiAdapter adapter;

	protected PushData pushData;
	/**
	 * The selection chain: brand_idx is the top brand, then brand_id1, then brand_id2, which is
	 * the id this screen's list is loaded for. The names follow the same numbering.
	 */
	private String brand_id2, brand_name2, brand_id1, brand_name1, brand_idx, brand_namex, brand_image;
	private DynamicListView chexing;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_chexing_chexing);

		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);

		chexing = (DynamicListView) findViewById(R.id.chexing);

		// Uses the same adapter class as the brand list screen, over maps with brand_id and
		// brand_name keys.
		adapter = new Me_chexing_chexiAdapter(this, data);
		chexing.setAdapter(adapter);

		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);

		chexing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				// brand_id and brand_name double as scratch fields and are overwritten here with
				// the tapped row.
				map = data.get(position);
				brand_id = (String) map.get("brand_id");
				brand_name = (String) map.get("brand_name");
				Intent intent = new Intent(Me_chexing_chexingActivity.this, Me_chexing_xinxiActivity.class);
				intent.putExtra("brand_id", brand_id);
				// Each id moves one key deeper. The id that arrived as brand_id goes out as
				// brand_id2, and the tapped row goes out as brand_id.
				intent.putExtra("brand_id2", brand_id2);
				intent.putExtra("brand_id1", brand_id1);
				intent.putExtra("brand_idx", brand_idx);
				intent.putExtra("brand_name", brand_name);
				intent.putExtra("brand_name1", brand_name1);
				intent.putExtra("brand_name2", brand_name2);
				intent.putExtra("brand_namex", brand_namex);
				intent.putExtra("brand_image", brand_image);
				// showDates goes out empty and sss is "1". Me_chexing_lichengActivity sends sss
				// "2" to the same screen.
				intent.putExtra("showDates", "");
				intent.putExtra("sss", "1");

				startActivity(intent);
			}

		});

		Intent intent = getIntent();
		// The incoming brand_id is this screen's parent category, so it is kept in brand_id2 and
		// used as car_id in shuju.
		brand_id2 = intent.getStringExtra("brand_id");
		brand_id1 = intent.getStringExtra("brand_id1");
		brand_idx = intent.getStringExtra("brand_idx");
		// Names are shifted as they come in. The incoming brand_name is stored as brand_name1 and
		// sent onward under "brand_name1", and the incoming brand_name1 becomes brand_name2. For
		// example, "A" arriving as brand_name leaves as brand_name1 "A".
		brand_name1 = intent.getStringExtra("brand_name");
		brand_name2 = intent.getStringExtra("brand_name1");

		brand_namex = intent.getStringExtra("brand_namex");
		brand_image = intent.getStringExtra("brand_image");

		Log.e("brand_idx", brand_idx);
		// The request is sent only after brand_id2 is read, because shuju puts it into the request
		// body.
		shuju();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			finish();

			break;
		case R.id.xxxy:
			// Each tap flips the panel and keeps flag in step with its visibility.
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
	 * Closes this screen, opens MainActivity, and sends the custom broadcast with a msg extra.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(Me_chexing_chexingActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {

			// car_id is the parent id from the start intent. A put failure is only logged and the
			// request still goes out.
			params.put("car_id", brand_id2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CARCATEGORY, this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo != null) {
			// A missing category_list or row key throws JSONException out of this method before
			// the adapter is notified.
			JSONArray jsonArray = jo.getJSONArray("category_list");
			Log.e("jo", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				brand_id = jsonObject.getString("brand_id");
				brand_name = jsonObject.getString("brand_name");

				// A new map per row keeps each entry's values separate.
				map = new HashMap<String, Object>();
				map.put("brand_id", brand_id);
				map.put("brand_name", brand_name);
				data.add(map);
			}

			// The list view redraws only after all rows of this response have been appended.
			adapter.notifyDataSetChanged();

		} else {
			// A null reply is shown to the user as a network failure toast.
			Toast.makeText(Me_chexing_chexingActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

}
