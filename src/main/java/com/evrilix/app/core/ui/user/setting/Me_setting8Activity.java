/*
 * Second step of the phone-number change, also used to bind a phone after login. The user types a
 * new number, requests a code for it, and submits the number and code. The is_check extra set by
 * the caller decides whether Submit posts to Server3.PHONE or Server1.PROFILEPHONE, and
 * OnMessageResponse branches on the same url. Either success stores the number under phone_number
 * in the "user" preferences, which Me_setting7Activity reads. The Server3.PHONE path also reports
 * the JPush registration ID through a BIND_CHECK request followed by BIND.
 */
package com.evrilix.app.core.ui.user.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CustomDialog;
import com.evrilix.app.core.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号2
 */
public class Me_setting8Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    protected PushData pushData;

    //头部返回
    private LinearLayout goBack;
    //输入手机号码
    private EditText phoneNumber;
    //获取验证码按钮
    private TextView getPin;
    //输入验证码
    private EditText Pin;
    /**
     * Holds the number text read at the most recent getPin or Submit tap. OnMessageResponse stores
     * this value, so a getPin tap with a different number before the reply arrives changes what is
     * saved.
     */
    private String phonenumberString;
    private String pinString;

    private LinearLayout Submit;

    //菜单部分
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxidzf;
    private LinearLayout shouyesx;
    private LinearLayout huiyuanzhongxin;
    boolean flag = false;

    //为true时提交到登陆绑定手机号接口，否则提交到修改手机号接口
    private boolean is_check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting8);

        //点击非编辑框部分隐藏软键盘
        findViewById(R.id.settings8).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 获取输入法管理器
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        pushData = PushData.getInstance();
        init();

        //点击修改和登陆操作
        is_check = getIntent().getBooleanExtra("is_check", false);

    }
    private void init(){
        goBack = (LinearLayout)findViewById(R.id.goBack);
        goBack.setOnClickListener(this);

        xxxy = (LinearLayout)findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout)findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout)findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout)findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin = (LinearLayout)findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        phoneNumber = (EditText)findViewById(R.id.phoneNumber);
        getPin = (TextView)findViewById(R.id.getPin);
        getPin.setOnClickListener(this);

        Pin = (EditText)findViewById(R.id.Pin);

        Submit = (LinearLayout) findViewById(R.id.Submit);
        Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linearlayout_cardmanage_more:
                if(!flag){
                    xiaoxixx.setVisibility(view.VISIBLE);
                    flag = true;
                }else{
                    xiaoxixx.setVisibility(view.GONE);
                    flag = false;
                }
                break;
            case R.id.getPin:
                phonenumberString = phoneNumber.getText().toString();
                // An empty input and any length other than 11 get separate toasts; for example,
                // "1381234567" (10 characters) gets the format toast. Only the length is checked,
                // not which characters are used.
                if(phonenumberString.equals("") ){
                    Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                }else if(phonenumberString.length() != 11){
                    Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                }else{
                    // The countdown runs 60000 ms in 1000 ms steps. Unlike Me_setting7Activity,
                    // the button background is not changed here.
                    TimeCountUtil time = new TimeCountUtil(Me_setting8Activity.this,60000,1000,getPin);
                    time.start();
                    pushData = PushData.getInstance();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("phone_number", phonenumberString);
                        params.put("auth_data", "AUTH_DATA_PLACEHOLDER");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tankuang();
                    pushData.httpClientPostSendWithToken(params, Constant.Server2.SMS_CODE, Me_setting8Activity.this);
                }

                break;
            case R.id.goBack:
                finish();
                break;
            case R.id.Submit:
                phonenumberString = phoneNumber.getText().toString();
                pinString =Pin.getText().toString();
                // When both fields are empty, only the phone-number toast shows, because the
                // else-if is reached only with a filled number. Neither length is checked on this
                // path.
                if(phonenumberString.equals("") || pinString.equals("")){
                    if(phonenumberString.equals("")){
                        Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    }
                    else if(pinString.equals("")){
                        Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    pushData = PushData.getInstance();
                    JSONObject params = new JSONObject();
                    try {
                        // The number goes under the key "phone" here, whereas the SMS_CODE request
                        // uses "phone_number".
                        params.put("phone", phonenumberString);
                        params.put("verify_code",pinString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same params go to either endpoint; only the url differs, and
                    // OnMessageResponse uses that url to pick its branch.
                    if(is_check){
                        pushData.httpClientPostSendWithToken(params, Constant.Server3.PHONE,Me_setting8Activity.this);
                    }else {
                        pushData.httpClientPostSendWithToken(params, Constant.Server1.PROFILEPHONE,Me_setting8Activity.this);
                    }
                }

                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply is ignored without a message. Any non-"200" code shows the server's message
        // whatever the url. A success on SMS_CODE matches neither branch and does nothing.
        if(jo!=null){
            if(jo.getString("code").equals("200")){
                if(url.equals(Constant.Server1.PROFILEPHONE)){
                    //修改手机号
                    SharedPreferences UserInfo = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor is_editor = UserInfo.edit();
                    is_editor.putString("phone_number", phonenumberString);
                    // commit writes synchronously before finish, so a later read of phone_number
                    // from "user" sees the new number.
                    is_editor.commit();
                    finish();
                }
                else if(url.equals(Constant.Server3.PHONE)){
                    //登陆
                    final SharedPreferences UserInfo = getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor is_editor = UserInfo.edit();
                    is_editor.putString("phone_number",phonenumberString);
                    is_editor.commit();

                    //极光RegistrationID，在登陆后绑定手机号前
                    pushData = PushData.getInstance();
                    JSONObject params_jpush = new JSONObject();
                    String device_token = JPushInterface.getRegistrationID(getApplicationContext());
                    try {
                        params_jpush.put("platform_type", "1");
                        params_jpush.put("device_token", device_token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This anonymous callback, not the activity, receives the BIND_CHECK reply, so
                    // that reply never enters the url branches above.
                    pushData.httpClientPostSendWithToken(params_jpush, Constant.Server2.BIND_CHECK, new BusinessResponse() {
                        @Override
                        public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
                            if(jo != null){
                                Log.e("1.5版绑定手机号",jo.toString());
                                // BIND is posted only when BIND_CHECK answers code "200" with
                                // bind_status "0"; any other status ends the chain. getString
                                // throws JSONException if bind_status is missing.
                                if(jo.getString("code")
                                        .equals("200")
                                        &&jo.getString("bind_status").equals("0")){
                                    //绑定手机号
                                    JSONObject params_bind = new JSONObject();
                                    String device_token = JPushInterface.getRegistrationID(getApplicationContext());
                                    try {
                                        params_bind.put("device_token", device_token);
                                        params_bind.put("platform_type", "1");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The BIND reply goes to an empty callback, so its outcome is
                                    // neither checked nor shown.
                                    pushData.httpClientPostSendWithToken(params_bind, Constant.Server2.BIND, new BusinessResponse() {
                                        @Override
                                        public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

                                        }
                                    });
                                }
                            }
                        }
                    });

                    // finish runs right after BIND_CHECK is sent, not after the chain completes.
                    // The callbacks use only pushData and getApplicationContext.
                    finish();
                }

            }else{
                Toast.makeText(this,jo.getString("message"),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /*
  ***
  *底部菜单项点击跳转函数
  ***/
    public void huiyuanzhongxin(){
        // Finishes, opens MainActivity and broadcasts MY_BROADCAST with an index extra of 3.
        // huidaoshouye sends the same broadcast without the index.
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index",3);
        sendBroadcast(intent);
    }
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    //语音短信的自定义弹框
    public void tankuang(){
        // Same fixed dialog as in Me_setting7Activity. It is shown before the SMS_CODE request,
        // and its text does not use the typed number.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }
}
