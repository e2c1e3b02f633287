/*
 * Lets the user bind a new phone number by requesting a verification code and then submitting the
 * number with that code. A click on getPin checks the number, starts a TimeCountUtil on the
 * button, shows a notice dialog and sends the code request. A click on Submit sends the number and
 * code to Constant.PROFILEPHONE, and OnMessageResponse handles that reply. On a "200" code it
 * saves the number under the "user" preferences and returns to Me_setting4Activity.
 * phonenumberString is shared between the click handler and that callback.
 */
package com.evrilix.app.pages.user.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.CustomDialog;
import com.evrilix.app.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_setting8Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private EditText phoneNumber;
	private EditText Pin;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	private LinearLayout xxxy;
	private LinearLayout xiaoxidzf;
	private LinearLayout xiaoxixx;
	private TextView getPin;
	private LinearLayout Submit;
	private LinearLayout goBack;
	protected PushData pushData;
	/**
	 * Overwritten on every getPin or Submit click and read later in OnMessageResponse, so the
	 * saved number is whatever the last click captured, not the current field text.
	 */
	private String phonenumberString;
	private String pinString;
	/**
	 * True while xiaoxixx is visible; it starts false to match the GONE set in init.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting8);
		// Any touch on the root layout hides the soft keyboard. With nothing focused it returns
		// false, so the touch is not consumed; otherwise it returns whether the keyboard was
		// actually hidden.
		findViewById(R.id.settings8).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 自动隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if (focused == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focused
						.getWindowToken(), 0);
			}
		});
		init();
	}
	
	private void init(){
		goBack = (LinearLayout) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden at start so the toggle in onClick begins in step with flag = false.
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		getPin = (TextView) findViewById(R.id.getPin);
		getPin.setOnClickListener(this);
		Pin = (EditText) findViewById(R.id.Pin);
		Submit = (LinearLayout) findViewById(R.id.Submit);
		Submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// Each click on xxxy flips the panel: the first shows it, the second hides it again.
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.getPin:
			phonenumberString = phoneNumber.getText().toString(); 
			if(!(phonenumberString.equals(""))){
				// Only the length is checked, so "1380013800" (10 chars) is rejected while any
				// 11-character text passes to the request.
				if(phonenumberString.length()==11){
					// Started before the request is built, with 60000 and 1000 (60 steps of 1000)
					// and the getPin view, so it runs whatever the request's outcome.
					TimeCountUtil timeCountUtil = new TimeCountUtil(Me_setting8Activity.this, 60000, 1000,	getPin); 
					timeCountUtil.start(); 
					pushData = PushData.getInstance();
					JSONObject params = new JSONObject();
					try {
						params.put("phone_number", phonenumberString);
						params.put("auth_data", "YOUR_AUTH_DATA");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The dialog is shown before the request goes out, not after a reply.
					tankuang();
					// OnMessageResponse acts only on PROFILEPHONE, so the reply to this SMS_CODE
					// request changes nothing on screen.
					pushData.httpClientSendWithToken1(params, Constant.SMS_CODE, this);
				}else{
					Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goBack:
			finish();
			break;
		case R.id.Submit:
			phonenumberString = phoneNumber.getText().toString(); 
			pinString = Pin.getText().toString(); 
			// Both fields must be non-empty; the 11-character rule from getPin is not checked
			// again here.
			if(!(phonenumberString.equals("")) && !(pinString.equals(""))){ 
				pushData = PushData.getInstance(); 
				 JSONObject params = new JSONObject(); 
				 try { 
					 params.put("phone_number", phonenumberString); 
					 params.put("verify_code", pinString); 
					 } catch (JSONException e) { 
						 e.printStackTrace();
						 } 
				  pushData.httpClientSendWithToken(params,Constant.PROFILEPHONE, this); 
			 } else if(phonenumberString.equals(""))  { 
				 Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show(); 
			 }else if(pinString.equals("")) { 
				 Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show(); 
			}
			break;
		case R.id.xiaoxidzf:
			Intent intent = new Intent(this, Me_setting2Activity.class);
			startActivity(intent);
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

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Replies for any other URL, such as SMS_CODE, fall through untouched.
		if (url.equals(Constant.PROFILEPHONE)) {
			if (jo == null) {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
				return;
			} else if (!jo.getString("code").equals("200")) {
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences mySharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("phone_number", phonenumberString);
			// commit writes synchronously, so the number is stored before this screen finishes.
			editor.commit();
			finish();
			Intent intent = new Intent(this, Me_setting4Activity.class);
			// CLEAR_TOP closes any activities stacked above an existing Me_setting4Activity
			// instead of adding a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	/**
	 * Same steps as huidaoshouye, plus an "index" extra of 3 on the broadcast.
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
	public void huidaoshouye(){
		finish();
		Intent intent_toHomepage = new Intent(this,MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST"); 
    	intent.putExtra("msg", "hello receiver.");  
    	sendBroadcast(intent); 
	}
	
	/**
	 * Builds a one-button notice with a fixed message; the positive button only dismisses it.
	 */
	public void tankuang(){
		CustomDialog.Builder builder = new CustomDialog.Builder(Me_setting8Activity.this);
			builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int which) {
					dialog.dismiss();
     			}
     		});
			builder.create().show();
	}
}
