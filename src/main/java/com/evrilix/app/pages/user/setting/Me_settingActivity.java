/*
 * Shows an about screen: onCreate binds the views, then shuju posts an empty JSON body to the
 * about-us path under Constant.POLICY_ROOT. OnMessageResponse writes the returned version and
 * content into the two text views. The remaining clicks go back, place a call, toggle the xiaoxixx
 * panel, open Me_setting2Activity or return to MainActivity with a broadcast.
 */
package com.evrilix.app.pages.user.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_settingActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private LinearLayout layout6;
	private LinearLayout layout7;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	private LinearLayout xxxy;
	private LinearLayout xiaoxidzf;
	private LinearLayout xiaoxixx;
	private TextView banben;
	private TextView shuomingneirong;
	/**
	 * True while xiaoxixx is visible; starts false to match the GONE set in onCreate.
	 */
	boolean flag = false;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting11);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		
		banben = (TextView) findViewById(R.id.banben);
		shuomingneirong = (TextView) findViewById(R.id.shuomingneirong);
		// Runs on every onCreate, so a recreated activity fetches the about data again.
		shuju();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// Each click on xxxy flips the panel between VISIBLE and GONE and keeps flag in step.
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout6:
			finish();
			break;
		case R.id.layout7:
			// ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
			// permission; without it startActivity throws SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"400-8116-717")); 
			startActivity(intent); 
			break;
		case R.id.xiaoxidzf:
			Intent intent2 = new Intent(this, Me_setting2Activity.class);
			startActivity(intent2);
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		default:
			break;
		}
	}
	
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// The reply comes back through OnMessageResponse; the body has no fields.
		pushData.httpClientPostSendWithToken(params,Constant.POLICY_ROOT + "/app/mobile/v1001/my/aboutUs.jhtml", this);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// PushData answers null when the request fails.
		if (jo == null) {
			return;
		}
		// Logs the whole reply at error level with tag "jo".
		Log.e("jo",jo.toString());
		// Both values are read before any view is set, so a reply missing either key throws
		// JSONException and leaves both views unchanged.
		String version  =jo.getString("version");
		String content =jo.getString("content");
		// The url argument is not checked; any reply sets the views. For version "2.1" the label
		// reads "当前版本：2.1(build21345)", with the build suffix fixed in code.
		banben.setText("当前版本："+version+"(build21345)");
		shuomingneirong.setText(content);		
	}
	

/**
 * Finishes, starts MainActivity and sends the broadcast with an "index" extra of 3; otherwise the
 * same as huidaoshouye.
 */
public void huiyuanzhongxin(){
	finish();
	Intent intent_toHomepage = new Intent(this,MainActivity.class);
	startActivity(intent_toHomepage);
	Intent intent = new Intent("android.intent.action.MY_BROADCAST"); 
	intent.putExtra("msg", "hello receiver.");  
	intent.putExtra("index", 3);  
	sendBroadcast(intent); 
	
}
/**
 * Finishes, starts MainActivity and sends the same broadcast with no "index" extra.
 */
public void huidaoshouye(){
	finish();
	Intent intent_toHomepage = new Intent(this,MainActivity.class);
	startActivity(intent_toHomepage);
	Intent intent = new Intent("android.intent.action.MY_BROADCAST"); 
	intent.putExtra("msg", "hello receiver.");  
	sendBroadcast(intent); 
	
}
}
