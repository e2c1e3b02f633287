package com.evrilix.app.core.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.User;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册成功
 * Opened by RegsterActivity after REGISTER answers 200, with the reward of the registration
 * ("reward_name"), the new user's invitation code ("myinvitationcode"), the app's download address
 * ("appurl") and the account just made ("phonenumber", "password"). REGISTER gives no token, so
 * the account is logged in here (Server3.LOGIN), and the user saved as on the login screen. The
 * share button passes the invitation code and the download address to any app that takes text.
 * Back (the button or the key) closes the registration and opens MainActivity.
 */
public class RegsterSucceedActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout fanhui1;
	private TextView reward_name, myinvitationcode;
	private Button share;
	private String appurl, invitationcode, phonenumber, password;
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_succeed);

		fanhui1 = (LinearLayout) findViewById(R.id.fanhui1);
		fanhui1.setOnClickListener(this);
		reward_name = (TextView) findViewById(R.id.reward_name);
		myinvitationcode = (TextView) findViewById(R.id.myinvitationcode);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(this);

		Intent intent = getIntent();
		appurl = intent.getStringExtra("appurl");
		invitationcode = intent.getStringExtra("myinvitationcode");
		phonenumber = intent.getStringExtra("phonenumber");
		password = intent.getStringExtra("password");
		reward_name.setText(intent.getStringExtra("reward_name"));
		myinvitationcode.setText(invitationcode);

		denglu();
	}

	/**
	 * 用注册的账号登录
	 */
	private void denglu() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("phone_number", phonenumber);
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.LOGIN, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
		} else if (jo.getString("code").equals("200")) {
			Log.e("注册后登录", jo.toString());
			JSONObject j = jo.getJSONObject("user");
			String user_id = j.getString("user_id");
			String nick_name = j.getString("nick_name");
			String avatar = j.getString("avatar");
			String sex = j.getString("sex");
			String wechat = "0";
			if (j.has("wechat")) {
				wechat = j.getString("wechat");
			}
			String token = jo.getString("token");
			pushData.setToken(token);
			User user = new User();
			user.setUser_id(user_id);
			user.setNick_name(nick_name);
			user.setSex(sex);
			user.setAvatar(avatar);
			user.setPhone_number(phonenumber);
			user.setWechat(wechat);
			((App) getApplication()).setUser(user);
			SharedPreferences.Editor editor = getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
			editor.putString("user_id", user_id);
			editor.putString("nick_name", nick_name);
			editor.putString("sex", sex);
			editor.putString("avatar", avatar);
			editor.putString("phone_number", phonenumber);
			editor.putString("wechat_", wechat);
			editor.putString("token", token);
			editor.commit();
		} else {
			Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui1:
			huidaoshouye();
			break;
		case R.id.share:
			// 分享邀请码
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "我的邀请码：" + invitationcode + " " + appurl);
			startActivity(Intent.createChooser(intent, "分享"));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		huidaoshouye();
	}

	/**
	 * Closes this screen and the registration under it, opens MainActivity and broadcasts
	 * MY_BROADCAST.
	 */
	public void huidaoshouye() {
		finish();
		if (RegsterActivity.instance != null) {
			RegsterActivity.instance.finish();
		}
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);

		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
