/*
 * First step of password recovery. It collects an 11-character phone number, requests a
 * verification code, then checks the code the user enters before handing the phone number on to
 * ForgotNextActivity. onClick serves three controls. The back area returns to MainActivity and
 * sends a broadcast. getPin starts a countdown on its own view, shows a notice dialog and posts to
 * the SMS endpoint. submit validates both fields and posts to the verify endpoint.
 * OnMessageResponse handles only the verify reply, forwarding the phonenumber field as set by the
 * last submit click.
 */
package com.evrilix.app.core.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CustomDialog;
import com.evrilix.app.core.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgotActivity extends BaseActivity implements OnClickListener,BusinessResponse{

	private LinearLayout fanhui2;
	private TextView  getPin;
	private EditText phoneNumber,Pin;
	private Button Submit;
	private String   phonenumber,pin;
	
	protected PushData pushData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot);
		findViewById(R.id.forgotlayout).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the decor view's token, so the keyboard can be hidden even when no view has
				// focus.
				return imm.hideSoftInputFromWindow(ForgotActivity.this.getWindow().getDecorView().getWindowToken(), 0);
			}
		});
		init();
	}

	private void init() {
		
		fanhui2=(LinearLayout) findViewById(R.id.fanhui2);
		fanhui2.setOnClickListener(this);
		
		phoneNumber =(EditText) findViewById(R.id.phoneNumber);
		// Values read here are empty at startup; each click re-reads the fields before using them.
		phonenumber=phoneNumber.getText().toString();
		getPin = (TextView) findViewById(R.id.getPin);
		//倒计时
		getPin.setOnClickListener(this);
		
		Pin = (EditText) findViewById(R.id.Pin);
		pin=Pin.getText().toString();
		
		Submit = (Button) findViewById(R.id.submit);
		Submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.fanhui2:
			finish();
			// MainActivity is started even though this activity has already been told to finish.
			Intent intent_toHomepage = new Intent(this,MainActivity.class);
			startActivity(intent_toHomepage);
			// Sends a custom broadcast action with a "msg" extra to any receiver registered for
			// that action.
			Intent intent =new Intent("android.intent.action.MY_BROADCAST"); 	    
		    intent.putExtra("msg", "hello receiver.");
		    sendBroadcast(intent); 
			break;
		case R.id.getPin:
			phonenumber=phoneNumber.getText().toString();
			// The empty check comes first so that empty input gets its own message instead of the
			// format message.
			if (!phonenumber.equals("")) {
				// Only the length is checked here; a 10-character entry is rejected as badly
				// formatted.
				if(phonenumber.length()==11){

					//发送验证码
						TimeCountUtil timeCountUtil = new TimeCountUtil(ForgotActivity.this,60000,1000,getPin);
						timeCountUtil.start();
						pushData = PushData.getInstance();
						JSONObject params = new JSONObject();
						try {
							params.put("phone_number", phonenumber);
							params.put("auth_data", "YOUR_AUTH_DATA");
						} catch (JSONException e) {
							e.printStackTrace();
						}		
						// The dialog appears before the request is sent and regardless of how the
						// server answers.
						tankuang();
						// OnMessageResponse checks only CHECK_VERIFY, so the reply to this request
						// gets no handling there.
						pushData.httpClientPostSendWithToken(params,Constant.Server2.SMS_CODE,this);

				}else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submit:

			phonenumber=phoneNumber.getText().toString();
			pin=Pin.getText().toString();
			if (!phonenumber.equals("")) {
				if(phonenumber.length()==11){
						if (!pin.equals("")) {
								// The code must be exactly 4 characters; "123" shows the
								// wrong-code toast without contacting the server.
								if(pin.length()==4){
								pushData = PushData.getInstance();
								JSONObject params = new JSONObject();
								try {
									params.put("phone_number", phonenumber );
									params.put("verify_code",  pin);
								} catch (JSONException e) {
									e.printStackTrace();
								}		
								pushData.httpClientPostSendWithToken(params,Constant.Server2.CHECK_VERIFY,this);
								
							}else {
									Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
						}
				}else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}

			break;	
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent_toHomepage = new Intent(this,MainActivity.class);
		startActivity(intent_toHomepage);
	    Intent intent =new Intent("android.intent.action.MY_BROADCAST"); 	    
	    intent.putExtra("msg", "hello receiver.");
	    sendBroadcast(intent); 
		// Called last, so MainActivity is started and the broadcast sent before the default back
		// handling finishes this activity.
		super.onBackPressed();
	}

	

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		
		if (url.equals(Constant.Server2.CHECK_VERIFY)) {
			// A null reply is treated as a network failure.
			if (jo == null) {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			} else if (jo.getString("code").equals("200")) {
				Intent intent = new Intent(ForgotActivity.this, ForgotNextActivity.class);
				// Forwards the number from the latest submit click, which is the number the code
				// was verified against.
				intent.putExtra("phonenumber", phonenumber);
				startActivity(intent);
				// Finishing here means that pressing back on the next screen does not return to
				// code entry.
				finish();
			} else {
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Shows a modal notice whose single confirm button only dismisses it.
	 */
	public void tankuang() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
