/*
 * Signs a user in either with a phone number and password posted to the LOGIN endpoint, or through
 * a WeChat OAuth exchange. Every PushData request passes this activity, or an inline handler, as
 * the BusinessResponse, so OnMessageResponse branches on the request URL. The WeChat chain starts
 * in init when the extra ss is "2": shuju_weixin fetches app credentials, OnMessageResponse then
 * calls fasong_weixin, which exchanges the code and hands its result to getUserInfoByUnionId,
 * whose answer returns to OnMessageResponse. Each successful login stores the user in App and in
 * the "user" preferences file, and updates the PushData token.
 */
package com.evrilix.app.core.ui.user;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.User;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting8Activity;
import com.evrilix.app.core.util.PushData;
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

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener,
        BusinessResponse {
    private LinearLayout zhuce, fanhui, lianhedenglu;
    private EditText phone_number, pwd;
    private TextView forgot;
    private Button loginBtn;
    /**
     * Captured from the two EditTexts only when loginBtn is clicked; the password-login branch of
     * OnMessageResponse saves this phoneNumber rather than rereading the field.
     */
    String phoneNumber, passWord;
    private App app;
    private SharedPreferences mySharedPreferences;
    /**
     * Passed to setResult after a successful password login, together with the nick_name extra.
     */
    final int RESULT_CODE = 101;
    protected PushData pushData;
    private ImageView weixindenglu;
    private IWXAPI api;
    private String goods_id_;
    /**
     * Taken from the launch intent in init; only the value "2" starts the WeChat login chain.
     */
    private String ss;
    /**
     * WeChat authorization code from the launch intent; both fasong_weixin and the urls string
     * append it to the access-token query.
     */
    private String code;

    /**
     * APPID and SECRET are filled in only by the WEIXINAPPLOGIN_WECHAT response.
     */
    private String APPID;
    private String SECRET;
    private String urls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.xxx4);
         pushData = PushData.getInstance();


        // Touching the root layout hides the soft keyboard; the boolean from
        // hideSoftInputFromWindow becomes the touch-consumed flag, and with no focused view the
        // touch passes through unhandled.
        findViewById(R.id.loginlayout).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus
                        .getWindowToken(), 0);
            }

        });

        app = (App) getApplication();
        init();

    }

    /**
     * Binds the views, prefills the credentials from preferences and, for a WeChat relaunch,
     * starts the server exchange at once.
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
        // The "user" file is the one the success branches of OnMessageResponse write, so a
        // previous login refills both fields; a missing key gives an empty field.
        mySharedPreferences = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        String phonenumber_ = mySharedPreferences
                .getString("phone_number", "");
        String pwdStr = mySharedPreferences.getString("pwd", "");
        phone_number.setText(phonenumber_);
        pwd.setText(pwdStr);

        weixindenglu = (ImageView) findViewById(R.id.weixindenglu);
        weixindenglu.setOnClickListener(this);
        // The IWXAPI created here is reused by the weixindenglu click, which registers the same
        // app id before sending.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        Intent intent = getIntent();
         ss = intent.getStringExtra("ss");
        code = intent.getStringExtra("code");

        // Because the literal is the receiver, a missing ss extra (null) simply skips the WeChat
        // chain.
        if("2".equals(ss)){
            shuju_weixin();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:

                // finish only schedules the activity to close, so the MainActivity start and
                // broadcast below still run.
                finish();
                // 跳转到homepage页面
                Intent intent_toHomepage1 = new Intent(LoginActivity.this,
                        MainActivity.class);
                startActivity(intent_toHomepage1);
                // The same custom broadcast is sent by onBackPressed and huiyuanzhongxin; only
                // huiyuanzhongxin adds an index extra.
                Intent intent2 = new Intent("android.intent.action.MY_BROADCAST");
                intent2.putExtra("msg", "hello receiver.");
                sendBroadcast(intent2);
                break;
            case R.id.zhuce:
                startActivity(new Intent(LoginActivity.this, RegsterActivity.class));
                break;
            case R.id.forgot:
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                break;
            case R.id.loginBtn:

                phoneNumber = phone_number.getText().toString();
                passWord = pwd.getText().toString();
                Log.e("phoneNumber", phoneNumber);

                // Each empty-field case shows one toast and breaks; with both fields empty only
                // the account message appears, because the first check breaks out before the
                // second.
                if (!phoneNumber.equals("") && !passWord.equals("")) {

                    JSONObject  params=new JSONObject();

                    // The catch only prints the trace; the request below is sent with whatever
                    // fields were added.
                    try {
                        params.put("phone_number", phoneNumber);
                        params.put("password", passWord);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The reply arrives in OnMessageResponse under Constant.Server3.LOGIN.
                    PushData.getInstance().httpClientPostSendWithToken(params, Constant.Server3.LOGIN, this);

                } else {
                    if (phoneNumber.equals("")) {
                        Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    if (passWord.equals("")) {
                        Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }

                }
                break;

            case R.id.weixindenglu:

				api.registerApp("YOUR_WECHAT_APP_ID");
				// Asks the WeChat client for a user-info authorization with the given state
				// string; this activity then closes without waiting for a result.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "yichepei_login";
				api.sendReq(req);
                    finish();
                break;

        }

    }

    /**
     * Posts an empty body; the response, handled under WEIXINAPPLOGIN_WECHAT, supplies APPID,
     * SECRET and a token.
     */
    public void shuju_weixin(){
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        //调用pushData发送请求
        pushData.httpClientPostSendWithToken(params, Constant.Server3.WEIXINAPPLOGIN_WECHAT, this);

    }

    /**
     * Calls the WeChat OAuth access-token endpoint directly with the launch code, outside
     * PushData, so the result comes back through the anonymous handler rather than
     * OnMessageResponse.
     */
    public void fasong_weixin(){
        String getWeiXinOpenIdUrl ="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getWeiXinOpenIdUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                String result = new String(responseBody);

                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // getString throws when a key is absent, so a reply lacking openid,
                    // access_token or unionid falls into the catch and shows the failure toast
                    // instead of calling the server.
                    String openId=object.getString("openid");
                    String accessToken=object.getString("access_token");
                    String unionid=object.getString("unionid");
                    getUserInfoByUnionId(unionid,openId,accessToken);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the unionid as weixin_code along with the token and openid; the reply is handled in
     * the WEIXINAPPLOGIN_USER branch of OnMessageResponse.
     */
    public void getUserInfoByUnionId(String unionId,String openId,String accessToken){
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        try {
            params.put("weixin_code",unionId);
            params.put("access_token",accessToken);
            params.put("openid",openId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //调用pushData发送请求
        pushData.httpClientPostSendWithToken(params, Constant.Server3.WEIXINAPPLOGIN_USER, this);

    }

    /**
     * A null jo gives a toast in every branch; otherwise a missing code, message or user key
     * throws JSONException out of this method.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.equals(Constant.Server3.LOGIN)) {
            if (jo == null) {
                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            } else {
                if (url.equals(Constant.Server3.LOGIN)) {

                    // Three outcomes: code "200" stores the user and binds the push device, code
                    // "30004" opens Me_setting8Activity with is_check set to true, and anything
                    // else shows the server message.
                    if (jo.getString("code").equals("200")) {
                        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
                                .show();

                        JSONObject j = jo.getJSONObject("user");
                        // 此处解析user_id
                        String user_id = j.getString("user_id");
                        String nick_name = j.getString("nick_name");
                        String avatar = j.getString("avatar"); // 获取头像url
                        String sex = j.getString("sex");
                        // Defaults to "0" when the user object has no wechat key.
                        String wechat="0";
                        String token = jo.getString("token");
                        // The password login always replaces the PushData token and saves it under
                        // "token".
                        pushData.setToken(token);
                        if (j.has("wechat")) {
                            wechat = j.getString("wechat");
                        }
                        User user = new User();
                        user.setUser_id(user_id);
                        user.setNick_name(nick_name);
                        user.setSex(sex);
                        user.setAvatar(avatar);
                        // App's User takes the current field text, while preferences take
                        // phoneNumber captured at click time; both match unless the field changed
                        // during the request.
                        user.setPhone_number(phone_number.getText().toString());
                        user.setWechat(wechat);
                        app.setUser(user);
                        // 更新本地数据
                        mySharedPreferences = getSharedPreferences("user",
                                Activity.MODE_PRIVATE);
                        Editor editor = mySharedPreferences.edit();
                        editor.putString("user_id", user_id);
                        editor.putString("nick_name", nick_name);
                        editor.putString("sex", sex);
                        editor.putString("avatar", avatar); // 将头像url保存在本地
                        editor.putString("phone_number", phoneNumber);
                        editor.putString("wechat_",wechat);
                        editor.putString("token",token);

                        editor.commit();
                        Intent intent = new Intent();
                        intent.putExtra("nick_name", nick_name);
                        setResult(RESULT_CODE, intent);


                        // bindcheck only queues its request, so finish runs straight after it.
                        bindcheck();
                        finish();
                    }else if (jo.getString("code").equals("30004")){
                            Intent intent2 = new Intent(LoginActivity.this, Me_setting8Activity.class);
                            intent2.putExtra("is_check",true);
                            startActivity(intent2);
                          finish();


                    } else {
                        Toast.makeText(getApplicationContext(), jo.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }else if (url.equals(Constant.Server3.WEIXINAPPLOGIN_WECHAT)) {
            if (jo == null) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                // APPID and SECRET are required here; if either key is missing the method throws
                // before the token is checked.
                APPID = jo.getString("APPID");
                SECRET = jo.getString("SECRET");
                String token = jo.getString("token");
                // The token is persisted only when it differs from the one PushData holds; if
                // PushData has none (null), equals returns false and the new token is saved.
                if(!token.equals(pushData.getToken())){
                    pushData.setToken(token);
                    Editor editor = mySharedPreferences.edit();
                    editor.putString("token", token);
                    editor.commit();
                }

                urls ="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ APPID +"&secret="+ SECRET +"&code="+ code +"&grant_type=authorization_code";

                urls ="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ APPID +"&secret="+ SECRET +"&code="+ code +"&grant_type=authorization_code";

                // fasong_weixin builds its own query from the launch code, and this activity
                // closes right after the request is queued.
                fasong_weixin();
                finish();
                }

        }else if (url.equals(Constant.Server3.WEIXINAPPLOGIN_USER)) {
            if (jo == null) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                // Code "200" stores the user and opens MainActivity, code "30001" opens
                // WeiXindengluActivity, and any other code shows the server message.
                if (jo.getString("code").equals("200")) {
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
                            .show();

                    JSONObject j = jo.getJSONObject("user");
                    // 此处解析user_id
                    String token = jo.getString("token");
                    String user_id = j.getString("user_id");
                    String nick_name = j.getString("nick_name");
                    // Inside this branch phone_number is a local String from the response,
                    // shadowing the EditText field of the same name.
                    String phone_number = j.getString("phoneNumber");
                    String avatar = j.getString("avatar"); // 获取头像url
                    String sex = j.getString("sex");
                    String wechat="0";
                    if (j.has("wechat")) {
                        wechat = j.getString("wechat");
                    }
                    User user = new User();
                    user.setUser_id(user_id);
                    user.setNick_name(nick_name);
                    user.setSex(sex);
                    user.setAvatar(avatar);
                    user.setToken(token);
                    user.setPhone_number(phone_number);
                    user.setWechat(wechat);
                    app.setUser(user);
                    // 更新本地数据
                    mySharedPreferences = getSharedPreferences("user",
                            Activity.MODE_PRIVATE);
                    Editor editor = mySharedPreferences.edit();
                    editor.putString("user_id", user_id);
                    editor.putString("nick_name", nick_name);
                    editor.putString("sex", sex);
                    editor.putString("avatar", avatar); // 将头像url保存在本地
                    editor.putString("phone_number", phone_number);
                    editor.putString("pwd", passWord);
                    editor.putString("wechat_",wechat);
                    // Same rule as the credentials branch: the token goes to PushData and
                    // preferences only when it changed, while the User object always receives it.
                    if(!token.equals(pushData.getToken())){
                        pushData.setToken(token);
                        editor.putString("token", token);
                    }

                    editor.commit();
                    huiyuanzhongxin();
                    finish();
                } else if (jo.getString("code").equals("30001")){
                    Intent intent2 = new Intent(LoginActivity.this, WeiXindengluActivity.class);

                    startActivity(intent2);
                    finish();


                }else {
                    Toast.makeText(getApplicationContext(), jo.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     *  绑定查询
     */
    public void bindcheck(){
        // Posts platform_type "1" with the JPush registration ID to BIND_CHECK; only a reply with
        // code "200" and bind_status "0" leads to a BIND request with the same two fields, whose
        // reply is ignored, and a null reply does nothing.
        pushData = PushData.getInstance();
        JSONObject  params_jpush=new JSONObject();
        String device_token=JPushInterface.getRegistrationID(getApplicationContext());
        try {
            params_jpush.put("platform_type", "1");
            params_jpush.put("device_token", device_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params_jpush,
                Constant.Server2.BIND_CHECK,
                new BusinessResponse() {

                    @Override
                    public void OnMessageResponse(String url,
                                                  final JSONObject jo) throws JSONException {
                        if (jo == null) {

                        } else if (jo.getString("code").equals("200")) {
                            if (jo.getString("bind_status").equals("0")) {
                                JSONObject  params_bind=new JSONObject();
                                String device_token=JPushInterface.getRegistrationID(getApplicationContext());
                                try {
                                    params_bind.put("device_token", device_token);
                                    params_bind.put("platform_type", "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pushData.httpClientPostSendWithToken(params_bind,
                                        Constant.Server2.BIND,
                                        new BusinessResponse() {

                                            @Override
                                            public void OnMessageResponse(
                                                    String url,
                                                    final JSONObject jo)
                                                    throws JSONException {
                                            }
                                        });
                            }


                        }
                    }
                });
    }



    /**
     * Opens MainActivity and sends the custom broadcast before super closes this activity, so back
     * never returns to whatever screen started the login.
     */
    @Override
    public void onBackPressed() {
        Intent intent_toHomepage = new Intent(LoginActivity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent2 = new Intent(
                "android.intent.action.MY_BROADCAST");
        intent2.putExtra("msg", "hello receiver.");
        sendBroadcast(intent2);
        super.onBackPressed();
    }
    /**
     * After a WeChat login, opens MainActivity and sends the broadcast with index 3; finish is
     * called first but does not stop the remaining statements.
     */
    public  void huiyuanzhongxin(){
        finish();
        // 跳转到homepage页面
        Intent intent_toHomepage = new Intent(LoginActivity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent2 = new Intent(
                "android.intent.action.MY_BROADCAST");
        intent2.putExtra("msg", "hello receiver.");
        intent2.putExtra("index", 3);
        sendBroadcast(intent2);

    }

}
