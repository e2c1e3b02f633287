/*
 * Registers a new user by phone number: the screen checks the phone, code and password fields,
 * posts either a verification-code request or a registration request through DataRequest, and
 * handles the replies in handler by message code. The codes passed to dataRequestForPost (111 and
 * 112) are the same values handler branches on, so they must stay in step. On a successful
 * registration the returned user fields and token are stored with DataRequest.saveValueByKey. The
 * screen then finishes with a result code that tells the caller whether it was opened from WeChat
 * login. The static self reference lets handler and the listeners reach the live instance, and it
 * is cleared in onDestroy.
 */
package com.evrilix.app.core.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户注册Activity
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
	/*全局Activity引用*/
	public  static RegisteredActivity self = null;
	
	/**标题*/
	private TextView textview_titleName;
	
	/**返回*/
	private LinearLayout linearlayout_back;
	
	/**手机号码*/
	private EditText edittext_activity_registered_phonenumber;
	
	/**验证码*/
	private EditText edittext_activity_registered_verificationcode;
	
	/**密码*/
	private EditText edittext_activity_registered_password;
	
	/**重复密码*/
	private EditText edittext_activity_registered_password_again;
	
	/**激活码*/
	private EditText edittext_activity_registered_activation_code;
	
	/**获取验证码*/
	private TextView textview_activity_registered_getverificationcode;
	
	/**注册*/
	private TextView textview_activity_registered_registered;
	
	/**我还不是|已经是会员*/
	private TextView textview_activity_registered_is_member;
	
	/**我已经阅读*/
	private ImageView imageview_activity_registered_is_readed;
	
	/**用户注册协议*/
	private TextView textview_activity_registered_html5;
	
	/**微信登录*/
	private boolean isWxLogin;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_registered);
		// self is set before the touch listener is attached because the listener reaches the input
		// service and the focused view through it.
		self = this;
		// Touching the root view hides the soft keyboard. If nothing has focus, getCurrentFocus()
		// returns null, and the resulting exception is caught and printed, so the touch is
		// reported as not consumed.
		findViewById(R.id.view_activity_registered).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				try {
					InputMethodManager imm = ((InputMethodManager)self.getSystemService(INPUT_METHOD_SERVICE));
					flag = imm.hideSoftInputFromWindow(self.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returns true only when the keyboard was actually hidden, so other touches keep
				// reaching the views as usual.
				return flag;
			}
		});
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		edittext_activity_registered_phonenumber = (EditText)findViewById(R.id.edittext_activity_registered_phonenumber);
		edittext_activity_registered_verificationcode = (EditText)findViewById(R.id.edittext_activity_registered_verificationcode);
		edittext_activity_registered_password = (EditText)findViewById(R.id.edittext_activity_registered_password);
		edittext_activity_registered_password_again = (EditText)findViewById(R.id.edittext_activity_registered_password_again);
		edittext_activity_registered_activation_code = (EditText)findViewById(R.id.edittext_activity_registered_activation_code);
		textview_activity_registered_getverificationcode = (TextView)findViewById(R.id.textview_activity_registered_getverificationcode);
		textview_activity_registered_registered = (TextView)findViewById(R.id.textview_activity_registered_registered);
		textview_activity_registered_is_member = (TextView)findViewById(R.id.textview_activity_registered_is_member);
		imageview_activity_registered_is_readed = (ImageView)findViewById(R.id.imageview_activity_registered_is_readed);
		textview_activity_registered_html5 = (TextView)findViewById(R.id.textview_activity_registered_html5);
	}

	@Override
	protected void initData() {
		textview_titleName.setText(getResources().getString(R.string.str_activity_registered_registered));
		// Read once here and defaults to false when the extra is absent; it decides the result
		// code set after a successful registration.
		isWxLogin = getIntent().getBooleanExtra("isWxLogin", false);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);// 返回
		textview_activity_registered_getverificationcode.setOnClickListener(this);// 获取验证码
		textview_activity_registered_registered.setOnClickListener(this);// 注册
		textview_activity_registered_is_member.setOnClickListener(this);// 激活码
		// The member toggle and the agreement checkbox keep their state in View.setSelected, and
		// register reads both. These defaults therefore mean "not a member" and "agreement
		// accepted" until the user taps them.
		textview_activity_registered_is_member.setSelected(false);// 默认为非会员
		imageview_activity_registered_is_readed.setOnClickListener(this);
		imageview_activity_registered_is_readed.setSelected(true);
		textview_activity_registered_html5.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points to this instance, so a newer
		// instance that already replaced it is not lost.
		if(self == this) {
			self = null;
		}
		// Drops pending replies so that no handler message touches this activity's views after it
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies that arrive after onDestroy has cleared self are ignored.
			if(self == null) {
				return;
			}
			// Every reply ends the loading indicator that was shown before its request.
			closeLoading();
			if(msg.what == 111) {
				MessageDataBean dataBean = (MessageDataBean)msg.obj;
				// Nothing is shown when the code or the message is null or empty. Otherwise the
				// code is parsed with Integer.parseInt: a value other than ServerResponseCode.OK
				// shows the server message, and OK confirms that the SMS was sent.
				if(dataBean != null && dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
					if(Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else {
						
						Toast.makeText(self, "短信验证码已发送！", Toast.LENGTH_SHORT).show();
					}
				}
			}else if(msg.what == 112) {
				MessageDataBean dataBean = (MessageDataBean)msg.obj;
				if(dataBean != null && dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
					if(Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else {
						// The reply data is cast to UserBean and each field is saved under its own
						// key, including the token under "token".
						if(dataBean.getData() != null) {
							UserBean userBean = (UserBean)dataBean.getData();
							DataRequest.saveValueByKey(self, "user_unionid", userBean.getUser_unionid());
							DataRequest.saveValueByKey(self, "user_nickname", userBean.getUser_nickname());
							DataRequest.saveValueByKey(self, "user_image", userBean.getUser_image());
							DataRequest.saveValueByKey(self, "user_mobile", userBean.getUser_mobile());
							DataRequest.saveValueByKey(self, "user_hasWechat", userBean.getUser_hasWechat());
							DataRequest.saveValueByKey(self, "user_register_date", userBean.getUser_register_date());
							DataRequest.saveValueByKey(self, "user_group", userBean.getUser_group());
							DataRequest.saveValueByKey(self, "is_parallel_imports", userBean.getIs_parallel_imports());
							DataRequest.saveValueByKey(self, "token", userBean.getToken());
							Toast.makeText(RegisteredActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
							// Result 0 marks a registration started from WeChat login and 1 marks
							// any other, so the caller can tell the two apart by this code.
							if(isWxLogin) {
								setResult(0);//微信登录
							}else {
								setResult(1);
							}
							finish();
						}
					}
				}
			}else if(msg.what == 1111) {
				// Message 1111 carries the code as a String in obj and writes it straight into the
				// verification code field.
				edittext_activity_registered_verificationcode.setText((String)msg.obj);
			}
		};
	};

	@Override
	public void onClick(View v) {
		String phonenumber = null;
		switch (v.getId()) {
		case R.id.textview_activity_registered_getverificationcode:// 获取验证码
			// This code checks only emptiness and a length of exactly 11 characters, not the
			// content. For example, a 10-character entry is rejected with the format toast.
			phonenumber = edittext_activity_registered_phonenumber.getText().toString();
			if(phonenumber.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if(phonenumber.length() != 11) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			showLoading();
			List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
			basicNameValuePairs.add(new OBasicNameValuePair("user_mobile", phonenumber));
			java.lang.reflect.Type type = new TypeToken<List<UserBean>>() {}.getType();
			// The URL is the stored "serverIp" base plus the GetCodes path, and handler treats the
			// reply under code 111.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Auth.GetCodes, basicNameValuePairs, handler, 111, type, ResponseTokenBean.class);
			break;
		case R.id.textview_activity_registered_is_member:// 我还不是会员，已经是
			// Each tap flips the selected state; register sends "1" as user_activationcode when it
			// is selected and "0" otherwise.
			if(textview_activity_registered_is_member.isSelected()) {
				textview_activity_registered_is_member.setSelected(false);
			}else {
				textview_activity_registered_is_member.setSelected(true);
			}
			break;
		case R.id.imageview_activity_registered_is_readed:
			if(imageview_activity_registered_is_readed.isSelected()) {
				imageview_activity_registered_is_readed.setSelected(false);
			}else {
				imageview_activity_registered_is_readed.setSelected(true);
			}
			break;
		case R.id.textview_activity_registered_html5:// 用户注册协议
			Intent intent = new Intent(this, RegisterAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.textview_activity_registered_registered:// 注册
			String password = edittext_activity_registered_password.getText().toString();
			String verification = edittext_activity_registered_verificationcode.getText().toString();
			String password_repeat = edittext_activity_registered_password_again.getText().toString();
			// Checks run in order and stop at the first failure, with one toast each: agreement,
			// phone empty, phone length, code, password, repeat, match, then length. Because
			// matching is checked before length, the length test sees two equal values. For
			// example, "abc12" entered twice passes matching and then fails the 6-character
			// minimum.
			if(!imageview_activity_registered_is_readed.isSelected()) {
				Toast.makeText(this, "请您阅读这儿养车用户注册协议", Toast.LENGTH_SHORT).show();
				break;
			}
			phonenumber = edittext_activity_registered_phonenumber.getText().toString();
			if(phonenumber.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if(phonenumber.length() != 11) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			} else if(verification.equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if(password.equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if(password_repeat.equals("")) {
				Toast.makeText(this, "重复密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if(!password_repeat.equals(password)) {
				Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
				break;
			} else if(password.length()<6 || password_repeat.length()<6) {
				Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT).show();
				break;
			}
			// Loading is shown only after all checks pass, so it pairs with the closeLoading call
			// in handler.
			showLoading();
			List<OBasicNameValuePair> basicNameValuePairs_registered = new ArrayList<OBasicNameValuePair>();
			basicNameValuePairs_registered.add(new OBasicNameValuePair("user_mobile", phonenumber));
			basicNameValuePairs_registered.add(new OBasicNameValuePair("user_password", password));
			basicNameValuePairs_registered.add(new OBasicNameValuePair("user_codes", verification));
			if(textview_activity_registered_is_member.isSelected()) {// 是会员
				basicNameValuePairs_registered.add(new OBasicNameValuePair("user_activationcode", "1"));
			}else {// 不是会员
				basicNameValuePairs_registered.add(new OBasicNameValuePair("user_activationcode", "0"));
			}
			// device is the push registration ID from JPushInterface, platform_type is fixed at
			// "1", and city_id is whatever was stored under "cityId".
			basicNameValuePairs_registered.add(new OBasicNameValuePair("device", JPushInterface.getRegistrationID(self)));
			basicNameValuePairs_registered.add(new OBasicNameValuePair("platform_type", "1"));// 平台类型
			basicNameValuePairs_registered.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));// 城市ID
			java.lang.reflect.Type type_registered = new TypeToken<List<UserBean>>() {}.getType();
			// Uses the same base URL as the code request, with the Register path; handler treats
			// the reply under code 112 and casts its data to UserBean.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Auth.Register, basicNameValuePairs_registered, handler, 112, type_registered, UserBean.class);
			break;
		case R.id.linearlayout_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}
}
