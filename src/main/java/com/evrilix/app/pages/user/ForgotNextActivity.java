/*
 * Sets the new password after the phone number has been verified, using the same forgot1 layout as
 * Forgot1Activity. The phone number comes from the "phonenumber" extra that ForgotActivity sets.
 * The request is triggered by tapping layout57; the Submit view gets no click listener. The tap
 * checks the password length, shows a progress dialog and sends the phone number and password to
 * Constant.FORGET. OnMessageResponse hides the dialog, then opens LoginActivity or shows a toast
 * depending on the reply code.
 */
package com.evrilix.app.pages.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotNextActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private ImageView goBack;
	private EditText newPwd;
	private TextView Submit;
	private String newpwdString;
	protected PushData pushData;
	private LinearLayout layout57;
	private String phonenumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot1);

		findViewById(R.id.forgot1layout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						View focus = getCurrentFocus();
						// Without a focused view there is no token to use, so the touch is left
						// unconsumed.
						if (focus == null) {
							return false;
						}
						return imm.hideSoftInputFromWindow(focus
								.getWindowToken(), 0);
					}
				});

		init();
		Intent intent = getIntent();
		phonenumber = intent.getStringExtra("phonenumber");
	}

	private void init() {
		goBack = (ImageView) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);

		newPwd = (EditText) findViewById(R.id.newPwd);

		Submit = (TextView) findViewById(R.id.Submit);
		layout57 = (LinearLayout) findViewById(R.id.layout57);
		layout57.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.layout57:
			newpwdString = newPwd.getText().toString();
			// For example, "abc12" (5 characters) shows the toast, while "abc123" goes on to the
			// request.
			if (newpwdString.length() < 6) {
				Toast.makeText(getApplicationContext(), "密码最少6位数",
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog stays up until OnMessageResponse hides it, which both of its branches
				// do.
				showProgressDialog("请稍后", "正在努力加载......");
				pushData = PushData.getInstance();
				// 忘记密码
				JSONObject params = new JSONObject();
				try {
					params.put("phone_number", phonenumber);
					params.put("password", newpwdString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pushData.httpClientSendWithToken1(params, Constant.FORGET,
						ForgotNextActivity.this);
			}
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// The null check comes before the URL check, so a null reply for any URL hides the dialog
		// and reports a network error.
		if (jo == null) {
            hideProgressDialog();
            Toast.makeText(ForgotNextActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
        } else if (url.equals(Constant.FORGET)) {
			hideProgressDialog();
			// get() compares raw values, so a numeric 200 matches none of the string codes and
			// reaches the last branch, which shows "200" as a toast.
			if (jo.get("code").equals("200")) {
				Intent intent = new Intent(ForgotNextActivity.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (jo.get("code").equals("403")) {
				Toast.makeText(ForgotNextActivity.this, jo.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jo.get("code").equals("10001")) {
				// Code "10001" asks the user to log in; it does not open any screen.
				Toast.makeText(ForgotNextActivity.this, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ForgotNextActivity.this, jo.getString("code"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
