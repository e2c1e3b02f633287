/*
 * Lists activity results for the keyword passed in the name extra. onCreate reads name and ss and
 * posts a type 3 search; OnMessageResponse turns each goods_list entry into a map shown in a
 * GridView. Tapping a cell opens ParticularsActivity with that entry's id and tel as store_id and
 * store_tel. Other clicks close the screen, toggle a hidden panel, open settings, or return to
 * MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ActiveAdapter;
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

public class Search_Active_Activity extends BaseActivity implements View.OnClickListener , BusinessResponse{
	//跳转
	private ImageView mendianfanhuijian; 
	private LinearLayout xxxy,xiaoxixx;
	/**
	 * False while xiaoxixx is hidden and true while it is shown; it starts false to match the
	 * panel being hidden in onCreate.
	 */
	boolean flag = false;
	private LinearLayout xiaoxitiaozhuan,shouyetiaozhuan ;
	//手机加载数据
	protected PushData pushData;
	private GridView huodong;
	/**
	 * name is the keyword and ss is the flag from Me_searchActivity: 1 for a typed keyword, 2 for
	 * an empty one.
	 */
	private String name,ss; //从搜索关键字传递过来的内容
	/**
	 * Rows appended by OnMessageResponse and indexed by grid position in the click listener. Keys:
	 * active_name, id, tel, cover_url, market_price, discount_price, expire_datetime and
	 * sales_volume.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map;
	private String id;
	private String tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_active);
		
		huodong =(GridView) findViewById(R.id.huodong);
		
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long arg3) {
				map = data.get(position);
				if(map != null){
				// StringUtils.getStr turns the stored id and tel values into the strings passed as
				// extras.
				id = StringUtils.getStr(map.get("id"));
				tel = StringUtils.getStr(map.get("tel"));
				Intent it = new Intent();
				it.setClass(Search_Active_Activity.this,
						ParticularsActivity.class);
				it.putExtra("store_id", id);
				it.putExtra("store_tel", tel);
				startActivity(it);
				}
			}
		});
		
		mendianfanhuijian = (ImageView) findViewById(R.id.mendianfanhuijian);
		mendianfanhuijian.setOnClickListener(this);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		ss = intent.getStringExtra("ss");
		// The ss extra must be present, since equals on null throws. A value of 1 selects shuju
		// and any other value selects shuju_quanbu.
		if(ss.equals("1")){
			shuju();
		}else{
			shuju_quanbu();
		}
		
	}
	public void shuju() {
		pushData = PushData.getInstance();
		//封装请求参数
		JSONObject params = new JSONObject();
		try {
			params.put("type", 3);
			params.put("keyword", name);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.SEARCH_DO, this);
	}//请求从网络获取的数据
	/**
	 * Sends the same type 3 and keyword as shuju, so when name is empty the server receives an
	 * empty keyword.
	 */
	public void shuju_quanbu() {
		pushData = PushData.getInstance();
		//封装请求参数
		JSONObject params = new JSONObject();
		try {
			params.put("type", 3);
			params.put("keyword", name);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.SEARCH_DO, this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag= true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag= false;
			}
			break;
			
		case R.id.mendianfanhuijian:
			finish();
			break;
			
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this,Me_setting2Activity.class));
			break;
			
		case R.id.shouyetiaozhuan:
			returnHome();
			break;
			
		}
	}
	/**
	 * Closes this screen, reopens MainActivity and broadcasts MY_BROADCAST with only the msg
	 * extra.
	 */
	public void returnHome(){
		finish();  
		Intent intent_toHomepage = new Intent(Search_Active_Activity.this, MainActivity.class);  
		startActivity(intent_toHomepage);  
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// Every non-null reply is parsed as goods_list without checking url. data is never
			// cleared, so the results of repeated replies add up.
			JSONArray jsonArray1 = jo.getJSONArray("goods_list");
			Log.e("jox", jsonArray1.toString());
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
					String id = jsonObject1.getString("id");
					String name = jsonObject1.getString("name");
					// Every field except tel is read with getString, so an entry missing any of
					// them throws and stops the loop; entries parsed before it stay in data.
					String cover_url = jsonObject1.getString("cover");
					String market_price = jsonObject1.getString("market_price");
					String discount_price = jsonObject1.getString("discount_price");
					String expire_datetime = jsonObject1.getString("expire_datetime");
					String sales_volume = jsonObject1.getString("sales_volume");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("active_name", name);
					map.put("id", id);
					// optString returns an empty string when tel is absent, so a missing phone
					// number never stops parsing.
					map.put("tel", jsonObject1.optString("tel"));
					
					map.put("cover_url", cover_url);
					map.put("market_price", market_price);
					map.put("discount_price", discount_price);
					map.put("expire_datetime", expire_datetime);
					map.put("sales_volume", sales_volume);
					data.add(map);
					// Reattaching a new adapter on each iteration leaves the grid showing every
					// row parsed so far.
					ActiveAdapter adapter = new ActiveAdapter(this,data);
					huodong.setAdapter(adapter);
				}
			}
		}
	
}
