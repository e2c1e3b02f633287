/*
 * Signs a user in either with a phone number and password or through WeChat, then stores the
 * returned profile and returns to MainActivity. The password path posts to Constant.LOGIN through
 * PushData. OnMessageResponse dispatches on the request URL, builds a User for App and writes the
 * same fields to the "user" SharedPreferences. A launch with extra "ss" equal to "2" and an
 * authorization "code" takes the WeChat path: shuju_weixin fetches server config, fasong_weixin
 * exchanges the code with WeChat's OAuth endpoint for a unionid, and getUserInfoByUnionId asks the
 * server for the matching account. The fields code, phoneNumber and passWord carry values between
 * these asynchronous steps.
 */
package com.evrilix.app.pages.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.User;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.wxapi.WeiXindengluActivity;
import com.lidroid.xutils.BusinessResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {

	/**
	 * Passed to setResult after a password login; MineFragment declares the same value, 101, as
	 * its RESULT_CODE.
	 */
	final int RESULT_CODE = 101;
	
	private EditText phone_number,pwd;
	private LinearLayout fanhui = null;
	private LinearLayout zhuce = null;
	private TextView forgot;
	private Button loginBtn;
	private LinearLayout lianhedenglu;
	private ImageView weixindenglu;
	
	protected PushData pushData;
	private App app;
	private IWXAPI api;
	
	private SharedPreferences mySharedPreferences;	
	private String goods_id_;
	
	/** 
     * 登录来源标识
     */
    private String ss;
    
    private String urls;
    
	/**
	 * The layout is set before the touch listener and init, because both look up views with
	 * findViewById, which returns null before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxx4);
		
		//空白处点击隐藏软键盘
		findViewById(R.id.loginlayout).setOnTouchListener(new View.OnTouchListener() {  
		    	// Returns false when no view has focus, so the touch is not consumed; otherwise it
		    	// returns whether the keyboard was actually hidden, so a hide consumes the touch.
		    	@Override  
		        public boolean onTouch(View v, MotionEvent event) {  
		    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    		View focus = LoginActivity.this.getCurrentFocus();
		    		if (focus == null) {
		    			return false;
		    		}
		    		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		    		
		       }  
		 });  
	
		
		// app must be set before any server reply arrives, since OnMessageResponse stores the
		// logged-in User on it.
		app = (App) getApplication();
		init();
	}
	
	/**
	 * 绑定控件、窗口初始化
	 */
	private void init() {
		zhuce = (LinearLayout) findViewById(R.id.zhuce);
		zhuce.setOnClickListener(this);
		forgot = (TextView) findViewById(R.id.forgot);
		forgot.setOnClickListener(this);
		fanhui = (LinearLayout) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		
		phone_number = (EditText) findViewById(R.id.phone_number);
		pwd = (EditText) findViewById(R.id.pwd);
		
		
		
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		
		lianhedenglu = (LinearLayout) findViewById(R.id.lianhedenglu);
		
		// Prefills both fields with the values saved by earlier logins; missing keys give empty
		// strings, which the login button rejects with a toast.
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE); 
		String phonenumber_ = mySharedPreferences.getString("phone_number", "");
		String pwdStr = mySharedPreferences.getString("pwd", "");

		phone_number.setText(phonenumber_);
		pwd.setText(pwdStr);
				
		weixindenglu = (ImageView) findViewById(R.id.weixindenglu);
		weixindenglu.setOnClickListener(this);
		
        // The handle is created here, but it is registered with the app ID only when the WeChat
        // button is tapped, just before the auth request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		
		 /**
	     * 接收登录来源标识和微信授权码
	     * 
	     */
		Intent intent = getIntent();
		// MineFragment starts this screen with ss "1" when its server reply has code "10001",
		// which skips the WeChat step below.
		ss =  intent.getStringExtra("ss");
		code = intent.getStringExtra("code");
	   
		// The condition holds only when ss is exactly "2"; null or "1" leaves the screen as a
		// plain login form.
		if(!"1".equals(ss) && "2".equals(ss)){
			//获取微信登录配置
			shuju_weixin();
		}
	}
	   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.fanhui:
			// finish does not stop this method, so MainActivity still starts and the refresh
			// broadcast is still sent.
			finish();
			
			//跳转
			Intent intent_toHomepage = new Intent(LoginActivity.this,MainActivity.class);
			startActivity(intent_toHomepage);
			
			//返回首页后刷新数据
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);
			
			
			break;
		//注册
		case R.id.zhuce:
			startActivity(new Intent(this, RegsterActivity.class));
			break;
		//忘记密码
		case R.id.forgot:
			startActivity(new Intent(this, ForgotActivity.class));
			break;
		//登陆
		case R.id.loginBtn:
			// Kept in fields rather than locals so that OnMessageResponse can save phoneNumber
			// after the asynchronous reply.
			phoneNumber = phone_number.getText().toString(); 
			passWord = pwd.getText().toString();
			Log.e("phoneNumber", phoneNumber);
			// A request is sent only when both fields are non-empty; otherwise one toast names the
			// first empty field, the account taking precedence.
			if (!phoneNumber.equals("") && !passWord.equals("")) {
				//访问登录接口
				JSONObject params = new JSONObject();
				try {
					params.put("phone_number", phoneNumber);
					params.put("password", passWord);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply comes back through OnMessageResponse with url equal to Constant.LOGIN,
				// because this activity is passed as the BusinessResponse.
				PushData.getInstance().httpClientSendWithToken1(params, Constant.LOGIN, this);
			}else {
				if (phoneNumber.equals("")) 
					Toast.makeText(getApplicationContext(), "账号不能为空",Toast.LENGTH_SHORT).show();
				else if(passWord.equals("")) 
					Toast.makeText(getApplicationContext(), "密码不能为空",Toast.LENGTH_SHORT).show();
			}
			break;
			
		//微信登录
		case R.id.weixindenglu:
			// Requests the snsapi_userinfo scope with a fixed state string; this instance then
			// finishes at once and does not wait for the authorization result.
			api.registerApp("YOUR_WECHAT_APP_ID");
			
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "yichepei_login";
			api.sendReq(req);
			finish();
			break;
		}
		
	}
	private String code;
	/**
	 * Posts an empty body to WEIXINAPPLOGIN_WECHAT; the reply, handled in OnMessageResponse,
	 * supplies APPID and SECRET and then triggers fasong_weixin.
	 */
	public void shuju_weixin() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		pushData.httpClientSendWithToken1(params, Constant.WEIXINAPPLOGIN_WECHAT, this);
	}
	private String APPID;
	private String SECRET;
	/**
	 * Calls WeChat's OAuth endpoint with AsyncHttpClient directly instead of PushData, so the
	 * reply arrives in the handler below rather than in OnMessageResponse.
	 */
	public void fasong_weixin() {
		
		String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
		+code+"&grant_type=authorization_code";
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(getWeiXinOpenIdUrl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// new String decodes the raw body with the platform default charset.
				String result = new String(responseBody);
				JSONObject object;
				try {
					object = new JSONObject(result);
					// The openid and access_token values are discarded, but getString throws when
					// either key is missing, so such a reply ends in the catch and never reaches
					// the unionid lookup.
					object.getString("openid");
					object.getString("access_token");
					String unionid = object.getString("unionid");
					
					getUserInfoByUnionId(unionid);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
			// Failures are ignored: no toast is shown and no retry is made.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}
		});
	}
	/**
	 * Sends the unionid under the key weixin_code; the reply then either signs the user in or, on
	 * code "30001", opens WeiXindengluActivity.
	 */
	public void getUserInfoByUnionId(String unionId) {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("weixin_code", unionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.WEIXINAPPLOGIN_USER, this);
	}
	
	/**
	 * All three PushData requests from this class share this callback, so it branches on the URL;
	 * a null jo gets only a toast.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(url.equals(Constant.LOGIN)){
			if (jo == null) {
				Toast.makeText(getApplicationContext(), "登录不成功",Toast.LENGTH_SHORT).show();
			}else{
				if(url.equals(Constant.LOGIN)){
					// Any code other than "200" shows the server's message; getString throws
					// JSONException, which this method passes on, if code or a required user field
					// is missing.
					if (jo.getString("code").equals("200")) {
						
						//登录后显示信息
						Toast.makeText(getApplicationContext(),"登录成功",Toast.LENGTH_SHORT).show();
						
						//登录成功后存在ＡＰＰ＋ＳｈａｒｅｄＰｒｅｆｅｒｅｎｃｅ
						JSONObject j = jo.getJSONObject("user");
						String user_id = j.getString("user_id");
						String nick_name = j.getString("nick_name");
						String avatar = j.getString("avatar");
						String sex = j.getString("sex");
						// Defaults to "0" when the user object lacks the key, so both the User and
						// the preferences always get a value.
						String wechat = "0";
						if (j.has("wechat")) 
							wechat = j.getString("wechat");
						User user = new User();
						user.setUser_id(user_id);
						user.setNick_name(nick_name);
						user.setSex(sex);
						user.setAvatar(avatar);
						user.setPhone_number(phone_number.getText().toString());
						user.setWechat(wechat);
						app.setUser(user);
						mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);  
						//实例化SharedPreferences.Editor对象（第二步） 
						SharedPreferences.Editor editor = mySharedPreferences.edit();  
						//用putString的方法保存数据 
						editor.putString("user_id", user_id);
						editor.putString("nick_name", nick_name);
						editor.putString("sex", sex);
						editor.putString("avatar", avatar);
						// Saves the typed number, because this reply's user object is not read for
						// a phone number.
						editor.putString("phone_number", phoneNumber);
						editor.putString("wechat_", wechat);
						
						//提交当前数据  
						editor.commit();								

					    //携带数据回去
						Intent intent = new Intent();   
						// The nick_name extra goes back with RESULT_CODE to whichever activity
						// started this one for a result.
						intent.putExtra("nick_name", nick_name);
						setResult(RESULT_CODE,intent);

						//登录成功后跳转到会员中心 goto member center
						huiyuanzhongxin();		
						finish();
						
					}else 
						Toast.makeText(getApplicationContext(),jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
				
			}
		
		}else if(url.equals(Constant.WEIXINAPPLOGIN_WECHAT)){
			if (jo == null) {
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}else {
				// Both keys come from the server reply; fasong_weixin reads the code field that
				// init took from the launch intent.
				APPID = jo.getString("APPID");
				SECRET = jo.getString("SECRET");
				
				urls = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APPID+"&secret="+SECRET+"&code="+code+"&grant_type=authorization_code";
				urls="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APPID+"&secret="+SECRET+"&code="+code+"&grant_type=authorization_code";
			    
				//用授权码换取用户信息
				fasong_weixin();
				// The activity finishes while the token request is still in flight; the handler in
				// fasong_weixin keeps its reference to this instance and still handles the
				// response.
				finish();
			}
		}else if(url.equals(Constant.WEIXINAPPLOGIN_USER)){
			if (jo == null) {
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}else {
				if (jo.getString("code").equals("200")) {
					
					//登录后显示信息
					Toast.makeText(getApplicationContext(),"登录成功",Toast.LENGTH_SHORT).show();
					
					//登录成功后存在ＡＰＰ＋ＳｈａｒｅｄＰｒｅｆｅｒｅｎｃｅ
					JSONObject j = jo.getJSONObject("user");
					String user_id = j.getString("user_id");
					String nick_name = j.getString("nick_name");
					// In this branch the phone number comes from the reply's phoneNumber key, not
					// from the text field.
					String phone_number = j.getString("phoneNumber");
					String avatar = j.getString("avatar");
					String sex = j.getString("sex");
					String wechat = "0";
					if (j.has("wechat")) 
						wechat = j.getString("wechat");
					User user = new User();
					user.setUser_id(user_id);
					user.setNick_name(nick_name);
					user.setSex(sex);
					user.setAvatar(avatar);
					user.setPhone_number(phone_number);
					user.setWechat(wechat);
					app.setUser(user);
					mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);  
					//实例化SharedPreferences.Editor对象（第二步） 
					SharedPreferences.Editor editor = mySharedPreferences.edit();  
					//用putString的方法保存数据 
					editor.putString("user_id", user_id);
					editor.putString("nick_name", nick_name);
					editor.putString("sex", sex);
					editor.putString("avatar", avatar);
					editor.putString("phone_number", phone_number);
					// Only the login button sets passWord, so on a WeChat-only launch it is null,
					// and Editor.putString with a null value removes the stored pwd.
					editor.putString("pwd", passWord);
					editor.putString("wechat_", wechat);
					
					//提交当前数据  
					editor.commit();	
					huiyuanzhongxin();
					finish();
				}
				
				if (jo.getString("code").equals("30001")) {
					//前往跳进绑定界面
					Intent intent = new Intent(this,WeiXindengluActivity.class);
					startActivity(intent);
					finish();
				}else 
					Toast.makeText(getApplicationContext(),jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	//重写返回键点击事件
	@Override
	public void onBackPressed() {
		//跳转
		Intent intent_toHomepage = new Intent(LoginActivity.this,MainActivity.class);
		// Back always lands on MainActivity and sends the refresh broadcast without the index
		// extra; super.onBackPressed then closes this screen.
		startActivity(intent_toHomepage);
		
		//返回首页后刷新数据
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
		super.onBackPressed();
	}
	
	
	/**
	 * Called after a successful login of either kind; it matches the back handling, except that
	 * the broadcast carries index 3 for the receiver.
	 */
	public void huiyuanzhongxin(){
		finish();
		
		//跳转
		Intent intent_toHomepage = new Intent(LoginActivity.this,MainActivity.class);
		startActivity(intent_toHomepage);
		
		//返回首页后刷新数据
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
		
	}
	
	
	/**
	 * Set by the login button and read later in OnMessageResponse; both stay null until that
	 * button is pressed in this instance.
	 */
	String passWord;
	String phoneNumber;
}
