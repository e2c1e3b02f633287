/*
 * First step of changing the phone number: it shows the stored number masked, requests a code for
 * it, and checks the code the user types. The number comes from the "user" preferences in init.
 * The getPin tap starts a countdown on the button, shows a dialog and posts Server2.SMS_CODE; the
 * Next tap posts Server2.CHECK_VERIFY. Both replies reach the same OnMessageResponse, which tells
 * them apart by url and opens Me_setting8Activity only after a successful check. The menu row,
 * bottom-menu actions and keyboard-hiding touch listener work as in the password screen.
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
 * 修改手机号1
 */
public class Me_setting7Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    protected PushData pushData;

    //header部分
    private LinearLayout layout6;
    private LinearLayout Next;

    //菜单部分
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxidzf;
    private LinearLayout shouyesx;
    private LinearLayout huiyuanzhongxin;
    /**
     * Tracks whether xiaoxixx is shown. It starts false, matching the GONE set in init.
     */
    boolean flag = false;

    private TextView phoneDetail;
    private TextView getPin;
    private EditText Pin;
    private String pinString;
    /**
     * Read once in init from the "user" preferences and sent unchanged in both the code request
     * and the check. It is "" when no number has been stored.
     */
    private String phone_number;
    private String phone_front;
    private String phone_behind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting7);

        // A touch on the root view hides the keyboard. When no view has focus, the touch is left
        // unconsumed.
        findViewById(R.id.settings7).setOnTouchListener(new View.OnTouchListener() {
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

        init();
    }

    private void init(){

        layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
        layout6.setOnClickListener(this);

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
        Next = (LinearLayout)findViewById(R.id.Next);
        Next.setOnClickListener(this);

        phoneDetail = (TextView)findViewById(R.id.phoneDetail);
        Pin = (EditText)findViewById(R.id.Pin);
        getPin = (TextView)findViewById(R.id.getPin);
        getPin.setOnClickListener(this);
        //获取手机号信息
        SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
        // With the default "", the masking below is skipped and phoneDetail keeps whatever text
        // the layout gives it.
        phone_number= settings.getString("phone_number", "");

        if(phone_number!=null &&!phone_number.equals("")){
            // Masking keeps characters 0–2 and 7–10, so the stored value needs at least 11
            // characters. For 13812345678 the text reads 138****5678.
            phone_front = phone_number.substring(0,3).trim();
            phone_behind = phone_number.substring(7,11).trim();
            phoneDetail.setText("您的手机号码是：" + phone_front +"****"+phone_behind);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linearlayout_aboutus_back:
                finish();
                break;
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
                // The countdown is built with 60000 ms in total and 1000 ms steps on getPin. A new
                // TimeCountUtil is created on every tap.
                TimeCountUtil time = new TimeCountUtil(Me_setting7Activity.this,60000,1000,getPin);
                // Each tap sets the gray background; nothing in this class sets it back.
                getPin.setBackgroundResource(R.drawable.corners_bg_gray);
                time.start();
                pushData = PushData.getInstance();
                JSONObject params = new JSONObject();
                Log.e("phone_number-------",phone_number);
                try {
                    params.put("phone_number", phone_number);
                    params.put("auth_data", "AUTH_DATA_PLACEHOLDER");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // tankuang shows its dialog before the request goes out, so the dialog appears
                // whatever the request's outcome.
                tankuang();
                pushData.httpClientPostSendWithToken(params, Constant.Server2.SMS_CODE, Me_setting7Activity.this);
                break;
            case R.id.Next:
                pinString = Pin.getText().toString();
                // Exactly four characters pass: "1234" is sent, while "123" or "12345" gets the
                // toast.
                if(pinString.equals("")|| pinString.length() != 4){
                    Toast.makeText(getApplicationContext(), "验证码输入不正确", Toast.LENGTH_SHORT).show();
                }else{
                    pushData = PushData.getInstance();
                    JSONObject params2 = new JSONObject();
                    try {
                        params2.put("phone_number", phone_number);
                        params2.put("verify_code", pinString);
                    } catch (JSONException e) {e.printStackTrace();}
                    // The check is sent for the stored phone_number together with the typed code.
                    // No number typed by the user is involved.
                    pushData.httpClientPostSendWithToken(params2, Constant.Server2.CHECK_VERIFY, Me_setting7Activity.this);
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
        // A null reply is dropped with no message. Success on SMS_CODE does nothing more. A
        // non-"200" code from either request shows the server's message.
        if(jo!=null){
            if (jo.getString("code").equals("200")) {
                // Me_setting8Activity starts without an is_check extra, so it reads false and
                // later submits to PROFILEPHONE. This activity stays on the stack beneath it.
                if(url.equals(Constant.Server2.CHECK_VERIFY)){
                    //跳转到设置手机号码页
                    startActivity(new Intent(this,Me_setting8Activity.class));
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
        // Finishes, reopens MainActivity and sends the MY_BROADCAST action with an index extra of
        // 3. huidaoshouye sends the same broadcast without the index.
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
        // The dialog text is fixed and does not use phone_number. The positive button only
        // dismisses the dialog.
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
