/*
 * Shows the user's assets screen. On creation it posts two token-authenticated requests, one for
 * the consumption list and one for the balance. OnMessageResponse tells the two replies apart by
 * url and sends each one to the ListView or to the balance TextView. Clicks close the screen,
 * toggle a hidden panel, open the settings screen, or restart MainActivity and send a MY_BROADCAST
 * intent.
 */
package com.evrilix.app.core.ui.user.property;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ZiChanAdapter;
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

/**
 * 我的资产
 */
public class Me_propertyActivity extends BaseActivity
implements View.OnClickListener, BusinessResponse {
	private LinearLayout layout1;

	/**
	 * xiaoxixx is a collapsible panel that init hides; clicks on xxxy show or hide it, tracked
	 * through flag.
	 */
	private LinearLayout xxxy,xiaoxixx,xiaoxidzf,shouyesx,huiyuanzhongxin;
	//手机加载数据
	protected PushData pushData;
	protected PushData pushData1;
	private ListView zichan;
	/**
	 * Rows for the consumption list, each a map with amount and datetime strings. Rows are only
	 * appended here, never cleared, so rows from every ASSETCONSUMED reply accumulate.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private TextView yue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_property);
		init();
	}

	public void init() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);


		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Starts hidden so that its state matches the initial false value of flag.
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		zichan = (ListView) findViewById(R.id.zichan);
		yue = (TextView) findViewById(R.id.yue);
		// The requests are sent last, after every view is bound, because the replies write into
		// zichan and yue.
		shuju();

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
			
		case R.id.layout1:
			finish();
			break;
			
		case R.id.xiaoxidzf:
			startActivity(new Intent(this,Me_setting2Activity.class));
			break;
			
		case R.id.shouyesx:
			huidaoshouye();
			break;
			
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
			
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object is treated as a network failure: only a toast is shown and nothing already
		// displayed changes.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			if(url.equals(Constant.Server1.ASSETCONSUMED)){
				JSONArray jsonArray = jo.getJSONArray("consumed_list");
				Log.e("jo", jsonArray.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String jianzichan = jsonObject.getString("amount");
					String riqi = jsonObject.getString("datetime");
					// The id is read only so that a row without an integer id throws JSONException
					// and stops the loop.
					jsonObject.getInt("id");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("amount", jianzichan);
					map.put("datetime", riqi);
					data.add(map);
					// The adapter is rebuilt and reattached on each iteration, so after the loop
					// the list shows every row. With an empty array no adapter is set, and the
					// list keeps whatever it showed before.
					ZiChanAdapter adapter = new ZiChanAdapter(this,data);
					Log.e("data", data.toString());
					zichan.setAdapter(adapter);
					Log.e("3", "3");
					
				}
			}else if(url.equals(Constant.Server1.ASSETINFO)){
				// The balance is read as a string, so the server's e_money text is shown
				// unchanged.
				String name = jo.getString("e_money");
				yue.setText(name);
			}

			
		}
	}

	//请求从网络获取的数据
	public void shuju() {
		pushData = PushData.getInstance();
		//封装请求参数
		JSONObject params = new JSONObject();
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.ASSETCONSUMED, this);
		
		// The two requests are independent of each other; OnMessageResponse tells their replies
		// apart only by url.
		pushData1 = PushData.getInstance();
		//封装请求参数
		JSONObject params1 = new JSONObject();
		
		pushData1.httpClientPostSendWithToken(params1, Constant.Server1.ASSETINFO, this);
	}
	
	
	/**
	 * Closes this screen, opens MainActivity and broadcasts MY_BROADCAST. The index extra of 3 is
	 * the only difference from huidaoshouye.
	 */
	public void huiyuanzhongxin(){
		finish();  
		Intent intent_toHomepage = new Intent(Me_propertyActivity.this, MainActivity.class);  
		startActivity(intent_toHomepage);  
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}
	
	/**
	 * Same steps as huiyuanzhongxin, but the broadcast carries only the msg extra and no index.
	 */
	public void huidaoshouye(){
		finish();  
		Intent intent_toHomepage = new Intent(Me_propertyActivity.this, MainActivity.class);  
		startActivity(intent_toHomepage);  
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
	
	
	/**
	 * False while xiaoxixx is hidden and true while it is shown; onClick always flips the flag and
	 * the visibility together.
	 */
	boolean flag = false;

}
