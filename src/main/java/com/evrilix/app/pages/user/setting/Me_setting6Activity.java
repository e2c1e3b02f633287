/*
 * Collects a new password and submits it to PROFILEPASSWORD through the PushData singleton, with
 * this activity receiving the reply. Only one kind of request is sent from here, so
 * OnMessageResponse does not check the URL. On a 200 reply the page closes itself and brings
 * Me_setting4Activity forward. A missing or failed reply shows a toast and leaves the user on the
 * page. The footer offers the same panel toggle and shortcuts as the verification pages.
 */
package com.evrilix.app.pages.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改密码页面
 * @File: Me_setting6Activity.java
 * @Package com.evrilix.app.pages.user.setting
 */
public class Me_setting6Activity extends BaseActivity implements View.OnClickListener, BusinessResponse{

	private LinearLayout Submit,goBack;
	private EditText passWord;
	private String password;
	protected PushData pushData;
	private LinearLayout xxxy,xiaoxixx,xiaoxidzf,shouyesx,huiyuanzhongxin;
	/**
	 * Tracks whether the xiaoxixx panel is showing. It starts false to match init hiding the
	 * panel, and each xxxy click flips the flag and the visibility together.
	 */
	boolean flag =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting6);
		//点击空白处软键盘收回
		findViewById(R.id.settings6).setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			     View focus = getCurrentFocus();
			     if (focus == null) {
			     	// With nothing focused there is no window token to hide the keyboard against,
			     	// so the touch is left unconsumed.
			     	return false;
			     }
			     return imm.hideSoftInputFromWindow(focus
			            .getWindowToken(), 0);
			}    
		});
		init();
	}

	/**
	 * 获取页面控件
	 */
	private void init() {
		goBack = (LinearLayout) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);
		passWord = (EditText) findViewById(R.id.passWord);
		Submit = (LinearLayout) findViewById(R.id.Submit);
		Submit.setOnClickListener(this);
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
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.xxxy:
	    	if(!flag){
	    		xiaoxixx.setVisibility(View.VISIBLE);
	    		flag = true;
	    	}else{
	    		xiaoxixx.setVisibility(View.GONE);
	    		flag = false;
	    	}
			break;
		case R.id.goBack://返回
			finish();
			break;
		case R.id.Submit:
			//提交
			password = passWord.getText().toString();
			// At least six characters are required, and the length test already covers the empty
			// string. No upper limit or character rule is checked here.
			if(password.equals("")||(password.length()<6)){
				Toast.makeText(getApplicationContext(), "密码最少6位", Toast.LENGTH_SHORT).show();
			}else{
				pushData = PushData.getInstance();
				JSONObject params2 = new JSONObject();
				try {
					// Only the password field is sent, with no phone number or verification code
					// alongside it.
					params2.put("password", password);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pushData.httpClientSendWithToken(params2, Constant.PROFILEPASSWORD, this);
			}
			break;
		case R.id.xiaoxidzf:
			startActivity(new Intent(this, Me_setting2Activity.class));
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
	public void OnMessageResponse(String url, JSONObject jo)throws JSONException {
		// Both early returns keep the user on this page so the password can be retyped. getString
		// throws JSONException if code or message is missing.
		if(jo == null){
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			return;
		}else if(!jo.getString("code").equals("200")){
			Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			return;
		}
		finish();
		Intent intent = new Intent(this,Me_setting4Activity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if Me_setting4Activity is already in the task, every
		// activity above it is closed. That includes a Me_setting5Activity that led here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * 回到会员中心界面
	 */
	public void huiyuanzhongxin(){
		// Same as huidaoshouye, plus an index extra of 3 on the broadcast.
		finish();
    	Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}
	
	 /**
     * 回到首页界面
     */
    public void huidaoshouye(){
    	// finish() only marks the page for closing, so MainActivity is still started and the
    	// broadcast is still sent from here.
    	finish();
    	Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
    }
}
