/*
 * Runs two requests from one screen: the code link checks the phone and posts it for an SMS, and
 * the submit button posts the phone and the typed code. OnMessageResponse receives both replies
 * and tells them apart by the URL they came back with. The phone saved with the user is the one
 * held in phonenumber at submit, because the reply's user object is never read for it.
 */
package com.evrilix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.User;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by user/LoginActivity when WEIXINAPPLOGIN_USER answers 30001: the WeChat account is not
 * known yet. The user gives a phone number and the SMS code sent to it (Server2.SMS_CODE), which go
 * to WEIXINAPPLOGIN_LOGIN for the WeChat identity pending on this token. A "200" reply that holds
 * a "user" means the phone belongs to an account, now bound and logged in: the user is saved as
 * on the login screen and the member centre opens. A "200" reply without a user means a new
 * account: WeiXindenglu_yanzhengmimaaActivity then asks for its password.
 */
public class WeiXindengluActivity extends Activity implements OnClickListener, BusinessResponse {

	private LinearLayout fanhui1;
	private EditText phone_number, pin_number;
	private TextView pin;
	private Button weixindenglubtn;
	private String phonenumber, pinNumber;
	private App app;
	private SharedPreferences mySharedPreferences;
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixindenglu);
		// Kept so that a successful login can put the new User on the application object.
		app = (App) getApplication();
		init();
	}

	private void init() {
		fanhui1 = (LinearLayout) findViewById(R.id.fanhui1);
		fanhui1.setOnClickListener(this);
		phone_number = (EditText) findViewById(R.id.phone_number);
		pin_number = (EditText) findViewById(R.id.pin_number);
		pin = (TextView) findViewById(R.id.pin);
		pin.setOnClickListener(this);
		weixindenglubtn = (Button) findViewById(R.id.weixindenglubtn);
		weixindenglubtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui1:
			onBackPressed();
			break;
		// 获取验证码
		case R.id.pin:
			phonenumber = phone_number.getText().toString();
			// The empty case is tested first so that it gets its own message. The length test
			// counts characters only: a 10-digit "1380000000" gets the format message and sends
			// nothing, and any 11 characters pass.
			if (phonenumber.equals("")) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (phonenumber.length() != 11) {
				Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// Counts down 60000 ms in 1000 ms ticks on the code link. It starts before the
				// request is sent, so it runs whatever the reply turns out to be.
				TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, pin);
				timeCountUtil.start();
				pushData = PushData.getInstance();
				JSONObject params = new JSONObject();
				try {
					params.put("phone_number", phonenumber);
					params.put("auth_data", "YOUR_AUTH_DATA");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply comes back to OnMessageResponse with SMS_CODE as its url.
				pushData.httpClientPostSendWithToken(params, Constant.Server2.SMS_CODE, this);
			}
			break;
		// 绑定手机号
		case R.id.weixindenglubtn:
			phonenumber = phone_number.getText().toString();
			pinNumber = pin_number.getText().toString();
			// On submit the phone is checked only for being empty, not for its length.
			if (phonenumber.equals("")) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (pinNumber.equals("")) {
				Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				pushData = PushData.getInstance();
				JSONObject params = new JSONObject();
				try {
					params.put("phone_number", phonenumber);
					params.put("verify_code", pinNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply comes back to OnMessageResponse with WEIXINAPPLOGIN_LOGIN as its url.
				pushData.httpClientPostSendWithToken(params, Constant.Server3.WEIXINAPPLOGIN_LOGIN, this);
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply gets the same network-error toast whichever request it answers.
		if (jo == null) {
			Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
		} else if (url.equals(Constant.Server2.SMS_CODE)) {
			// A "200" for the code request shows nothing, because the countdown already shows that
			// a code was sent. Any other code shows the server's message.
			if (!jo.getString("code").equals("200")) {
				Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals(Constant.Server3.WEIXINAPPLOGIN_LOGIN)) {
			Log.e("返回的数据", jo.toString());
			// getString throws JSONException when "code" or "message" is missing, and that
			// exception leaves this method.
			if (!jo.getString("code").equals("200")) {
				Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jo.has("user")) {
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
				//存储个人信息
				JSONObject j = jo.getJSONObject("user");
				String user_id = j.getString("user_id");
				String nick_name = j.getString("nick_name");
				String avatar = j.getString("avatar");
				String sex = j.getString("sex");

				User user = new User();
				user.setUser_id(user_id);
				user.setNick_name(nick_name);
				user.setSex(sex);
				user.setAvatar(avatar);
				user.setPhone_number(phonenumber);
				// Both the User and the saved preferences mark the account as WeChat-bound with
				// "1". In the preferences this goes under the key "wechat_".
				user.setWechat("1");
				app.setUser(user);
				// commit writes synchronously, so the "user" preferences are on disk before
				// huiyuanzhongxin closes this screen.
				mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("user_id", user_id);
				editor.putString("nick_name", nick_name);
				editor.putString("sex", sex);
				editor.putString("avatar", avatar);
				editor.putString("phone_number", phonenumber);
				editor.putString("wechat_", "1");
				editor.commit();

				huiyuanzhongxin();
			} else {
				// 新用户:设置密码
				startActivity(new Intent(this, WeiXindenglu_yanzhengmimaaActivity.class));
				finish();
			}
		}
	}

	/**
	 * Closes this screen, opens MainActivity and broadcasts with the extra index 3. The broadcast
	 * from onBackPressed does not carry that extra.
	 */
	public void huiyuanzhongxin() {
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);

		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity and sends the broadcast, as on the password screen that follows.
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);

		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);

		// Runs after MainActivity has been started, and finishes this activity as Back normally
		// does.
		super.onBackPressed();
	}
}
