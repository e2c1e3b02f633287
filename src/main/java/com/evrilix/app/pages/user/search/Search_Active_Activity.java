/*
 * Shows search results for the activity category. onCreate reads the "name" and "ss" extras and
 * sends a type 3 SEARCH_DO request with that keyword. OnMessageResponse adds each returned item to
 * data and shows the rows in the huodong grid through ActiveAdapter. Tapping a grid cell opens
 * ParticularsActivity with that item's id and tel, and header controls toggle a message panel,
 * close the screen, open settings or return home. data is shared between the reply handler that
 * fills it and the click handler that indexes it by position.
 */
package com.evrilix.app.pages.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.ActiveAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.ParticularsActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.StringUtils;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Active_Activity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private LinearLayout xxxy;
	private LinearLayout  xiaoxixx;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private ImageView mendianfanhuijian;
	private String name;
	/**
	 * Holds "1" when the screen was launched with a keyword and "2" when the search box was empty,
	 * as set by Me_searchActivity.sendMsg.
	 */
	private String ss;
	private GridView huodong;
	private Map<String,Object> map;
	private String tel;
	private String id;
	protected PushData pushData;
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_active);
		
		huodong = (GridView) findViewById(R.id.huodong);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		huodong.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 
			 @Override
				public void onItemClick(AdapterView<?> adapter, View v, int position,long arg3) {
			 map = data.get(position);
			 if(map!=null){
			 // The row's "id" is passed as "store_id", and its "tel" (empty if the reply had none)
			 // as "store_tel".
			 id=StringUtils.getStr(map.get("id"));
			 tel = StringUtils.getStr(map.get("tel"));
			 Intent intent=new Intent();
		      //指定intent要启动的类
		      intent.setClass(Search_Active_Activity.this,ParticularsActivity.class);
		      intent.putExtra("store_id", id);
		      intent.putExtra("store_tel", tel);
		      startActivity(intent);
			 }
			 }
			 });
		
		
		mendianfanhuijian = (ImageView) findViewById(R.id.mendianfanhuijian);
		mendianfanhuijian.setOnClickListener(this);
		
		Intent intent = getIntent();
		name=intent.getStringExtra("name");
		ss =intent.getStringExtra("ss");
		// The "ss" extra must be present, or equals throws here. Both branches send the same type
		// 3 request.
		if(ss.equals("1")){
			shuju();	
		}else {
			shuju_quanbu();
		}
	}
	public void shuju(){
		pushData=PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			// Type 3 selects activities. name may be empty when ss is "2".
			params.put("type", 3);
			params.put("keyword", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.SEARCH_DO, this);
		
	}
	public void shuju_quanbu(){
		pushData=PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("type", 3);
			params.put("keyword", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.SEARCH_DO, this);
		
	}
	/**
	 * 回到首页
	 */
	public void returnHome(){
		finish();
		Intent intent_toHomepage=new Intent(Search_Active_Activity.this,MainActivity.class);
        startActivity(intent_toHomepage);
        
        // Unlike the member-centre path in Me_propertyActivity, this broadcast carries no "index"
        // extra.
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);  
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed, and the grid is left unchanged.
		if(jo==null){
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}else{
				// Each item must have every key read below, because getString throws JSONException
				// on a missing key ("tel" may be absent). "id" and "tel" go into the row for the click.
				JSONArray jsonArray1 = jo.getJSONArray("goods_list");
				Log.e("jox", jsonArray1.toString());
				for(int i=0;i<jsonArray1.length();i++){
					JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
					String id = jsonObject1.getString("id");
					String name = jsonObject1.getString("name");
					String cover_url = jsonObject1.getString("cover");
					String market_price = jsonObject1.getString("market_price");
					String discount_price = jsonObject1.getString("discount_price");
					String expire_datetime = jsonObject1.getString("expire_datetime");
					String sales_volume = jsonObject1.getString("sales_volume");
					Map<String,Object> map = new HashMap<String,Object>();
					// The name is stored under "active_name", the key this screen uses for the
					// grid rows.
					map.put("active_name", name);
					map.put("id", id);
					map.put("tel", jsonObject1.optString("tel"));
					map.put("cover_url", cover_url);
					map.put("market_price", market_price);
					map.put("discount_price", discount_price);
					map.put("expire_datetime", expire_datetime);
					map.put("sales_volume", sales_volume);
					data.add(map);
					 // The adapter is rebuilt on each pass, so after the loop the grid shows all
					 // rows. Rows from every reply collect in data.
					 ActiveAdapter adapter = new ActiveAdapter(this, data);
					 huodong.setAdapter(adapter);
					
				}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// flag mirrors xiaoxixx's visibility; it starts false because the panel starts hidden.
			if(flag == false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;

		case R.id.mendianfanhuijian:
			finish();
			break;
			
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(Search_Active_Activity.this,
					Me_setting2Activity.class));
			break;
			
		case R.id.shouyetiaozhuan:
			returnHome();
			break;
			
		}
	}
	boolean flag = false;
}
