/*
 * Lets the user change the nickname and offers the shared shortcut rows. Save reads the text field
 * into the nickname field and, when it is not empty, posts it through the PushData singleton with
 * this activity as the callback. OnMessageResponse later reads that same stored nickname, writes
 * it to the "user" preferences and the App user, then closes the page. Delete empties the field,
 * and xiaoxidzf opens Me_setting2Activity. The xxxy row toggles the xiaoxixx panel, while shouyesx
 * and huiyuanzhongxin close this page, reopen MainActivity and send a broadcast.
 */
package com.evrilix.app.pages.user.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_setting10Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout6, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
    private EditText nickName;
    private ImageView Delete;
    private LinearLayout Save, xxxy;
    private String nickname;//昵称
    protected PushData pushData;
    /**
     * Tracks whether xiaoxixx is shown. It starts false because onCreate hides the panel, and each
     * xxxy click flips the flag and the visibility together.
     */
    boolean flag = false;
    private App app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting10);
        // Any touch on the setting10 root hides the soft keyboard. With no focused view the
        // listener returns false, so the touch passes on. Otherwise it returns whether the
        // keyboard was hidden, and a true result consumes the event.
        findViewById(R.id.setting10).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        app = (App)getApplication();
        layout6 = (LinearLayout) findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
        nickName = (EditText) findViewById(R.id.nickName);//昵称
        Delete = (ImageView) findViewById(R.id.Delete);
        Delete.setOnClickListener(this);
        Save = (LinearLayout) findViewById(R.id.Save);
        Save.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.xxxy);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xxxy:
                if(!flag){
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                }else{
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.layout6:
                finish();
                break;
            case R.id.Delete://清除输入框数据
                nickName.setText("");
                break;
            case R.id.Save://保存输入框数据-》修改昵称
                // Kept in a field rather than a local because OnMessageResponse stores this exact
                // value once the server accepts it; a later Save overwrites it.
                nickname = nickName.getText().toString();
                // Only the exact empty string is refused; text made only of spaces is sent as it
                // is.
                if (!nickname.equals("")) {
                    pushData = PushData.getInstance();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("nickname", nickname);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pushData.httpClientSendWithToken(params, Constant.PROFILENICKNAME, this);
                } else {
                    Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.xiaoxidzf://消息推送
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx://首页刷新
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin://会员中心刷新
                huiyuanzhongxin();
                break;
        }
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null response is treated as a network failure and leaves the page open with the typed
        // text intact.
        if (jo == null) {
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            // code is compared as a string. If the key is absent, getString throws JSONException,
            // which this method passes on to its caller.
            if (jo.getString("code").equals("200")) {
                SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                //实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // commit writes synchronously, so the preference is stored before the in-memory
                // user is updated and the page closes.
                editor.putString("nick_name",nickname);
                editor.commit();
                app.getUser_2().setNick_name(nickname);
                finish();
            } else {
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Closes this page, brings up MainActivity and broadcasts MY_BROADCAST with an index extra of
     * 3; huidaoshouye does the same without the index extra.
     */
    public void huiyuanzhongxin() {
        finish();
        //跳转到主界面的会员中心
        Intent intent_toHomepage = new Intent(this,
                MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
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
