/*
 * Drives the registration screen: it checks the form, asks the server for a verification code, and
 * submits the registration. Both requests post through PushData with this activity as the
 * BusinessResponse. Their replies therefore arrive in OnMessageResponse, which tells them apart by
 * comparing the URL with the endpoint constants. After a successful registration, the phone number
 * and password are saved to the "user" preferences, and RegsterSucceedActivity opens with the
 * server's reward and invitation data. Leaving by the back row or the back key opens MainActivity
 * and sends the same broadcast.
 */
package com.evrilix.app.core.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CustomDialog;
import com.evrilix.app.core.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegsterActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private EditText phone_number, pin_number, password, repassword,edit_invite;
	private LinearLayout fanhui1;
	private Button registerbtn;

	private String phonenumber, pwd, repwd, pinNumber, invite;

	private TextView pin;

	protected PushData pushData;
	private String  reward_name = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Exposes the live activity through the static instance field as soon as it is created.
		instance = this;
		// 触碰注册布局隐藏软键盘
		findViewById(R.id.registerlayout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						// With no focused view there is no keyboard window to hide, so the touch
						// is left unconsumed. Otherwise the touch counts as handled only when the
						// keyboard was actually hidden.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						View focus = getCurrentFocus();
						if (focus == null) {
							return false;
						}
						return imm
								.hideSoftInputFromWindow(
										focus.getWindowToken(), 0);
					}
				});
		pushData = PushData.getInstance();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		fanhui1 = (LinearLayout) findViewById(R.id.fanhui1);
		fanhui1.setOnClickListener(this);
		pin = (TextView) findViewById(R.id.pin);
		pin.setOnClickListener(this);
		phone_number = (EditText) findViewById(R.id.phone_number);
		pin_number = (EditText) findViewById(R.id.pin_number);
		password = (EditText) findViewById(R.id.password);
		repassword = (EditText) findViewById(R.id.repassword);
		edit_invite = (EditText) findViewById(R.id.edit_invite);
		registerbtn = (Button) findViewById(R.id.registerbtn);
		registerbtn.setOnClickListener(this);

		mySharedPreferences = getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		// The editor is kept so OnMessageResponse can save the credentials after a successful
		// registration.
		editor = mySharedPreferences.edit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.fanhui1:
			// finish only marks the activity for closing, so the startActivity and broadcast below
			// still run.
			finish();
			Intent intent_toHomepage = new Intent(this,
					MainActivity.class);
			startActivity(intent_toHomepage);

			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);
			
			break;
		// 获取验证码
		case R.id.pin:
			phonenumber = phone_number.getText().toString();
			if (!phonenumber.equals("")) {
				// Only the length is checked here, not whether all 11 characters are digits.
				if (phonenumber.length() == 11) {
					// The countdown on the pin view starts before the request is sent, so it runs
					// whatever the server replies.
					TimeCountUtil timeCountUtil = new TimeCountUtil(this,
							60000, 1000, pin);
					timeCountUtil.start();

					// 获取电话验证码
					pushData = PushData.getInstance();

					JSONObject params = new JSONObject();
					try {
						params.put("phone_number", phonenumber);
						params.put("auth_data", "YOUR_AUTH_DATA");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					//电话验证码弹框
					tankuang(); 
					
					// The reply comes back to OnMessageResponse with SMS_CODE as its url.
					pushData.httpClientPostSendWithToken(params,
							Constant.Server2.SMS_CODE, this);
				} else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		// 点击注册按钮的事件
		case R.id.registerbtn:

			phonenumber = phone_number.getText().toString();
			pinNumber = pin_number.getText().toString();
			pwd = password.getText().toString();
			repwd = repassword.getText().toString();
		   invite = edit_invite.getText().toString();

			// The invitation code is optional and may be sent empty. The other four fields must be
			// non-empty, and the two passwords must match.
			if (!phonenumber.equals("") && !pinNumber.equals("")
					&& !pwd.equals("") && !repwd.equals("")
					&& pwd.equals(repwd)) {

				pushData = PushData.getInstance();
				mySharedPreferences.getString("token", "");
				JSONObject params = new JSONObject();

	        /*极光推送代码*/
				String device_token = JPushInterface.getRegistrationID(getApplicationContext());

				try {
					params.put("phone_number", phonenumber);
					params.put("verify_code", pinNumber);
					params.put("password", pwd);
					params.put("repetition", repwd);
					params.put("invitation_code",
							invite);
					// The JPush registration ID of this device is sent under the key "device".
					params.put("device", device_token);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//注册
				pushData.httpClientPostSendWithToken(params,
						Constant.Server3.REGISTER, this);

			} else {
				// Only the first failing check is reported, in the order phone, code, password,
				// repeat, then mismatch. For example, a filled phone with an empty code shows just
				// the empty-code message.
				if (phonenumber.equals("")) {
					Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (pinNumber.equals("")) {
					Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (pwd.equals("")) {
					Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (repwd.equals("")) {
					Toast.makeText(getApplicationContext(), "重复密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (!pwd.equals(repwd)) {
					Toast.makeText(getApplicationContext(), "密码和重复密码不同", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}

	}



	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;

	public static RegsterActivity instance = null;

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply covers both requests, so the same network-failure toast appears for either
		// one.
		if (jo == null) {
			Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();

		}else if (url.equals(Constant.Server2.SMS_CODE)) {
			String code = jo.get("code").toString();
			if ("200".equals(code)) {
			}

		} else if (url.equals(Constant.Server3.REGISTER)) {
			
			// "code" is read again in each branch. Codes other than 200, 403 and 500 leave the
			// screen unchanged.
			if (jo.getString("code").equals("200")) {
				// Saves the phone number and password under phone_number and pwd. commit writes
				// synchronously before the success screen opens.
				editor.putString("phone_number", phonenumber);
				editor.putString("pwd", pwd);
				Log.e("注册新用户的账号和密码：", phonenumber);
				editor.commit();

				Toast.makeText(getApplicationContext(), "您已注册成功", Toast.LENGTH_SHORT).show();
				
			// If "aktionen", "myinvitationcode" or "appurl" is missing, getString throws after the
			// credentials are already saved and the toast shown, and the success screen is not
			// opened.
			reward_name  = jo.getString("aktionen");
			String myinvitationcode = jo.getString("myinvitationcode");
			String appurl = jo.getString("appurl");
			Intent intent = new Intent(this,RegsterSucceedActivity.class);
			intent.putExtra("reward_name", reward_name);
			intent.putExtra("phonenumber", phonenumber);
			Log.e("传过去的新用户的账号和密码", phonenumber);
			intent.putExtra("password", pwd);
			intent.putExtra("myinvitationcode", myinvitationcode);
			intent.putExtra("appurl", appurl);
			startActivity(intent);
			
			
			
			}else if (jo.getString("code").equals("403")) {
		 
				// For 403 and 500 the server's own message text is shown as is.
				Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
				
			}else if (jo.getString("code").equals("500")) {
				
				Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
			
			
			
			
		}

	

	}

	/* 返回键，跳转到首页 */
	public void onBackPressed() {
		// The same MainActivity launch and broadcast as the back row, followed by super to close
		// this activity.
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		
		
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
		
		
		super.onBackPressed();
	}
	
	
	/**
	 * 电话语音验证码
	 */
	public void tankuang() {
		// The dialog's message is fixed text, and it is shown each time a code is requested,
		// before the request is sent. The confirm button only dismisses it.
		CustomDialog.Builder builder = new CustomDialog.Builder(RegsterActivity.this);
		builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	
	
}
