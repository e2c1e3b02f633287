/*
 * Hosts the main settings list, where each row opens another settings page, places a phone call,
 * starts a logout or starts a version check. Logout and the version check both go through the
 * PushData singleton with this activity as the BusinessResponse. OnMessageResponse tells the two
 * replies apart by comparing the url with Constant.LOGOUT or Constant.UTIL_UPDATE. A successful
 * logout blanks the stored user fields, resets the App user and default car, and returns to
 * MainActivity. An update reply newer than the installed versionName hands its download address to
 * VerUpdateManager.
 */
package com.evrilix.app.pages.user.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.User;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.help.Me_helpActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.VerUpdateManager;
import com.lidroid.xutils.BusinessResponse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_setting1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout6, layout50, layout51, layout70, layout52, qingchuhuancun, kefudianhua, Exit, xiaoxixx,
            xiaoxidzf, shouyesx, huiyuanzhongxin, layout61, banbengengxin;
    private File file;
    private LinearLayout xxxy;
    protected PushData pushData;
    //更新版本所需要的变量
    private VerUpdateManager mUpdateManager = null;
    /**
     * True while xiaoxixx is visible; it starts false to match the GONE set in init.
     */
    boolean flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting1);
        init();
    }
    /**
     * Must run after setContentView, since every findViewById here looks up views in the inflated
     * me_setting1 layout.
     */
    private void init() {
        layout6 = (LinearLayout) findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
        layout61 = (LinearLayout) findViewById(R.id.layout61);
        layout61.setOnClickListener(this);
        layout50 = (LinearLayout) findViewById(R.id.layout50);
        layout50.setOnClickListener(this);
        layout51 = (LinearLayout) findViewById(R.id.layout51);
        layout51.setOnClickListener(this);
        layout70 = (LinearLayout) findViewById(R.id.layout70);
        layout70.setOnClickListener(this);
        qingchuhuancun = (LinearLayout) findViewById(R.id.qingchuhuancun);
        qingchuhuancun.setOnClickListener(this);
        banbengengxin = (LinearLayout) findViewById(R.id.banbengengxin);
        banbengengxin.setOnClickListener(this);
        layout52 = (LinearLayout) findViewById(R.id.layout52);
        layout52.setOnClickListener(this);
        kefudianhua = (LinearLayout) findViewById(R.id.kefudianhua);
        kefudianhua.setOnClickListener(this);
        Exit = (LinearLayout) findViewById(R.id.Exit);
        Exit.setOnClickListener(this);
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
            case R.id.kefudianhua:
                // ACTION_CALL dials at once instead of opening the dialer, so the app needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-0000-000"));
                startActivity(intent);
                break;
            case R.id.layout6:
                finish();
                break;
            case R.id.layout61:
                startActivity(new Intent(this, Me_setting9Activity.class));
                break;
            case R.id.layout50://个人资料
                startActivity(new Intent(this, Me_setting4Activity.class));
                break;
            case R.id.layout51://消息推送
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            case R.id.layout70:
                startActivity(new Intent(this, Me_settingActivity.class));
                break;
            case R.id.qingchuhuancun://清除缓存
                Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.banbengengxin://版本检测更新
                shuju();
                break;
            case R.id.layout52://帮助指南
                startActivity(new Intent(this, Me_helpActivity.class));
                break;
            case R.id.Exit://退出登录-》-》存储信息清空
                pushData = PushData.getInstance();
                // Sends an empty JSON body. Nothing is cleared locally until OnMessageResponse
                // sees code 200 for Constant.LOGOUT.
                JSONObject params = new JSONObject();
                pushData.httpClientSendWithToken(params, Constant.LOGOUT, this);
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
    //第一步：检查更新数据
    public void shuju() {
        // Any failure, including getVersionName not finding this package, is printed and no
        // request is sent.
        try {
            pushData = PushData.getInstance();
            JSONObject params = new JSONObject();
            params.put("version", getVersionName());//当前本地app版本
            params.put("platform", 1);//平台
            pushData.httpClientSendWithToken(params, Constant.UTIL_UPDATE, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //第二步：接收返回的数据-》用户数据-》版本检测更新
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (jo == null) {
            Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            // Every non-null reply, logout or update, is logged at error level under the same tag.
            Log.e("版本", jo.toString());
            // Replies are routed by request url. A new request type sent with this callback needs
            // its own branch here, or its reply is ignored after logging.
            if (url.equals(Constant.LOGOUT)) {//用户数据
                if (jo.getString("code").equals("200")) {
                    //创建SharedPreferences对象
                    SharedPreferences mySharedPreferences;
                    // The seven keys are overwritten with empty strings rather than removed, so
                    // later getString calls on them return the empty string instead of their
                    // defaults.
                    mySharedPreferences = this.getSharedPreferences("user", MODE_PRIVATE);
                    //实例化SharedPreferences.Editor对象
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    //存入数据
                    editor.putString("user_id", "");
                    editor.putString("nick_name", "");
                    editor.putString("avatar", "");
                    editor.putString("sex", "");
                    editor.putString("phone_number", "");
                    editor.putString("pwd", "");
                    editor.putString("token", "");
                    //提交修改
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
                    App app = (App) getApplication();

                    // The in-memory state is reset too: a fresh User replaces the logged-in one,
                    // and the default car is set to null.
                    app.setUser(new User());
                    app.setDefaultCar(null);
                    //跳转到主界面
                    Intent intent_toHomepage = new Intent(this,
                            MainActivity.class);
                    // Unlike the row shortcuts, here the broadcast goes out before MainActivity is
                    // started, and finish comes last.
                    Intent intent = new Intent("android.intent.action.MY_BROADCAST");
                    intent.putExtra("msg", "hello receiver.");
                    sendBroadcast(intent);
                    startActivity(intent_toHomepage);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (url.equals(Constant.UTIL_UPDATE)) {//版本检测更新
                // Only codes 20001 and 20002 are acted on; any other code from the update endpoint
                // shows nothing.
                if (jo.getString("code").equals("20001")) {
                    Toast.makeText(this, "当前为最新版本", Toast.LENGTH_SHORT).show();
                } else if (jo.getString("code").equals("20002")) {
                    // data and its version key are read outside the try below, so their absence
                    // throws JSONException to the caller. A missing download key is caught by that
                    // try instead.
                    JSONObject js = jo.getJSONObject("data");
                    String version = js.getString("version");
                    // Versions are compared part by part as integers. For example, server "1.3"
                    // against local "1.2" gives 3 > 2, so the download starts. An equal or lower
                    // server version does nothing.
                    try {
                        // A server or local version that fails to parse is caught here and skips
                        // the update.
                        if (com.evrilix.app.core.util.VerUpdateManager.compareVersions(version, getVersionName()) > 0) {
                            mUpdateManager = new VerUpdateManager(this, js.getString("download"));
                            mUpdateManager.checkUpdateInfo();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns versionName from this package's own PackageInfo. getPackageInfo's
     * NameNotFoundException propagates through the throws clause to shuju or to the update
     * comparison, and both catch it.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

        return packInfo.versionName;
    }

    /**
     * Same pair as in the other setting pages: finish, open MainActivity, then broadcast
     * MY_BROADCAST. This one adds index 3, while huidaoshouye omits it.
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
