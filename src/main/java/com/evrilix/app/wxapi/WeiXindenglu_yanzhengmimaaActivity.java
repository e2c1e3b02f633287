/*
 * Collects a password and its repeat, checks them on the device, and posts the password through
 * the PushData singleton to the WeChat phone-login endpoint. The reply comes back asynchronously
 * through OnMessageResponse. On a "200" code, the returned user fields are saved in the App object
 * and in the private "user" preferences, and the screen hands off to MainActivity. Every exit path
 * (the return layout, Back and a successful login) starts MainActivity and sends the custom
 * MY_BROADCAST action. Only a successful login adds index 3 to that broadcast.
 */
package com.evrilix.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.User;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXindenglu_yanzhengmimaaActivity extends Activity implements OnClickListener, BusinessResponse {

	private LinearLayout fanhui1;
	private EditText password, repassword;
	private Button registerbtn;
	private String pwd, repwd;
	private App app;
	private SharedPreferences mySharedPreferences;
	protected PushData pushData;
	final int RESULT_CODE = 101;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanzhengmima);
		
		 //设置监听事件
        findViewById(R.id.yanzhengmimalayout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				View focus = WeiXindenglu_yanzhengmimaaActivity.this.getCurrentFocus();
				if (focus == null) {
					return false;
				}
			    // Consumes the touch only when the keyboard was actually hidden.
			    return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);  
				}
		});
		
		// Kept so that a successful reply can store the logged-in User on the application object.
		app = (App) getApplication();
		
		init();
	}

	private void init() {
		fanhui1 = (LinearLayout) findViewById(R.id.fanhui1);
		fanhui1.setOnClickListener(this);
		
		password = (EditText) findViewById(R.id.password);
		repassword =(EditText) findViewById(R.id.repassword);
		registerbtn = (Button) findViewById(R.id.registerbtnyy);
		registerbtn.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Closes this screen, opens MainActivity and broadcasts without an index extra.
		case R.id.fanhui1:
			finish();
			
			Intent intent_toHomepage = new Intent(this, MainActivity.class);
			startActivity(intent_toHomepage);
			
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
            intent.putExtra("msg", "hello receiver.");
            sendBroadcast(intent);
   
			break;
		case R.id.registerbtnyy:
			trggerphone();
			break;
		}
		
	}
	
	public void trggerphone() {
		//获取密码和重复密码
		pwd = password.getText().toString();
		repwd= repassword.getText().toString();
		
		
		// Empty fields only show a toast. The length and match checks run only when the repeat
		// field is non-empty.
		if(pwd.equals("")){
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		}if(repwd.equals("")){
			Toast.makeText(getApplicationContext(), "重复密码不能为空", Toast.LENGTH_SHORT).show();
		}else {
			// A five-character entry such as "abc12" stops here, while "abc123" passes on to the
			// match check.
			if(pwd.length()<6){
				Toast.makeText(getApplicationContext(), "密码不能小于6位", Toast.LENGTH_SHORT).show();
				return;
			}
			if(pwd.equals(repwd)){
				pushData = PushData.getInstance();
				JSONObject params = new JSONObject();
				try {
					params.put("password", pwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request is sent with the stored token. Its result reaches OnMessageResponse,
				// which recognises it by this same URL constant.
				pushData.httpClientPostSendWithToken(params, Constant.Server3.WEIXINAPPLOGIN_PHONE, this);
				
			}else{
				Toast.makeText(getApplicationContext(), "；两次密码不相同", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.equals(Constant.Server3.WEIXINAPPLOGIN_PHONE)) {
			// A null body is treated as a network failure, so nothing is stored.
			if (jo == null) {
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
				return;
			}
			Log.e("返回的数据", jo.toString());
			// The code must be the string "200", because a numeric 200 in the JSON would not equal
			// the string and would fall to the message toast.
			if(jo.get("code").equals("200")){
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
				.show();
				
				//存储个人信息
				JSONObject j = jo.getJSONObject("user");
				
				String user_id = j.getString("user_id");
				String   nick_name = j.getString("nick_name");
				String avatar = j.getString("avatar");
				String sex = j.getString("sex");
				String phoneNumber = "";
				// The phone number is optional and is stored as an empty string when it is absent.
				if(j.has("phoneNumber")) {
					phoneNumber = j.getString("phoneNumber");
				}
				
				User user = new User();
				user.setUser_id(user_id);
				user.setNick_name(nick_name);
				user.setSex(sex);
				// A JSON null read with getString comes back as the text "null", so it is mapped
				// to an empty avatar.
				if(!avatar.equals("null")){
					user.setAvatar(avatar);
				}else{
					user.setAvatar("");
				}
				
				app.setUser(user);
				mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);// 获取保存的内容
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("user_id", user_id);
				editor.putString("nick_name",nick_name);
				editor.putString("sex", sex);
				editor.putString("avatar", avatar.equals("null") ? "" : avatar);
				editor.putString("phone_number", phoneNumber);
				// Alongside the profile, the key wechat_ is written as "1".
				editor.putString("wechat_", "1");
				// commit writes synchronously, so the profile is on disk before the screen closes.
				editor.commit();

			   huiyuanzhongxin();
				finish();
			}else{
				Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			}	
		}
	}
	
	/**
	 * Finishes the screen, starts MainActivity and broadcasts with index 3. This index extra is
	 * the only difference from the other two exit broadcasts.
	 */
	public void huiyuanzhongxin()
	{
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

		// Back also starts MainActivity and broadcasts before the default handling finishes the
		// activity.
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
		
		
		
		
		super.onBackPressed();
	}
}
