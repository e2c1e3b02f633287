/*
 * Shows one coupon's details. onCreate binds the views, reads the coupon id from the launching
 * intent's id extra and calls shuju, which posts that id to INFO through PushData.
 * OnMessageResponse fills the validity dates, amount, usage condition, type and target name. It
 * also appends each goods_list entry as a map to data, which the CaiNiShangPinAdapter set up in
 * onCreate shows in the xiangqingquan grid. use_now and the home items finish and return to
 * MainActivity with a broadcast; huiyuanzhongxin also adds index 3.
 */
package com.evrilix.app.core.ui.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CaiNiShangPinAdapter;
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

public class Me_coupon_details1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout11;
    private TextView start_datetime, end_datetime, amount, condition, type, target_name, shujianqq, textView7;
    /**
     * id comes from the launching intent and is sent with the request; idxx is assigned from the
     * reply's id field.
     */
    private String id, idxx;
    private GridView xiangqingquan;
    /**
     * Shared with the adapter created in onCreate and only appended to by OnMessageResponse.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private CaiNiShangPinAdapter adapter;
    private LinearLayout xxxy, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin, use_now;
    protected  PushData pushData;
    /**
     * Tracks the xiaoxixx panel's visibility, which starts hidden.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_coupon_details1);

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

        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        start_datetime = (TextView) findViewById(R.id.start_datetime);
        end_datetime = (TextView) findViewById(R.id.end_datetime);
        amount = (TextView) findViewById(R.id.amount);
        condition = (TextView) findViewById(R.id.condition);
        type = (TextView) findViewById(R.id.type);
        target_name = (TextView) findViewById(R.id.target_name);
        shujianqq = (TextView) findViewById(R.id.shujianqq);


        xiangqingquan = (GridView) findViewById(R.id.xiangqingquan);
        // The adapter is built over the still-empty list before the request, so the reply only
        // needs notifyDataSetChanged and not a new adapter.
        adapter = new CaiNiShangPinAdapter(this, data);
        xiangqingquan.setAdapter(adapter);


        textView7 = (TextView) findViewById(R.id.textView7);

        use_now = (LinearLayout) findViewById(R.id.use_now);
        use_now.setOnClickListener(this);

        Intent in = getIntent();
        // Must be read before shuju, which puts this value into the request.
        id = in.getStringExtra("id");

        // Called once here, so in the shown code one INFO request is made per screen.
        shuju();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                // Flips the panel and flag together on each click.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(Me_coupon_details1Activity.this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.linearlayout_cardmanage_back:
                finish();
                break;
            case R.id.use_now:
                // Does the same as huidaoshouye, written inline.
                finish();
                Intent intent_toHomepage = new Intent(this, MainActivity.class);
                startActivity(intent_toHomepage);
                Intent intent = new Intent("android.intent.action.MY_BROADCAST");
                intent.putExtra("msg", "hello receiver.");
                sendBroadcast(intent);// 发送广播
                break;
            default:

                break;
        }

    }

    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback does not check the url, so it treats any reply as an INFO reply.
        pushData.httpClientPostSendWithToken(params, Constant.Server1.INFO, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        String start_datetime1, end_datetime1, amount1, condition1, type1, target_name1;
        String goods_id, goods_name, cover_urls, sales_volume, price_max, price_min;
        // A null jo falls to the else branch and shows a network-failure toast.
        if(jo != null){

            Log.e("jo", jo.toString());
            // getString turns a JSON null into text, so the isNull checks below are what detect
            // missing dates and conditions.
            start_datetime1 = jo.getString("start_datetime");
            end_datetime1 = jo.getString("end_datetime");
            amount1 = jo.getString("amount");
            condition1 = jo.getString("condition");
            type1 = jo.getString("type");
            target_name1 = jo.getString("target_name");
            idxx = jo.getString("id");

            // If either date is null or empty, shujianqq gets the no-limit text and both date
            // views are hidden. For example, an empty start with a set end still hides both.
            if (jo.isNull("start_datetime") || jo.isNull("end_datetime") || start_datetime1 == null || end_datetime1 == null || start_datetime1.equals("") || end_datetime1.equals("")) {
                shujianqq.setText("无期限");
                start_datetime.setVisibility(View.GONE);
                end_datetime.setVisibility(View.GONE);
            } else {
                start_datetime.setText(start_datetime1);
                end_datetime.setText(end_datetime1);
            }


            // The amount gets a currency prefix; for example, 50 becomes ￥50.
            amount.setText("￥" + amount1 + "");

            // A missing or empty condition shows fixed text. Otherwise the value is wrapped; for
            // example, 100 becomes 满100使用.
            if (jo.isNull("condition") || condition1 == null || condition1.equals("")) {
                condition.setText("抵扣");
            } else {
                condition.setText("满" + condition1 + "使用");
            }
            type.setText(type1);
            target_name.setText(target_name1);


            // goods_list is required, and getJSONArray throws if it is absent. Each field is
            // stored as a string under its JSON key name.
            JSONArray jsonArray = jo.getJSONArray("goods_list");
            Log.e("jox", jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                goods_id = jsonObject.getString("goods_id");
                goods_name = jsonObject.getString("goods_name");
                cover_urls = jsonObject.getString("cover_urls");
                sales_volume = jsonObject.getString("sales_volume");
                price_max = jsonObject.getString("price_max");
                price_min = jsonObject.getString("price_min");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goods_id", goods_id);
                map.put("goods_name", goods_name);
                map.put("cover_urls", cover_urls);
                map.put("sales_volume", sales_volume);
                map.put("price_max", price_max);
                map.put("price_min", price_min);
                // Rows are appended without clearing, which is enough because only the one request
                // from onCreate fills this list.
                data.add(map);
            }
            // Refreshes the grid over the adapter created in onCreate.
            adapter.notifyDataSetChanged();
        }else{
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Finishes, opens MainActivity and broadcasts MY_BROADCAST with an index extra of 3.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);// 发送广播
    }


    /**
     * Same as huiyuanzhongxin, except the broadcast has no index extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);// 发送广播
    }
}
