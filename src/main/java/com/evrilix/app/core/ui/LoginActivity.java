/*
 * Signs a user in, either with phone number and password or through WeChat, and stores the
 * returned profile and token with DataRequest.saveValueByKey. Every request goes out through
 * DataRequest with the shared handler and a request code, and the handler sends each reply to
 * dataUpdate, which branches on that code. The WeChat path is a chain: 112 fetches the public
 * account info and opens WeChat authorization, a 1113 message carrying the authorization code
 * starts 113 to exchange it for tokens and a unionid, and 114 logs in with that unionid. Both
 * logins may end with 115, which adds a pending stored car. The static self field lets the handler
 * drop replies that arrive after the screen is gone.
 */
package com.evrilix.app.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.evrilix.app.core.bean.WxChatLoginBean;
import com.evrilix.app.core.bean.WxInfoBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.mine.BoundPhoneActivity;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private EditText edittext_activity_login_phonenumber;
	private EditText edittext_activity_login_password;
	private TextView textview_activity_login_forget_password;
	private TextView textview_activity_login_login;
	private ImageView imageview_activity_login_wxlogin;
	private TextView textview_activity_login_registered;
	private IWXAPI api;//微信api
	
	/**
	 * Current instance, set in setContentView and cleared in onDestroy; the handler and the
	 * request helpers use it as their Context, and a null value tells the handler the screen is
	 * gone.
	 */
	public static LoginActivity self;

	@Override
	protected void onDestroy() {
		// Clears self only when it still points here, because a newer LoginActivity, such as the
		// one started on a token error, may already have replaced it.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Receives every reply for this screen, with the request code in what and the parsed reply in
	 * obj.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Drops replies that arrive after onDestroy, so no toast or new screen is started from
			// a dead activity.
			if (self == null) {
				return;
			}
			// Hides the loading view before branching; the 1113 path shows it again in
			// getAccess_token.
			closeLoading();
			// Code 1113 is not a server reply: obj is the WeChat authorization code string, which
			// starts the token exchange.
			if(msg.what==1113){
				getAccess_token((String) msg.obj);
			}else{
				// isToken is true only when a token is already stored, so a token-error reply
				// forces a fresh login only for a user who had one.
				if(DataRequest.getValueByKey(self, "token").equals("")) {
					dataUpdate(msg.obj,msg.what,false);
				}else {
					dataUpdate(msg.obj,msg.what,true);
				}
			}
			
		};
	};
	
	/**
     * 在应用中接入微信SDK
     * @return void
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例  
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);  
        // 将应用的appId注册到微信  
        api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login);
		// Set here rather than in onCreate so it is ready before the touch listener and regToWx
		// below use it.
		self = LoginActivity.this;
		// Touching the root view hides the soft keyboard.
		findViewById(R.id.view_activity_login).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = false;
				try {
					 InputMethodManager imm = (InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE);
		             // If no view has focus, getCurrentFocus returns null; the exception is caught
		             // and b stays false, so the touch is not consumed.
		             b = imm.hideSoftInputFromWindow(self.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return b;
			}
		});
		regToWx();//在应用中接入微信SDK
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(R.string.str_activity_login_login));
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		edittext_activity_login_phonenumber = (EditText) findViewById(R.id.edittext_activity_login_phonenumber);
		edittext_activity_login_password = (EditText) findViewById(R.id.edittext_activity_login_password);
		textview_activity_login_forget_password = (TextView) findViewById(R.id.textview_activity_login_forget_password);
		textview_activity_login_forget_password.setOnClickListener(this);
		textview_activity_login_login = (TextView) findViewById(R.id.textview_activity_login_login);
		textview_activity_login_login.setOnClickListener(this);
		imageview_activity_login_wxlogin = (ImageView) findViewById(R.id.imageview_activity_login_wxlogin);
		imageview_activity_login_wxlogin.setOnClickListener(this);
		textview_activity_login_registered = (TextView) findViewById(R.id.textview_activity_login_registered);
		textview_activity_login_registered.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		JPushInterface.getRegistrationID(getApplicationContext());
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void setMoreAction() {
		
	}
	
	/**
	 * 获取用户access_token
	 * @return void
	 */
	private void getAccess_token(String code) {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs=new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs.add(new OBasicNameValuePair("appid", "YOUR_WX_APP_ID"));
		// The secret is the one stored by the 112 reply, so this exchange only works after that
		// step has completed.
		basicNameValuePairs.add(new OBasicNameValuePair("secret", DataRequest.getValueByKey(self, "publicNum_secret")));
		basicNameValuePairs.add(new OBasicNameValuePair("code", code));
		basicNameValuePairs.add(new OBasicNameValuePair("grant_type", "authorization_code"));
		Type type = new TypeToken<List<WxChatLoginBean>>() {
		}.getType();
		// The URL is used as is, without the stored serverIp prefix that the other requests add;
		// the reply comes back as code 113.
		DataRequest.dataRequestForGet(HttpRequestURL.Server1.Wechat.GetAccesstokenOpenid, basicNameValuePairs, handler, 113,type,WxChatLoginBean.class);
	}
	
	/**
	 * 微信登录
	 * @return void
	 */
	private void wx_login(){
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs=new ArrayList<OBasicNameValuePair>();
		// user_unionid was stored by the 113 reply just before this call.
		basicNameValuePairs.add(new OBasicNameValuePair("wechat_unionid", DataRequest.getValueByKey(self, "user_unionid")));
		basicNameValuePairs.add(new OBasicNameValuePair("device", JPushInterface.getRegistrationID(this)));
		basicNameValuePairs.add(new OBasicNameValuePair("platform_type", "1"));
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
		Type type = new TypeToken<List<UserBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Wechat.WechatLogin, basicNameValuePairs, handler, 114,type,UserBean.class);
	}
	
	@Override
	public void onClick(View v) {
		// Back closes the screen. Forgot password opens a plain screen. Register opens a screen
		// for a result, with request 1.
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_activity_login_forget_password:
			Intent intent_forget = new Intent(this, ForgetActivity.class);
			startActivity(intent_forget);
			break;
		case R.id.textview_activity_login_login:
			String phone_number = edittext_activity_login_phonenumber.getText().toString();
			String password = edittext_activity_login_password.getText().toString();
			// Checks run in order: the number must be non-empty and exactly 11 characters, then
			// the password must be non-empty. For example, "12345" has length 5 and gets the
			// format toast, and no request is sent.
			if (!phone_number.equals("")) {
				if (phone_number.length() == 11) {
					if (!password.equals("")) {
						List<OBasicNameValuePair> basicNameValuePairs=new ArrayList<OBasicNameValuePair>();
						basicNameValuePairs.add(new OBasicNameValuePair("user_mobile", phone_number));
						basicNameValuePairs.add(new OBasicNameValuePair("user_password", password));
						basicNameValuePairs.add(new OBasicNameValuePair("device", JPushInterface.getRegistrationID(this)));
						basicNameValuePairs.add(new OBasicNameValuePair("platform_type", "1"));
						basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
						Type type = new TypeToken<List<UserBean>>() {
						}.getType();
						// Sends the phone login; the reply comes back as code 111.
						DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Auth.LOGIN, basicNameValuePairs, handler, 111,type,UserBean.class);
					}else {
						Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageview_activity_login_wxlogin:
			showLoading();
			Type type1 = new TypeToken<List<WxInfoBean>>() {
			}.getType();
			// Sends no parameters; the reply, code 112, carries the public account info that
			// starts the WeChat chain.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Wechat.GetPublicInfo, null, handler, 112,type1,WxInfoBean.class);
			break;
		case R.id.textview_activity_login_registered:
			Intent intent_registered = new Intent(this, RegisteredActivity.class);
			startActivityForResult(intent_registered, 1);
			break;
		default:
			break;
		}
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// resultCode 0 equals Activity.RESULT_CANCELED, so a cancelled child closes this screen as
		// well as one returning 1. Other codes, such as RESULT_OK (-1), leave it open.
		if (resultCode == 0) {
			finish();
		}
		if (resultCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Turns a reply into actions, checked in this order: a null code toasts the message; an empty
     * code or message is ignored; WxUnbound opens BoundPhoneActivity; a token error with a stored
     * token clears the token and opens a fresh LoginActivity; any other code but OK toasts the
     * message; OK with data is handled by request code.
     */
    private void dataUpdate(Object object,int what,boolean isToken){
		// The login itself has already stored its token before 115 is sent. For the add-car reply,
		// a null reply, a code other than "2000", or missing data still closes the screen with the
		// success toast.
		if (what==115 && (object==null || !"2000".equals(((MessageDataBean)object).getCode()) || ((MessageDataBean)object).getData()==null)) {
			finish();
			Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
		}else {
			MessageDataBean messageDataBean = (MessageDataBean)object;
			// A null reply for any code other than 115 is ignored, leaving the screen as it was.
			if (messageDataBean!=null) {
				if (messageDataBean.getCode()==null) {
					Toast.makeText(self,messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					if (messageDataBean.getCode()==null||messageDataBean.getCode().equals("")||messageDataBean.getMessage()==null||messageDataBean.getMessage().equals("")) {

					}else {
						if (Integer.parseInt(messageDataBean.getCode())==ServerResponseCode.WxUnbound) {
							Intent intent = new Intent(self,BoundPhoneActivity.class);
							// Request code 0 ties the child's result to onActivityResult, which
							// closes this screen on result 0 or 1.
							startActivityForResult(intent,0);
						}else {
							if(isToken&&(Integer.parseInt(messageDataBean.getCode())==ServerResponseCode.TokenError)){
								Toast.makeText(self,"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
								// Clears the stored token first, so the new LoginActivity starts
								// with isToken false.
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self,LoginActivity.class);
								intent.putExtra("isTokenError", true);
								self.startActivity(intent);
							}else{
								if (Integer.parseInt(messageDataBean.getCode())!=ServerResponseCode.OK) {
									Toast.makeText(self,messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
								}else {
									if (messageDataBean.getData()!=null) {
										switch (what) {
										case 111:
											UserBean userBean =(UserBean)messageDataBean.getData();
											// Stores the profile for the rest of the app; the
											// token saved here is the one the add-car request
											// below sends.
											DataRequest.saveValueByKey(self, "user_unionid", userBean.getUser_unionid());
											DataRequest.saveValueByKey(self, "user_nickname", userBean.getUser_nickname());
											DataRequest.saveValueByKey(self, "user_image", userBean.getUser_image());
											DataRequest.saveValueByKey(self, "user_mobile", userBean.getUser_mobile());
											DataRequest.saveValueByKey(self, "user_hasWechat", userBean.getUser_hasWechat());
											DataRequest.saveValueByKey(self, "user_register_date", userBean.getUser_register_date());
											DataRequest.saveValueByKey(self, "user_group", userBean.getUser_group());
											DataRequest.saveValueByKey(self, "token", userBean.getToken());
											DataRequest.saveValueByKey(self, "is_parallel_imports", userBean.getIs_parallel_imports());
											// A stored car_category_id means a car was chosen
											// before login. It is posted with the new token as
											// code 115, and the screen closes only when that reply
											// arrives. With no stored car, login ends here.
											if(!DataRequest.getValueByKey(self, "car_category_id").equals("")) {
												showLoading();
												List<OBasicNameValuePair> basicNameValuePairs_orderlist=new ArrayList<OBasicNameValuePair>();
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_id", DataRequest.getValueByKey(self, "car_category_id")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_mileage", DataRequest.getValueByKey(self, "mileage")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_buy_time", DataRequest.getValueByKey(self, "time")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_isdefault", DataRequest.getValueByKey(self, "isDefault")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
												Type type_orderlist = new TypeToken<List<ResponseTokenBean>>() {}.getType();
												DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Garage.AddCar, basicNameValuePairs_orderlist, handler, 115,type_orderlist,ResponseTokenBean.class);
											}else {
												finish();
												Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
											}
											break;
										case 112:
											WxInfoBean wxinfoBean = (WxInfoBean) messageDataBean.getData();
											DataRequest.saveValueByKey(self, "publicNum_appid", wxinfoBean.getPublicNum_appid());
											// Stores the secret that getAccess_token will send
											// when WeChat returns the authorization code.
											DataRequest.saveValueByKey(self, "publicNum_secret", wxinfoBean.getPublicNum_secret());
											// Asks the WeChat app for user-info authorization. The
											// code comes back later as a 1113 message, not in this
											// reply.
											SendAuth.Req req = new SendAuth.Req();
											req.scope = "snsapi_userinfo";
											req.state = "yichepei_login";
											api.sendReq(req);
											break;
						    			case 113:
						    				WxChatLoginBean wxchatloginBean = (WxChatLoginBean) messageDataBean.getData();
						    				DataRequest.saveValueByKey(self, "access_token", wxchatloginBean.getAccess_token());
											DataRequest.saveValueByKey(self, "expires_in", wxchatloginBean.getExpires_in());
											DataRequest.saveValueByKey(self, "openid", wxchatloginBean.getOpenid());
											DataRequest.saveValueByKey(self, "refresh_token", wxchatloginBean.getRefresh_token());
											DataRequest.saveValueByKey(self, "scope", wxchatloginBean.getScope());
											// The unionid saved here is what wx_login sends as
											// wechat_unionid.
											DataRequest.saveValueByKey(self, "user_unionid", wxchatloginBean.getUnionid());
											wx_login();
											break;
						    			case 114:
						    				// Stores the same profile fields as the phone login,
						    				// but without is_parallel_imports.
						    				UserBean userBean2 =(UserBean)messageDataBean.getData();
											DataRequest.saveValueByKey(self, "user_unionid", userBean2.getUser_unionid());
											DataRequest.saveValueByKey(self, "user_nickname", userBean2.getUser_nickname());
											DataRequest.saveValueByKey(self, "user_image", userBean2.getUser_image());
											DataRequest.saveValueByKey(self, "user_mobile", userBean2.getUser_mobile());
											DataRequest.saveValueByKey(self, "user_hasWechat", userBean2.getUser_hasWechat());
											DataRequest.saveValueByKey(self, "user_register_date", userBean2.getUser_register_date());
											DataRequest.saveValueByKey(self, "user_group", userBean2.getUser_group());
											DataRequest.saveValueByKey(self, "token", userBean2.getToken());
											if(!DataRequest.getValueByKey(self, "car_category_id").equals("")) {
												showLoading();
												List<OBasicNameValuePair> basicNameValuePairs_orderlist=new ArrayList<OBasicNameValuePair>();
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_id", DataRequest.getValueByKey(self, "car_category_id")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_mileage", DataRequest.getValueByKey(self, "mileage")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_buy_time", DataRequest.getValueByKey(self, "time")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_isdefault", DataRequest.getValueByKey(self, "isDefault")));
												basicNameValuePairs_orderlist.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
												Type type_orderlist = new TypeToken<List<ResponseTokenBean>>() {}.getType();
												DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Garage.AddCar, basicNameValuePairs_orderlist, handler, 115,type_orderlist,ResponseTokenBean.class);
											}else {
												finish();
												Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
											}
						    				break;
										case 115:
											ResponseTokenBean chooseCarTypeFristBean = (ResponseTokenBean) messageDataBean.getData();
											// Replaces the stored token with the one returned by
											// the add-car call before closing.
											DataRequest.saveValueByKey(self, "token", chooseCarTypeFristBean.getToken());
											finish();
											Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
											break;
										default:
											break;
										}
									}
								}
							}
						}
					}
				}
			}
				
		}
    }
}
