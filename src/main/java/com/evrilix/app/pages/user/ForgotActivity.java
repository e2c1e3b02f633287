/*
 * Handles the first step of the forgotten-password flow. The user enters a phone number, asks for
 * a verification code, then submits the number and the code. Each click reads the EditTexts again
 * and stores the results in the phonenumber and pin fields. Both requests go through
 * PushData.httpClientSendWithToken1 with this activity as the callback. OnMessageResponse acts
 * only on Constant.CHECK_VERIFY replies and opens ForgotNextActivity with the stored phone number.
 * Leaving the screen, by back press or by the fanhui2 view, starts MainActivity and sends the same
 * broadcast.
 */
package com.evrilix.app.pages.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class ForgotActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private LinearLayout fanhui2;
	private EditText phoneNumber;
	private EditText Pin;
	private TextView getPin;
	private Button Submit;
	private String phonenumber;
	private String pin;
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot);

		findViewById(R.id.forgotlayout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// This uses the decor view's token instead of the focused view, so it
						// still works when nothing has focus.
						return imm.hideSoftInputFromWindow(getWindow().getDecorView()
								.getWindowToken(), 0);
					}
				});

		init();
	}

	private void init() {
		fanhui2 = (LinearLayout) findViewById(R.id.fanhui2);
		fanhui2.setOnClickListener(this);

		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		phonenumber = phoneNumber.getText().toString();

		getPin = (TextView) findViewById(R.id.getPin);
		getPin.setOnClickListener(this);

		Pin = (EditText) findViewById(R.id.Pin);
		pin = Pin.getText().toString();

		Submit = (Button) findViewById(R.id.submit);
		Submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui2:
			// finish() only marks the activity to close, so the MainActivity start and the
			// broadcast below still run.
			finish();
			Intent intent_toHomepage = new Intent(ForgotActivity.this,
					MainActivity.class);
			startActivity(intent_toHomepage);
			// 发送广播
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);
			break;
		case R.id.getPin:
			phonenumber = phoneNumber.getText().toString();
			if (!phonenumber.equals("")) {
				// Only the length is checked, not the characters: a 10-character entry gets the
				// format toast, and any 11 characters pass.
				if (phonenumber.length() == 11) {
					// The timer gets a 60000 ms total, a 1000 ms step and the getPin view, and it
					// starts before the request is sent.
					TimeCountUtil timeCountUtil = new TimeCountUtil(this,
							60000, 1000, getPin);
					timeCountUtil.start();
					pushData = PushData.getInstance();
					// 忘记密码发送验证码
					JSONObject params = new JSONObject();
					try {
						params.put("phone_number", phonenumber);
						params.put("auth_data", "YOUR_AUTH_DATA");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The notice dialog is shown before the request is sent, whatever the server
					// later replies.
					tankuang();
					pushData.httpClientSendWithToken1(params, Constant.SMS_CODE,
							ForgotActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submit:
			phonenumber = phoneNumber.getText().toString();
			pin = Pin.getText().toString();

			if (!phonenumber.equals("")) {
				// 判断长度等于11
				if (phonenumber.length() == 11) {
					if (!pin.equals("")) {
						// 判断长度等于4
						if (pin.length() == 4) {
							pushData = PushData.getInstance();
							// 忘记密码手机验证
							JSONObject params = new JSONObject();
							try {
								params.put("phone_number", phonenumber);
								params.put("verify_code", pin);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The reply comes back under CHECK_VERIFY, which is the only URL
							// OnMessageResponse handles.
							pushData.httpClientSendWithToken1(params,
									Constant.CHECK_VERIFY,
									ForgotActivity.this);
						} else {
							Toast.makeText(getApplicationContext(), "验证码错误",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "验证码不能为空",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 重写返回键
	@Override
	public void onBackPressed() {
		Intent intent_toHomepage = new Intent(ForgotActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 发送广播
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
		// The superclass back handling runs last, after MainActivity has been started and the
		// broadcast sent.
		super.onBackPressed();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Replies for any other URL, including Constant.SMS_CODE, are ignored.
		if (url.equals(Constant.CHECK_VERIFY)) {
			if (jo == null) {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			} else if (jo.getString("code").equals("200")) {
				Intent intent = new Intent(ForgotActivity.this,
						ForgotNextActivity.class);
				// This passes the number stored by the latest getPin or submit click, not what the
				// field holds now.
				intent.putExtra("phonenumber", phonenumber);
				startActivity(intent);
			} else {
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds a CustomDialog with a fixed title and message and one button that only dismisses it.
	 */
	public void tankuang() {
		// 普通消息框
		CustomDialog.Builder builder = new CustomDialog.Builder(this);

		builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.create().show();
	}

}
