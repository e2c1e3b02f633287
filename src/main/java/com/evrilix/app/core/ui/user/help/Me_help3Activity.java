/*
 * Shows one FAQ article. onCreate binds the header and a drop-down panel of shortcuts, reads the
 * article id and calls shuju, which posts the id through PushData with this screen as the
 * listener. The reply reaches OnMessageResponse, which puts the title in the TextView and the HTML
 * body in the WebView. The more button shows and hides the panel, and flag tracks whether it is
 * showing. The panel's rows either open the transaction screen on top or close this screen and go
 * to MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户模块 -> 帮助&反馈 -> 常见问题详情
 * Shows one FAQ article: the article id comes in the "id" extra and is sent as "id" to
 * Constant.Server1.FAQ_DETAIL, whose reply carries the "title" and the "content" (HTML).
 */
public class Me_help3Activity extends BaseActivity implements BusinessResponse, View.OnClickListener {

    private LinearLayout layout6;
    private LinearLayout xxxy, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
    /**
     * True while xiaoxixx is visible. It starts false because onCreate hides that panel, and each
     * click on the more button flips the panel and the flag together.
     */
    boolean flag = false;
    private TextView title;
    private WebView content;
    protected PushData pushData;
    /**
     * Set once in onCreate, before shuju sends it. When the extra is absent it is null, and
     * JSONObject.put with a null value adds no "id" key.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_help3);

        layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
        layout6.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        content = (WebView) findViewById(R.id.content);

        // Read before shuju runs, because shuju sends this field.
        id = getIntent().getStringExtra("id");
        shuju();
    }

    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This screen is passed as the BusinessResponse, so the reply comes back to
        // OnMessageResponse.
        pushData.httpClientPostSendWithToken(params, Constant.Server1.FAQ_DETAIL, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply is taken as a network failure. "code" is not checked here. getString throws
        // JSONException when "title" or "content" is missing, and such a reply leaves the method
        // through that exception.
        if (jo != null) {
            Log.e("jo", jo.toString());
            title.setText(jo.getString("title"));
            // The article is HTML, wrapped in a page that declares UTF-8, as the card description
            // on Me_member1Activity.
            String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> </head> <body>";
            String wei = "</body></html>";
            // With a null base URL, relative links in the article resolve against no address. The
            // mime type and "utf-8" make the WebView decode non-ASCII text correctly. For example,
            // content "<p>答</p>" is loaded as the header string, then "<p>答</p>", then
            // "</body></html>".
            content.loadDataWithBaseURL(null, tou + jo.getString("content") + wei, "text/html", "utf-8", null);
        } else {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_aboutus_back://返回的btn
                finish();
                break;
            case R.id.linearlayout_cardmanage_more://最右边的消息
                // The first click shows the panel and sets flag; the next click hides it and
                // clears flag.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.xiaoxidzf://跳转到“道账房”界面
                // Opened on top, so this article stays underneath and shows again when the user
                // returns.
                startActivity(new Intent(Me_help3Activity.this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx://跳转到首页
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin://跳转到会员中心
                huiyuanzhongxin();
                break;
            default:
                break;
        }
    }

    /**
     * Closes this screen, opens MainActivity and broadcasts MY_BROADCAST with "index" 3.
     */
    public void huiyuanzhongxin() {
        // finish() only closes this screen after the method returns, so MainActivity is still
        // started and the broadcast is still sent from here.
        finish();
        Intent intent_toHomepage = new Intent(Me_help3Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }

    /**
     * Same as huiyuanzhongxin except the broadcast carries no "index" extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(Me_help3Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
