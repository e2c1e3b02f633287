/*
 * Shows the subcategories of the maintenance category picked on the previous page in a grid, and
 * opens the car-model page for the one tapped. onCreate calls init, which wires the header
 * buttons, binds the adapter to the shared data list, reads the "name" extra and calls shuju to
 * request the subcategory list. The reply arrives in OnMessageResponse, which appends each entry
 * to data and refreshes the grid. A tap passes that entry's id and name on as "type_id" and
 * "type_name".
 */
package com.evrilix.app.pages.store.keep;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.BaoYangAdapter;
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

public class BaoYaoActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	protected PushData pushData;
	private LinearLayout layout1;// 返回键
	private LinearLayout xxxy;// 消息
	private LinearLayout xiaoxitiaozhuan;// 消息跳转
	private LinearLayout shouyetiaozhuan;// 首页跳转
	private LinearLayout xiaoxixx;// 消息下拉
	private LinearLayout baoyangfenlei;// 保养分类
	private GridView changjianwenti;//常见问题
	private TextView fenlei;// 分类名称
	private String name;//页面传过来的分类名称
	private String category_id; //二级分类id
	private String category_name;//二级分类name
	private BaoYangAdapter adapter;
	/**
	 * Backing list of the grid. The adapter is given this same instance, so entries appended here
	 * show up after notifyDataSetChanged. Each map holds "category_id" and "category_name".
	 */
	private List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
	private Map<String,Object> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyang_mendian);
		init();
	}

	public void init() {
		//返回键
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);
		//消息下拉
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		//消息折叠布局
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		//分类名称
		fenlei=(TextView) findViewById(R.id.fenlei);
		//消息跳转按钮
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		//首页跳转按钮
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		//保养分类
		baoyangfenlei=(LinearLayout) findViewById(R.id.baoyangfenlei);
		//常见问题
		changjianwenti=(GridView) findViewById(R.id.changjianwenti);
		adapter=new BaoYangAdapter(this, data);
		changjianwenti.setAdapter(adapter);
		changjianwenti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			data.get(position);
			// position indexes data directly because the grid's adapter is built on this list.
			map=data.get(position);
			category_id=(String) map.get("category_id");
			category_name=(String) map.get("category_name");
			//跳转到车型
			Intent i=new Intent(BaoYaoActivity.this, CheXingActivity.class);
			// CheXingActivity reads these two extras under exactly these keys.
			i.putExtra("type_id", category_id);
			i.putExtra("type_name", category_name);
			startActivity(i);
		}
	});
		//获得页面传过来的分类
		name=getIntent().getStringExtra("name");
		fenlei.setText(name);
		shuju();
	}
	/**
	 * Tracks whether xiaoxixx is shown. It starts false to match the GONE set in init, and each
	 * tap on xxxy flips both the flag and the visibility.
	 */
	boolean flag = false;

	//点击跳转
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout_fanhuijianz:
			BaoYaoActivity.this.finish();

			break;
		case R.id.xiaoxitiaozhuan:
			Intent intent_tohead = new Intent(BaoYaoActivity.this,
					Me_setting2Activity.class);
			startActivity(intent_tohead);
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		default:
			break;
		}
	}

	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			// If the intent carried no "name", put with a null value leaves the key out of the
			// request.
			params.put("category_name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply comes back through this activity's OnMessageResponse.
		pushData.httpClientSendWithToken1(params, Constant.HOME_CATEGORY, BaoYaoActivity.this);	
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object stands for a failed request: only a toast is shown and the grid stays as
		// it was.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {

			Log.e("jo", jo.toString());
			// A reply without "category_list" throws JSONException out of this method. Entries are
			// only appended and data is never cleared, so the grid holds a single reply because
			// shuju runs once per page.
			JSONArray jsonArray=jo.getJSONArray("category_list");
			for (int x=0;x<jsonArray.length();x++) {
				JSONObject jsonObject=jsonArray.getJSONObject(x);
				category_id=jsonObject.getString("category_id");
				category_name=jsonObject.getString("category_name");
				map=new HashMap<String, Object>();
				map.put("category_id", category_id);
				map.put("category_name", category_name);
				data.add(map);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 回到首页
	public void huidaoshouye() {
		// finish only marks the page to close, so the home page is still started and the broadcast
		// is still sent below.
		BaoYaoActivity.this.finish();
		Intent intent_toHomepage = new Intent(BaoYaoActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 新建Intent对象
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");

		// 将该消息发送至 广播接收器
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
