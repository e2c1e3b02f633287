/*
 * Lists the questions in one FAQ category and opens a chosen one in Me_help3Activity. onCreate
 * reads the category from the "id" extra, and shuju posts it as "type" to the FAQ_MORE endpoint
 * through PushData. OnMessageResponse turns the reply's article_list into title/id maps in data,
 * which the adapter displays. A row click passes that row's id on. The header buttons work as on
 * the other help screens: toggle a message panel, go back, or leave for other screens.
 */
package com.evrilix.app.core.ui.user.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ChangJianWenTiAdapter2;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户模块 -> 帮助&反馈 -> 更多常见问题
 */
public class Me_help2Activity extends BaseActivity implements BusinessResponse, View.OnClickListener {

    private LinearLayout layout6;
    private LinearLayout xxxy, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
    boolean flag = false;
    private ListView gengduo;
    private ChangJianWenTiAdapter2 adapter;
    /**
     * Backing list shared with the adapter; rows are only appended, so the adapter must be
     * notified after each change.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private Map<String, Object> map;
    /**
     * Reused both while filling rows and on click; on click it holds the chosen row's id.
     */
    private String idx;
    protected PushData pushData;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_help2);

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

        gengduo = (ListView) findViewById(R.id.gengduo);
        adapter = new ChangJianWenTiAdapter2(this, data);
        gengduo.setAdapter(adapter);
        // The position indexes data directly, so the row order must match the order rows were
        // appended in OnMessageResponse.
        gengduo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {

                data.get(position);
                map = data.get(position);
                idx = (String) map.get("id");

                Intent jianli = new Intent(Me_help2Activity.this, Me_help3Activity.class);
                jianli.putExtra("id", idx);
                startActivity(jianli);

            }
        });
        // The category id must be read before shuju, which sends it; a missing extra leaves it
        // null.
        id = getIntent().getStringExtra("id");
        shuju();
    }

    public void shuju() {

        pushData = PushData.getInstance();
        JSONObject paramsJsonObject = new JSONObject();
        try {
            paramsJsonObject.put("type", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(paramsJsonObject, Constant.Server1.FAQ_MORE, this);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // The url is not checked, so any reply to this listener is treated as the FAQ list; a
        // missing article_list, title or id throws JSONException.
        if (jo != null) {
            JSONArray jsonArray = jo.getJSONArray("article_list");
            Log.e("jo", jsonArray.toString());
            // Each array entry becomes one row map keyed "title" and "id", the same keys the click
            // handler reads back.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String title = jsonObject.getString("title");
                idx = jsonObject.getString("id");

                map = new HashMap<String, Object>();
                map.put("title", title);
                map.put("id", idx);
                data.add(map);
            }
            // One notify after the loop redraws the list once for the whole batch.
            adapter.notifyDataSetChanged();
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
                // Flips the xiaoxixx panel; flag starts false to match the GONE set in onCreate.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }

                break;

            case R.id.xiaoxidzf://跳转到“道账房”界面
                Intent daozhangfang = new Intent(Me_help2Activity.this, Me_setting2Activity.class);
                startActivity(daozhangfang);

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
     * Leaves for MainActivity and broadcasts MY_BROADCAST with index 3, where huidaoshouye sends
     * the same broadcast without an index.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(Me_help2Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);//保存数据到index里面

        sendBroadcast(intent);
    }

    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(Me_help2Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
