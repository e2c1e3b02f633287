/*
 * Lets the user set a new password. The Submit tap reads the password field and rejects anything
 * shorter than six characters. Otherwise it posts the password through PushData to
 * Server1.PROFILEPASSWORD and passes this activity as the BusinessResponse. OnMessageResponse then
 * either shows a toast, or finishes and brings Me_setting4Activity forward. The screen also has a
 * collapsible menu row toggled through flag, and two bottom-menu actions that finish, open
 * MainActivity and send a broadcast.
 */
package com.evrilix.app.core.ui.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 */
public class Me_setting6Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    protected PushData pushData;

    //titile左返回
    private LinearLayout goBack;

    //密码输入
    private EditText passWord;
    private LinearLayout Submit;
    private String password;

    //菜单项
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxidzf;
    private LinearLayout shouyesx;
    private LinearLayout huiyuanzhongxin;
    /**
     * Tracks whether xiaoxixx is shown. It starts false to match the GONE that init sets, and each
     * tap on linearlayout_cardmanage_more flips both together.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting6);

        // Any touch on the root layout hides the keyboard for the focused view. With nothing
        // focused it returns false, so the touch passes on. Otherwise the result of
        // hideSoftInputFromWindow, which is true when a keyboard was hidden, decides whether the
        // touch is consumed.
        findViewById(R.id.settings6).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 获取输入法管理器
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(),0);
            }
        });

        // init must run after setContentView, because every findViewById in it looks up views of
        // me_setting6.
        init();
    }

    private void init(){
        goBack = (LinearLayout) findViewById(R.id.goBack);
        goBack.setOnClickListener(this);

        passWord = (EditText)findViewById(R.id.passWord);
        Submit = (LinearLayout) findViewById(R.id.Submit);
        Submit.setOnClickListener(this);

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
            case R.id.goBack:
                finish();
                break;
            case R.id.Submit:
                password = passWord.getText().toString();
                // A length below 6 is rejected: "abc12" (5 characters) shows the toast, while
                // "abc123" (6) is sent. The empty string falls into the same branch.
                if(password.equals("") ||password.length() <6){
                    Toast.makeText(getApplicationContext(), "密码最少6位", Toast.LENGTH_SHORT).show();
                }else{
                    pushData = PushData.getInstance();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("password", password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply arrives in this activity's OnMessageResponse with url set to
                    // PROFILEPASSWORD.
                    pushData.httpClientPostSendWithToken(params, Constant.Server1.PROFILEPASSWORD, Me_setting6Activity.this);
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
        // A null reply is reported as a network error. A reply whose code is anything but "200"
        // shows the server's message field. getString throws JSONException if code or message is
        // missing.
        if (jo == null) {
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            return;
        } else if (!jo.getString("code").equals("200")) {
            Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        // On success this screen finishes and Me_setting4Activity starts with
        // FLAG_ACTIVITY_CLEAR_TOP. If an instance of it already exists in the task, the activities
        // above it are cleared and it comes to the top.
        finish();
        Intent intent =new Intent(this,Me_setting4Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /*
    ***
    *底部菜单项点击跳转函数
    ***/
    public void huiyuanzhongxin(){
        // finish only schedules this activity's removal, so the startActivity and sendBroadcast
        // after it still take effect. This method differs from huidaoshouye only in the index
        // extra of 3 on the broadcast.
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
}
