/*
 * Binds a phone number to the WeChat account whose credentials are saved locally, after the user
 * requests an SMS code for that number. onClick checks the inputs and posts one of two requests
 * through DataRequest, each tagged with its own message code (111 for the SMS code, 112 for the
 * bind). The shared handler reads each reply. A successful bind saves the returned user fields and
 * closes the screen with result 0. A bind reply saying the WeChat user is unregistered opens
 * RegisteredActivity, and onActivityResult passes a result of 0 back up the same way.
 */
package com.evrilix.app.core.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.bean.UserBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.RegisteredActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机界面
 */
public class BoundPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	// 标题名称
	private TextView textview_titleName;
	// 返回按钮
	private LinearLayout linearlayout_back;
	// 获取验证码按钮
	private TextView textview_activity_boundphone_getverificationcode;
	// 提交按钮
	private TextView textview_activity_boundphone_submit;

	// 手机号码输入框
	private EditText edittext_activity_boundphone_phonenumber;

	// 验证码输入框
	private EditText edittext_activity_boundphone_verificationcode;

	protected void setContentView() {
		setContentView(R.layout.activity_boundphone);
	}

	/**
	 * Looks up the title, back, get-code and submit views and makes this activity the click
	 * listener for all three buttons; the two EditTexts are only read later, inside onClick.
	 */
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(
				R.string.str_activity_boundphone_title));
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		textview_activity_boundphone_getverificationcode = (TextView) findViewById(R.id.textview_activity_boundphone_getverificationcode);
		textview_activity_boundphone_getverificationcode
				.setOnClickListener(this);
		textview_activity_boundphone_submit = (TextView) findViewById(R.id.textview_activity_boundphone_submit);
		textview_activity_boundphone_submit.setOnClickListener(this);

		edittext_activity_boundphone_phonenumber = (EditText) findViewById(R.id.edittext_activity_boundphone_phonenumber);
		edittext_activity_boundphone_verificationcode = (EditText) findViewById(R.id.edittext_activity_boundphone_verificationcode);
	}

	protected void initData() {
	}

	protected void setListeners() {
	}

	protected void setMoreAction() {
	}

	@Override
	public void onClick(View v) {
		// Each case matches the view id of one of the three listeners registered in initElement;
		// any other id is ignored.
		switch (v.getId()) {
		case R.id.textview_activity_boundphone_getverificationcode:
			String phonenumber_code = edittext_activity_boundphone_phonenumber
					.getText().toString();
			// The phone check counts characters only: "1380013800" (10 characters) shows the
			// format toast, while any 11-character text, letters included, passes.
			if (phonenumber_code.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (phonenumber_code.length() != 11) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			// The loading indicator opened here is closed in the handler's branch for message 111.
			showLoading();
			List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
			basicNameValuePairs.add(new OBasicNameValuePair("user_mobile",
					phonenumber_code));
			Type type = new TypeToken<List<UserBean>>() {
			}.getType();
			// The endpoint is the stored serverIp value with the GetCodes path appended;
			// DataRequest delivers the reply to handler as message 111.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,
					"serverIp")
					+ HttpRequestURL.Server1.Auth.GetCodes,
					basicNameValuePairs, handler, 111, type,
					ResponseTokenBean.class);
			break;
		case R.id.textview_activity_boundphone_submit:
			// 绑定手机号提交
			String phone_number = edittext_activity_boundphone_phonenumber
					.getText().toString();
			String verificationcode = edittext_activity_boundphone_verificationcode
					.getText().toString();
			// The checks run in order (phone not empty, phone exactly 11 characters, code not
			// empty), and only the first failure shows a toast; no request is sent unless all
			// three pass.
			if (!phone_number.equals("")) {
				// 手机号码输入不为空
				if (phone_number.length() == 11) {
					if (!verificationcode.equals("")) {
						// 手机号码输入正确
						List<OBasicNameValuePair> basicNameValuePairs_bound = new ArrayList<OBasicNameValuePair>();
						// The WeChat union id, access token and open id are read from values saved
						// under these keys and sent unchanged.
						basicNameValuePairs_bound
								.add(new OBasicNameValuePair("wechat_unionid",
										DataRequest.getValueByKey(this,
												"user_unionid")));
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"wechat_accessToken", DataRequest
										.getValueByKey(this, "access_token")));
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"wechat_openId", DataRequest.getValueByKey(this,
										"openid")));
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"user_mobile", phone_number));
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"user_codes", verificationcode));
						// The device field carries the JPush registration ID for this install.
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"device", JPushInterface
										.getRegistrationID(this)));
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"platform_type", "1"));
						basicNameValuePairs_bound.add(new OBasicNameValuePair(
								"city_id", DataRequest.getValueByKey(this,
										"cityId")));
						Type type_bound = new TypeToken<List<UserBean>>() {
						}.getType();
						// The bind reply comes back to handler as message 112.
						DataRequest.dataRequestForPost(DataRequest
								.getValueByKey(self, "serverIp")
								+ HttpRequestURL.Server1.Wechat.WechatBind,
								basicNameValuePairs_bound, handler, 112,
								type_bound, UserBean.class);
					} else {
						Toast.makeText(getApplicationContext(), "密码不能为空",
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
		case R.id.linearlayout_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 收集handler进行处理
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, because the Handler is created during the activity's
		// construction, so it can show toasts and start activities directly.
		@Override
		public void handleMessage(Message msg) {
			// Replies with an empty or missing code or message produce no feedback; only the
			// loading indicator is closed.
			if (msg.what == 111) {
				closeLoading();
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							Toast.makeText(self, "短信验证码已发送！",
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else if (msg.what == 112) {
				// 解析返回的code，跳转页面
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						// A WxUnRegistered code sends the user to registration, flagged with
						// isWxLogin, instead of finishing the bind here.
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.WxUnRegistered) {
							Intent intent = new Intent(BoundPhoneActivity.this,RegisteredActivity.class);
							intent.putExtra("isWxLogin",true);
							// Request code 0; what happens after registration is decided in
							// onActivityResult by the result code alone.
							startActivityForResult(intent, 0);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							if (dataBean.getData() != null) {
								UserBean userBean = (UserBean) dataBean
										.getData();
								// Each user field returned by the bind is stored under its own
								// key, so later getValueByKey calls, such as the one for token,
								// read the bound account's values.
								DataRequest.saveValueByKey(self,
										"user_unionid",
										userBean.getUser_unionid());
								DataRequest.saveValueByKey(self,
										"user_nickname",
										userBean.getUser_nickname());
								DataRequest.saveValueByKey(self, "user_image",
										userBean.getUser_image());
								DataRequest.saveValueByKey(self,
										"user_mobile",
										userBean.getUser_mobile());
								DataRequest.saveValueByKey(self,
										"user_hasWechat",
										userBean.getUser_hasWechat());
								DataRequest.saveValueByKey(self,
										"user_register_date",
										userBean.getUser_register_date());
								DataRequest.saveValueByKey(self,
										"user_group",
										userBean.getUser_group());
								DataRequest.saveValueByKey(self, "token",
										userBean.getToken());
								Toast.makeText(BoundPhoneActivity.this, "绑定成功！",
										Toast.LENGTH_SHORT).show();
								// Result 0 tells the calling screen that the bind finished, then
								// this screen closes.
								setResult(0);
								finish();
							}
						} else {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code of 0 closes this screen with result 0. Activity.RESULT_CANCELED is also
		// 0, so leaving the registration screen with back closes this one too.
		switch (resultCode) {
		case 0:
			setResult(0);
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
