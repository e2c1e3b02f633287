/*
 * Shows the user's asset screen. On creation it requests the consumption history and the asset
 * summary. OnMessageResponse tells the two replies apart by URL, filling the list from one and the
 * balance label from the other. Header rows toggle a message panel, close the screen, open a
 * settings screen, or return to MainActivity while broadcasting a "MY_BROADCAST" intent. Both
 * requests use this activity as their callback, and each reply is handled on its own, so either
 * may arrive first.
 */
package com.evrilix.app.pages.user.property;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.ZiChanAdapter;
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

public class Me_propertyActivity extends BaseActivity implements View.OnClickListener ,BusinessResponse {
	private LinearLayout layout1;
	private LinearLayout xxxy;
	private LinearLayout  xiaoxixx;
	private LinearLayout  xiaoxidzf;
	private LinearLayout  shouyesx;
	private LinearLayout  huiyuanzhongxin;
	private ListView zichan;
	private TextView yue;
	protected PushData pushData;
	protected PushData pushData1;
	/**
	 * Rows of the consumption list, each a map holding "amount" and "datetime" strings.
	 * ZiChanAdapter is built over this same list, so rows added here are what the list shows.
	 */
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_property);
		init();
	}
	
	public void init() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// The panel starts hidden, which matches flag's initial false, so the first tap on xxxy
		// shows it.
		xiaoxixx.setVisibility(View.GONE);
		
		
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		
		zichan = (ListView) findViewById(R.id.zichan);
		
		yue = (TextView) findViewById(R.id.yue);
		
		shuju();
	}

	/**
	 * 按钮事件点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// flag mirrors whether xiaoxixx is visible, and each tap flips both together.
			if(flag == false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout1:
			finish();
			break;
		case R.id.xiaoxidzf:
			startActivity(new Intent(Me_propertyActivity.this,
					Me_setting2Activity.class));
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}
	
	boolean flag = false;

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed, and neither the list nor the balance is touched.
		if(jo==null){
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if(url.equals(Constant.ASSETCONSUMED)){
				JSONArray jsonArray = jo.getJSONArray("consumed_list");
				Log.e("jo", jsonArray.toString());
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String jianzichan = jsonObject.getString("amount");
					String riqi = jsonObject.getString("datetime");
					// The id is read only as a check: getInt throws JSONException if an item lacks
					// "id" or it is not numeric, which stops the loop at that item.
					jsonObject.getInt("id");
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("amount", jianzichan);
					map.put("datetime", riqi);
					data.add(map);
					// The adapter is rebuilt and reattached on each pass, so after the loop the
					// list shows every row. For example, three items give three passes, and the
					// last adapter covers all three rows.
					ZiChanAdapter adapter = new ZiChanAdapter(this, data);
					Log.e("data", data.toString());
					zichan.setAdapter(adapter);
					Log.e("3", "3");
				}
			}else if(url.equals(Constant.ASSETINFO)){
				// The value read here is the "e_money" string, shown in yue as received.
				String name = jo.getString("e_money");
				yue.setText(name);
				
			}
			
			
			}
	}
	
	
	
	public void shuju(){
		// Both requests carry empty parameters, and their replies come back to OnMessageResponse
		// keyed by the URL constant.
		pushData=PushData.getInstance();
		JSONObject params = new JSONObject();
		pushData.httpClientSendWithToken(params, Constant.ASSETCONSUMED, this);
		

		pushData1=PushData.getInstance();
		JSONObject params1 = new JSONObject(); 
		pushData1.httpClientSendWithToken(params1, Constant.ASSETINFO, this);
		
	}
	
	/**
	 * 回到会员中心
	 */
	public void huiyuanzhongxin(){
		finish();
		Intent intent_toHomepage = new Intent(Me_propertyActivity.this, MainActivity.class);  
        startActivity(intent_toHomepage);
        // Same steps as huidaoshouye, except that the broadcast also carries an "index" extra of
        // 3.
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
        intent.putExtra("msg", "hello receiver.");  
        intent.putExtra("index", 3);  
        sendBroadcast(intent);  
	}
	
	/**
	 * 回到首页
	 */
	public void huidaoshouye(){
		// The screen is finished before MainActivity starts and the broadcast goes out, so going
		// back does not return here.
		finish();
		Intent intent_toHomepage = new Intent(Me_propertyActivity.this, MainActivity.class);  
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
        intent.putExtra("msg", "hello receiver.");  
        sendBroadcast(intent); 
	}

}
