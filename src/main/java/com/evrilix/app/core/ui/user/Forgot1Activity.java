/*
 * Takes a new password for the phone number passed in by the previous screen and posts both to the
 * forget-password endpoint. onCreate calls init to wire the back and submit clicks, then reads the
 * "phonenumber" extra. onClick checks the password length locally and sends the request through
 * the shared PushData instance, with this activity as the callback. OnMessageResponse then reacts
 * to the server code by returning to login or showing the server's message.
 */
package com.evrilix.app.core.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class Forgot1Activity extends BaseActivity implements OnClickListener,BusinessResponse{
	private ImageView goBack;
	private TextView Submit;//提交密码
	private EditText newPwd;
	private String newpwd,phonenumber;
	protected PushData pushData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot1);
		// Touching the root layout hides the soft keyboard.
		findViewById(R.id.forgot1layout).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = Forgot1Activity.this.getCurrentFocus();
				// With no focused view there is no window token to hide the keyboard from, so the
				// touch is reported as unhandled.
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});
		init();
		
		phonenumber = getIntent().getStringExtra("phonenumber");
	}
	private void init() {
		goBack=(ImageView) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);
		newPwd = (EditText) findViewById(R.id.newPwd);
		newpwd=newPwd.getText().toString();
		Submit = (TextView) findViewById(R.id.Submit);
		Submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.Submit:
			//提交新密码
			newpwd=newPwd.getText().toString();
			// Only the length is checked: "12345" (5 chars) shows the toast, while "123456" is
			// sent.
			if(newpwd.length()>=6){
				pushData = PushData.getInstance();
				JSONObject params = new JSONObject();
				try {
					params.put("phone_number", phonenumber);
					params.put("password", newpwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				// The reply comes back through OnMessageResponse, matched by this same URL.
				pushData.httpClientPostSendWithToken(params,Constant.Server2.FORGET,this);
			}else {
				Toast.makeText(getApplicationContext(), "密码最少6位数", Toast.LENGTH_SHORT).show();
			}
			break;	
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (url.equals(Constant.Server2.FORGET)) {
			if (jo == null) {
				return;
			}
			// get returns an Object, so this matches only when the code is the string "200", not
			// the number 200.
			if(jo.get("code").equals("200")){
				Intent intent = new Intent(Forgot1Activity.this, LoginActivity.class);
				// CLEAR_TOP removes any activities above an existing LoginActivity in the task, so
				// the recovery screens are dropped.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else if(jo.get("code").equals("403")){
				Toast.makeText(Forgot1Activity.this, jo.getString("message"),Toast.LENGTH_SHORT).show();
			}
		}
	}

}
