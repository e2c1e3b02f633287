/*
 * Shows a grid of categories fetched from the server for the name passed in the launching intent,
 * and opens CheXingActivity for the tapped category. onCreate inflates the layout and calls init.
 * init wires the header buttons, binds the adapter to the shared data list, reads the "name" extra
 * and calls shuju to post the request. The reply reaches OnMessageResponse, which appends one map
 * per category to data. The item click reads category_id and category_name back out of that map
 * and forwards them as type_id and type_name.
 */
package com.evrilix.app.core.ui.store.keep;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.BaoYangAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoYaoActivity extends BaseActivity implements
		View.OnClickListener,BusinessResponse{
	
	private LinearLayout layout1;
	private LinearLayout xiaoxixx;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout baoyangfenlei;
	private LinearLayout xiaoxitiaozhuan;
	private GridView  changjianwenti;
	private LinearLayout xxxy;
	private TextView fenlei;
	private String name;
	/**
	 * Tracks whether the xiaoxixx dropdown is shown; each tap on the more button flips it and the
	 * visibility together.
	 */
	boolean flag=false;
	private BaoYangAdapter adapter;
	/**
	 * The adapter holds this same list, so rows appended in OnMessageResponse appear after
	 * notifyDataSetChanged; replacing the list would also need a new adapter.
	 */
	private List<Map<String, Object>> data =new ArrayList< Map<String, Object>>();
	private Map<String, Object> map;//listview
	private String category_id;
	private String category_name;
    protected PushData pushData;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyang_mendian);
		init();
	}
	
	public void init() {
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);
		
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		fenlei = (TextView) findViewById(R.id.fenlei);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		baoyangfenlei = (LinearLayout) findViewById(R.id.baoyangfenlei);

		changjianwenti = (GridView) findViewById(R.id.changjianwenti);
		adapter=new BaoYangAdapter(BaoYaoActivity.this, data);
		changjianwenti.setAdapter(adapter);

		changjianwenti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				data.get(position);

				// position indexes the list the adapter draws, so this map carries the two keys
				// written in OnMessageResponse.
				map = data
						.get(position);
				category_id = (String) map.get("category_id");
				category_name = (String) map.get("category_name");

				Intent intent = new Intent(BaoYaoActivity.this, CheXingActivity.class);
				intent.putExtra("type_id", category_id);
				intent.putExtra("type_name", category_name);
				startActivity(intent);
			
				
			}

		});
		
		// The name extra labels the header and is also sent as category_name by shuju, so it must
		// be read before shuju runs; with no extra it is null, and org.json put with a null value
		// leaves the key out.
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		fenlei.setText(name);
		
		shuju();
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
		case R.id.layout_fanhuijianz:
			finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(BaoYaoActivity.this, Me_setting2Activity.class));
			break;

		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}

	}
	
	/*******************************************************************
	 * 商品分類
	 *******************************************************************/
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("category_name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply arrives asynchronously at this activity's OnMessageResponse.
		pushData.httpClientPostSendWithToken(params,Constant.Server2.HOME_CATEGORY, this);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object marks a failed request; only a toast is shown and the grid keeps its rows.
		if (jo == null) {
		
			Toast.makeText(BaoYaoActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo", jo.toString());
			// A missing category_list key throws JSONException out of this method; rows are
			// appended after any already in data, never cleared first.
			JSONArray jsonArray = jo.getJSONArray("category_list");
			for (int x = 0; x < jsonArray.length(); x++) {
				JSONObject jsonObject=jsonArray.getJSONObject(x);
				category_id=jsonObject.getString("category_id");
				category_name=jsonObject.getString("category_name");
				map = new HashMap<String, Object>();
				map.put("category_id", category_id);
				map.put("category_name", category_name);			
				data.add(map);
				adapter.notifyDataSetChanged();
		}
			
	}
	
	
	
	}
	/**
	 * Closes this screen, opens MainActivity, then broadcasts the MY_BROADCAST action with a msg
	 * extra to whatever receiver is registered for it.
	 */
	public void huidaoshouye() {
		this.finish();
		Intent intent_toHomepage = new Intent(BaoYaoActivity.this,MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);

	}
	
}
