/*
 * Shows a store's categories, fetched from the server, as a clickable list. init() wires the views
 * and reads store_id, store_tel and xx from the launching intent, then shuju() sends the request
 * with this activity as the BusinessResponse callback. OnMessageResponse turns the reply into
 * group headers plus Category_1 rows, each holding its Category_2 children. A row tap opens
 * XiaoBaoYangActivity, and the footer links toggle a panel, go back, open settings or return home.
 */
package com.evrilix.app.pages.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.BaoYangFenLeiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.Category_1;
import com.evrilix.app.beans.Category_2;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.keep.XiaoBaoYangActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FenLeiActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private LinearLayout layout1, layout78;
	protected PushData pushData;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout baoyangfenlei;
	private BaoYangFenLeiAdapter adapter;
	private List<Category_1> list;
	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	/**
	 * Tracks whether the xiaoxixx panel is shown; it starts false to match the GONE set in init().
	 */
	boolean flag = false;
	private String store_id;
	private String xx;
	private ListView listView;
	private String store_tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyang);
		init();
	}

	/**
	 * The extras are read before shuju() is called, so store_id and xx are already set when
	 * OnMessageResponse hands them to the adapter.
	 */
	public void init() {
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		baoyangfenlei = (LinearLayout) findViewById(R.id.baoyangfenlei);
		listView = (ListView) findViewById(R.id.listView);
		// getItemAtPosition yields the Category_1 from the adapter's list. Its category_id1 holds
		// the reply's category_id_2, which is passed on as brand_id along with the store phone.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FenLeiActivity.this,
						XiaoBaoYangActivity.class);
				intent.putExtra("store_tel", store_tel);
				intent.putExtra("brand_id", ((Category_1) parent
						.getItemAtPosition(position)).getcategory_id1());
				startActivity(intent);
			}
		});
		Intent intent = getIntent();
		store_id = intent.getStringExtra("store_id");
		store_tel = intent.getStringExtra("store_tel");
		Log.e("store_tel", store_tel);
		xx = intent.getStringExtra("xx");
		shuju();
	}

	@Override
	public void onClick(View v) {
		// Clicks on views with other ids fall through and do nothing.
		switch (v.getId()) {
		case R.id.xxxy:
			// Each tap flips the panel: the first shows it, the next hides it, and flag follows
			// the visibility.
			if (!flag) {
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
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}
	}

	/**
	 * Builds the request body with category_id 0 and sends it with a token to Constant.CATEGORY.
	 * The reply comes back through OnMessageResponse because this activity is passed as the
	 * callback.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("auth_data", "AUTH_DATA_PLACEHOLDER");
			params.put("category_id", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CATEGORY, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply adds no headers or rows and leaves the list untouched.
		if (jo != null) {
			Log.e("jo", jo.toString());
			// Each top-level entry adds a plain text header to baoyangfenlei. Its category_list_1
			// items become rows of the one list, and each row also carries its category_list_2 entries.
			list = new ArrayList<Category_1>();
			// f walks the top-level groups, and the header for each group is added before its
			// rows.
			for (int f = 0; f < jo.getJSONArray("category_list").length(); f++) {
				String name = jo.getJSONArray("category_list").getJSONObject(f)
						.getString("category_name_1");
				TextView text = new TextView(this);
				text.setPadding(30, 30, 30, 30);
				text.setText(name);
				baoyangfenlei.addView(text);
				
				for (int i = 0; i < jo.getJSONArray("category_list")
						.getJSONObject(f).getJSONArray("category_list_1")
						.length(); i++) {
					Category_1 category_list_1 = new Category_1();
					// The second-level JSON fields (category_id_2, category_name_2) fill
					// Category_1, and the third-level fields fill Category_2.
					category_list_1.setcategory_id1(jo
							.getJSONArray("category_list")
							.getJSONObject(f)
							.getJSONArray("category_list_1")
							.getJSONObject(i)
							.getString("category_id_2"));
					category_list_1.setcategory_name1(jo
							.getJSONArray("category_list")
							.getJSONObject(f)
							.getJSONArray("category_list_1")
							.getJSONObject(i)
							.getString("category_name_2"));
					
					// For example, a group whose category_list_1 has two entries, the second with
					// three category_list_2 items, adds two rows, and the second row's article
					// list holds three Category_2.
					List<Category_2> listarticle = new ArrayList<Category_2>();
					for (int j = 0; j < jo.getJSONArray("category_list")
							.getJSONObject(f).getJSONArray("category_list_1")
							.getJSONObject(i).getJSONArray("category_list_2")
							.length(); j++) {
						Category_2 category_list_2 = new Category_2();
						category_list_2.setId(jo
								.getJSONArray("category_list")
								.getJSONObject(f)
								.getJSONArray("category_list_1")
								.getJSONObject(i)
								.getJSONArray("category_list_2")
								.getJSONObject(j)
								.getString("category_id_3"));
						category_list_2.setcategory_name2(jo
								.getJSONArray("category_list")
								.getJSONObject(f)
								.getJSONArray("category_list_1")
								.getJSONObject(i)
								.getJSONArray("category_list_2")
								.getJSONObject(j)
								.getString("category_name_3"));
						listarticle.add(category_list_2);
					}

					category_list_1.setArticle(listarticle);
					list.add(category_list_1);
					
					// After each row is added, a new adapter is built over the whole accumulated
					// list, so the last one created shows every row from every group.
					adapter = new BaoYangFenLeiAdapter(this, list,store_id,xx);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			
			}
		}
	}

	/**
	 * Finishes this screen, starts MainActivity, then broadcasts the MY_BROADCAST action with a
	 * msg extra to any receiver registered for it.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
		
	}
}
