/*
 * Shows the stored phone number and the WeChat binding state, and links to further setting pages.
 * init reads the "user" preferences and creates the WeChat API object. doback reads the wechat_
 * key and, when it is "1", hides the tu image and changes the weixin_tv text. Because doback runs
 * in onCreate and again in each onResume, a value stored while this page was in the background is
 * shown on return. Tapping the weixin row while not bound sends a WeChat authorization request.
 */
package com.evrilix.app.pages.user.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.App;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class Me_setting4Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout6, layout53, layout77, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin, weixin;
    private TextView phoneNumber, memberNumber,weixin_tv;//手机号码
    private ImageView tu;
    private String phonenumber, wechat_;//手机号码   是否绑定微信
    private PushData pushData;
    private LinearLayout xxxy;
    /**
     * Loaded in init and read again by doback, so init must run before the first doback.
     */
    private SharedPreferences mySharedPreferences;
    boolean flag = false;
    private IWXAPI api;
    private App app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting4);
        app = (App)getApplication();
        init();
        doback();
    }
    private void init() {
        mySharedPreferences = this.getSharedPreferences("user", MODE_PRIVATE);
        // The same stored phone number fills both phoneNumber and memberNumber; with no saved
        // value, both show empty.
        String phonenumber_ = mySharedPreferences.getString("phone_number", "");
        layout6 = (LinearLayout) findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
        layout77 = (LinearLayout) findViewById(R.id.layout77);
        layout77.setOnClickListener(this);
        layout53 = (LinearLayout) findViewById(R.id.layout53);
        layout53.setOnClickListener(this);
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        phoneNumber.setText(phonenumber_);
        memberNumber = (TextView) findViewById(R.id.memberNumber);
        memberNumber.setText(phonenumber_);
        weixin_tv = (TextView) findViewById(R.id.weixin_tv);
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
        weixin = (LinearLayout) findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        tu = (ImageView) findViewById(R.id.tu);
        // The third argument asks the SDK to check the WeChat app signature.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On first start doback runs twice, once from onCreate and once here; both runs read the
        // same preference.
        doback();
    }
    private void doback() {
        wechat_ = mySharedPreferences.getString("wechat_", "");
        Log.e("微信绑定参数", wechat_);
        // Only the value "1" changes the views; any other value leaves them as the layout inflated
        // them.
        if (wechat_.equals("1")) {
            tu.setVisibility(View.INVISIBLE);
            weixin_tv.setText("已绑定");
        }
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
            case R.id.layout53:
                startActivity(new Intent(this, Me_setting7Activity.class));
                break;
            case R.id.weixin:
                // 未绑定微信时发起微信授权
                if (wechat_.equals("0") || wechat_.equals("")) {
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    final SendAuth.Req req = new SendAuth.Req();
                    // The request asks for the snsapi_userinfo scope and carries a fixed state
                    // string, which WeChat echoes back in its response so the result can be
                    // matched to this request.
                    req.scope = "snsapi_userinfo";
                    req.state = "yichepei_bund";
                    api.sendReq(req);
                }
                break;
            case R.id.layout77:
                startActivity(new Intent(this, Me_setting5Activity.class));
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
    }
    /**
     * As in the other setting pages, this closes the page, reopens MainActivity and broadcasts
     * with index 3; huidaoshouye sends no index.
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
        Intent intent_toHomepage = new Intent(this,
                MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
