/*
 * Lists a store's categories. init reads store_id, store_tel and xx from the intent, then calls
 * shuju, which posts the store id to the CATEGORY endpoint with this activity as the callback.
 * OnMessageResponse turns each category_list entry into a Category_1 holding its Category_2
 * children and shows them through BaoYangFenLeiAdapter. Clicks toggle a message badge, go back,
 * open settings or return to the home screen.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.BaoYangFenLeiAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Category_1;
import com.evrilix.app.core.bean.Category_2;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenLeiActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout layout1;
	private ListView listView;
	private BaoYangFenLeiAdapter adapter;
	private LinearLayout baoyangfenlei;
	private List<Category_1> list;
	protected PushData pushData;
	private String store_id;
	private String store_tel;
	private LinearLayout layout78;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	private String xx;
	/**
	 * Tracks whether the badge is showing; it starts false to match the badge being hidden in
	 * init.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyang);
		init();

	}

	public void init() {
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);// 小心心
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);// 小心心下面的消息圆圈
		xiaoxixx.setVisibility(View.GONE);

		baoyangfenlei = (LinearLayout) findViewById(R.id.baoyangfenlei);
		listView = (ListView) findViewById(R.id.listView);
		Intent intent = getIntent();
		store_id = intent.getStringExtra("store_id");
		store_tel = intent.getStringExtra("store_tel");
		Log.e("store_tel",store_tel);
		xx = intent.getStringExtra("xx");
		// Runs after the extras are read because the request uses store_id.
		shuju();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.linearlayout_cardmanage_more:// 小心心
			// Each tap flips the badge between visible and gone and keeps flag in step with it.
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout_fanhuijianz:// 返回键
			finish();
			break;

		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;

		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		default:
			break;

		}
	}

	/**
	 * The response arrives in this activity's own OnMessageResponse because this is passed as the
	 * callback.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("auth_data", "YOUR_AUTH_DATA");
			params.put("id", store_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.CATEGORY, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo != null) {
			Log.e("jo",jo.toString());
			// The reply's code is not checked; a missing category_list throws JSONException and
			// leaves the list unshown.
			JSONArray jsonArray = jo.getJSONArray("category_list");

			list = new ArrayList<Category_1>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String category_name_2 = jsonObject.getString("category_name_2");
				String category_id_2 = jsonObject.getString("category_id_2");
				Category_1 category_1 = new Category_1();
				// Second-level id and name fill Category_1, and each category_list_2 entry's
				// third-level id and name fill a Category_2.
				category_1.setcategory_id1(category_id_2);
				category_1.setcategory_name1(category_name_2);
				JSONArray jsonArray2 = jsonObject.getJSONArray("category_list_2");
				List<Category_2> list_category2 = new ArrayList<Category_2>();
				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
					Category_2 category_2 = new Category_2();
					String category_id_3 = jsonObject2.getString("category_id_3");
					String category_name_3 = jsonObject2.getString("category_name_3");
					category_2.setId(category_id_3);
					category_2.setcategory_name2(category_name_3);
					list_category2.add(category_2);
				}
				category_1.setArticle(list_category2);
				list.add(category_1);
				// A new adapter over the growing list is set on each pass, so the view ends
				// showing every category; an empty category_list sets no adapter at all.
				adapter = new BaoYangFenLeiAdapter(this, list, store_id, xx);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 
	 * 回到首页方法
	 */
	public void huidaoshouye() {
		// Closes this screen, opens MainActivity and sends a broadcast with action
		// android.intent.action.MY_BROADCAST carrying a msg extra.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);

	}

}
