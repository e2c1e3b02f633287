/*
 * Shows the user's cars from the server and lets a tap make one the default. init wires the header
 * buttons and the list and sends the CARLIST request. OnMessageResponse turns each car_list entry
 * into a map in the shared data list that CheKuxxxAdapter displays. A tap sends CARDEFAULT for
 * that row's id, empties the list and requests CARLIST again, so the list is rebuilt from the
 * server. An empty car list clears the default car held by App.
 */
package com.evrilix.app.core.ui.user.garage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CheKuxxxAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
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

//	我的车库
public class Me_garageActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private LinearLayout xxxy,huiyuanzhongxin;
	private LinearLayout xiaoxixx,xiaoxidzf,shouyesx;
	private LinearLayout layout5;
	private String id;
	private LinearLayout layout12;
	private CheKuxxxAdapter adapter;
	private ListView cheku;
	/**
	 * Rows shared by the adapter and the CARLIST handler; each map holds one car's string fields,
	 * including is_default.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map;
	/**
	 * Tracks whether the xiaoxixx menu is showing; the more button flips it and the menu's
	 * visibility together.
	 */
	boolean flag = false;
	private App app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_garage);
		init();
		// app is assigned after init has already sent the first CARLIST request, and the CARLIST
		// handler reads it when the car list is empty.
		app=(App) getApplication();
	}
	public void init(){
		layout5 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardbuy);
		layout5.setOnClickListener(this);
		layout12 = (LinearLayout) findViewById(R.id.layout12);
		layout12.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		
		cheku=(ListView) findViewById(R.id.cheku);
		adapter=new CheKuxxxAdapter(this, data);
		cheku.setAdapter(adapter);
		cheku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,long arg3) {
				Log.e("xxx", "xxx");
				data.get(position);
				map = data.get(position);
				// The chosen car's id, which shewei reads when building the CARDEFAULT body.
				id = (String) map.get("id");
				shewei();
				// The handler only appends rows, so clearing here keeps the old rows from staying
				// ahead of the reloaded ones.
				data.clear();
				Me_garageActivity.this.adapter.notifyDataSetChanged();
                shuju();
			}
		});
		shuju();
	}
	
	public void ss(){
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linearlayout_cardmanage_more:
			if(!flag){
			xiaoxixx.setVisibility(View.VISIBLE);
			flag = true;
			}else{
			xiaoxixx.setVisibility(View.GONE);
			flag =false;
			}
			break;
		case R.id.linearlayout_cardmanage_cardbuy:
			finish();
			break;
		case R.id.layout12:
			Intent intent1 = new Intent(this,Me_chexing_pinpaiActivity.class);
			startActivity(intent1);
			break;
		case R.id.xiaoxidzf:
			Intent intent2 = new Intent(this,Me_setting2Activity.class);
			startActivity(intent2);
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}
	public void shuju(){
		pushData=PushData.getInstance();
		JSONObject params = new JSONObject();
		try{
			params.put("auth_data", "YOUR_AUTH_DATA");
		}catch(JSONException e){
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARLIST, this);
	}
	public void shewei(){
		pushData=PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try{
			params1.put("id", id);
		}catch(JSONException e){
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.CARDEFAULT, this);
	}
	protected PushData pushData;

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws org.json.JSONException {
		// On a failed request only a toast is shown, and data is left unchanged.
		if(jo == null){
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// The CARDEFAULT reply is ignored; the new default shows up through the CARLIST reload
		// sent right after it.
		if(url.equals(Constant.Server1.CARDEFAULT)){
			// 设置默认车辆后无需处理返回
		}else if(url.equals(Constant.Server1.CARLIST)){
			JSONArray jsonArray = jo.getJSONArray("car_list");
			// With no cars, App's default car is set to null. With one or more cars it is left as
			// it was.
			if (jsonArray.length()==0) {
				app.setDefaultCar(null);
			}
			for(int i = 0; i < jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String tupian = jsonObject.getString("logo");
				String pinpai = jsonObject.getString("brand");
				String chexing = jsonObject.getString("series");
				String chexi = jsonObject.getString("model");
				String moren1 = jsonObject.getString("is_default");
				String miankuan = jsonObject.getString("type");
				// Overwrites the id field on each pass; it is set again from the tapped row before
				// shewei uses it.
				id = jsonObject.getString("id");
				map = new HashMap<String, Object>();
				map.put("logo", tupian);
				map.put("brand", pinpai);
				map.put("series", chexing);
				map.put("model", chexi);
				map.put("type", miankuan);
				map.put("is_default", moren1);
				map.put("id", id);
				data.add(map);
			}
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Closes this page, opens MainActivity and broadcasts MY_BROADCAST with index 3. huidaoshouye
	 * below sends the same broadcast without the index.
	 */
	public void huiyuanzhongxin() {
		// 关闭此页
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent(
				"android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}
	public void huidaoshouye() {
		// 关闭此页
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent(
				"android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
