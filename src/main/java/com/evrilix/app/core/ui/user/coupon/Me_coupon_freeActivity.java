/*
 * Shows a list of free coupons fetched from the server and lets the user claim one by tapping it.
 * init wires the header buttons and the list, then sends either the FREE_LIST or the EXCHANGE_LIST
 * request, chosen by the "xx" intent extra. Replies come back through OnMessageResponse, which
 * fills the shared data list that MianFaiAdapter displays. A tap stores the row's id, batch and
 * position and sends the FREE request; a "200" reply then marks that same row as received. The
 * header buttons toggle a menu, close the page, open settings, or return to MainActivity with a
 * broadcast.
 */
package com.evrilix.app.core.ui.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.MianFaiAdapter;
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

//我的优惠券
public class Me_coupon_freeActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private LinearLayout xxxy,huiyuanzhongxin;
	private LinearLayout xiaoxixx,xiaoxidzf,shouyesx,layout5;
	/**
	 * The adapter reads data directly, so every change to data is followed by
	 * notifyDataSetChanged.
	 */
	private MianFaiAdapter adapter;
	private String id,batch;
	private ListView mianfei;
	/**
	 * Rows shared by the adapter and the response handler; each map holds the string fields of one
	 * coupon, keyed by the JSON field names.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map;
	/**
	 * i only supplies the "1" compared against the "xx" extra; positionS remembers the tapped row
	 * so the claim reply can update it.
	 */
	private int i=1,positionS=0;
	/**
	 * Tracks whether the xiaoxixx menu is showing; each tap on the more button flips it and the
	 * menu's visibility together.
	 */
	boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon_free);
		init();
	}
	public void init(){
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
		layout5 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardbuy);
		layout5.setOnClickListener(this);
		mianfei=(ListView) findViewById(R.id.mianfei);
		adapter = new MianFaiAdapter(this,data);
		mianfei.setAdapter(adapter);
		mianfei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,long arg3) {
				// Saved before the request because the FREE reply handled below carries no row
				// index.
				positionS=position;
				data.get(position);
				map = data.get(position);
				id=(String) map.get("id");
				batch = (String)map.get("batch");
				lingqu();
			}
		});
		// The "xx" extra must be present, since equals is called on it: "1" loads the free list
		// and any other value loads the exchange list.
		String xx = getIntent().getStringExtra("xx");
		String ss = Integer.toString(i);
		if(xx.equals(ss)){
			shuju();
		}else{
			shujux();
		}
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
		case R.id.xiaoxidzf:
			Intent intent = new Intent(this,Me_setting2Activity.class);
			startActivity(intent);
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}
	public void mianfei(){
		shuju();
	}
	public void dueihuan(){
		shujux();
	}
	public void shuju(){
		// Only this request opens the progress dialog; it is hidden when the FREE_LIST reply
		// arrives or when the reply is null.
		showProgressDialog("请稍后", "正在努力加载......");
		pushData=PushData.getInstance();
		JSONObject params=new JSONObject();
		try {
			params.put("pageNo", 1);
		} catch (Exception e) {
		e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.FREE_LIST, this);
	}
	public void shujux(){
		pushData=PushData.getInstance();
		JSONObject params1=new JSONObject();
		try {
			params1.put("pageNo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.EXCHANGE_LIST, this);
	}
	public void lingqu(){
		pushData=PushData.getInstance();
		JSONObject params1=new JSONObject();
		try {
			params1.put("id", id);
			params1.put("batch", batch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.FREE, this);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(jo == null){
			hideProgressDialog();
			Toast.makeText(this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		if(url.equals(Constant.Server1.FREE_LIST)){
			// Each coupon is appended to data without clearing it first, so a second FREE_LIST
			// reply adds its rows after the existing ones. The id and batch fields end up holding
			// the last coupon's values until the next tap resets them.
			JSONArray jsonArray = jo.getJSONArray("coupon_list");
			for(int i = 0; i < jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				id = jsonObject.getString("id");
				String amount = jsonObject.getString("amount");
				String required_amount = jsonObject.getString("required_amount");
				String qishishijian = jsonObject.getString("start_datetime");
				batch = jsonObject.getString("batch");
				String jieshushijian = jsonObject.getString("end_datetime");
				String type = jsonObject.getString("type");
				String isReceived = jsonObject.getString("isReceived");
				
				map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("required_amount", required_amount);
				map.put("amount", amount);
				map.put("start_datetime", qishishijian);
				map.put("end_datetime", jieshushijian);
				map.put("batch", batch);
				map.put("type", type);
				map.put("isReceived", isReceived);
				data.add(map);
			}
			adapter.notifyDataSetChanged();
			hideProgressDialog();
		}else if(url.equals(Constant.Server1.FREE)){
			if(jo.getString("code").equals("200")){
				Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
				map=data.get(positionS);
				// Marks only the local row as claimed. For example, a tap on row 2 followed by
				// code "200" sets data[2].isReceived to "1" without reloading the list.
				map.put("isReceived", "1");
				adapter.notifyDataSetChanged();
			}else if(jo.getString("code").equals("403")){
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();				
			}
		}
	}
	protected PushData pushData;
	/**
	 * Closes this page, opens MainActivity and broadcasts MY_BROADCAST with index 3. huidaoshouye
	 * below does the same but without the index extra.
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
