/*
 * Shows one card's details and its usage history. onCreate binds the views, reads the card id from
 * the launching intent and calls shuju, which posts that id to CARD_INFO and to CARD_USED. Both
 * replies come back to OnMessageResponse, which tells them apart by URL. The CARD_INFO reply fills
 * the name, scope, trade date, validity dates and remaining-use count, and the CARD_USED reply
 * appends rows to data and rebinds the ListView. onClick routes taps on the back, more and
 * settings views and on two menu entries that leave through MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.KaXiaoFeiAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_member2Activity extends BaseActivity implements View.OnClickListener,
        BusinessResponse {

    private LinearLayout layout11;
    /**
     * Both fields are assigned from PushData.getInstance() in shuju, and each request passes this
     * activity as the callback.
     */
    protected PushData pushData,pushData1;
    private String id;
    private TextView kaming,scope,traded_datetime,available_times,used_times,start_datetime,zhi,end_datetime;
    private ListView kalistView;
    /**
     * Rows for the usage list, each a map with keys "amount" and "datetime". Only the CARD_USED
     * reply fills it, and rows are only ever appended.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private LinearLayout xiaoxidzf,shouyesx,huiyuanzhongxin,xxxy;
    private LinearLayout xiaoxixx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_member3);
        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        kaming=(TextView) findViewById(R.id.kaming);
        scope=(TextView) findViewById(R.id.scope);
        traded_datetime=(TextView) findViewById(R.id.traded_datetime);
        available_times=(TextView) findViewById(R.id.available_times);
        used_times=(TextView) findViewById(R.id.used_times);
        start_datetime=(TextView) findViewById(R.id.start_datetime);
        zhi=(TextView) findViewById(R.id.zhi);
        end_datetime=(TextView) findViewById(R.id.end_datetime);
        xxxy=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf=(LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx=(LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin=(LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);
        kalistView=(ListView) findViewById(R.id.kalist);
        // The card id extra is the only value sent in both requests. shuju runs after the id is
        // read, so the requests carry it.
        id=getIntent().getStringExtra("id");
        shuju();

    }
    /**
     * Tracks whether the xiaoxixx panel is shown. It starts false to match the GONE set in
     * onCreate, and each tap on linearlayout_cardmanage_more flips both the panel and the flag.
     */
    boolean flag = false;
    @Override
    public void onClick(View v) {
        // Clicks from all five registered views arrive here and are told apart by view id. The
        // back view closes this screen, xiaoxidzf opens Me_setting2Activity, and shouyesx and
        // huiyuanzhongxin go through the helpers below.
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }



                break;
            case R.id.linearlayout_cardmanage_back:
                finish();
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(Me_member2Activity.this,
                        Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;

            default:
                break;
        }

    }
    /**
     * Sends two independent POSTs with the same {"id": id} body, one to CARD_INFO and one to
     * CARD_USED. Both replies come back through OnMessageResponse in whatever order they arrive,
     * and each branch there updates its own views.
     */
    public void shuju(){
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put declares JSONException. It is caught and printed so the request is
            // still sent.
            params.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARD_INFO, this);


        pushData1 = PushData.getInstance();
        JSONObject params1 = new JSONObject();
        try {
            params1.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData1.httpClientPostSendWithToken(params1, Constant.Server1.CARD_USED, this);

    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply counts as a network failure for either URL: a toast is shown and no view
        // changes.
        if (jo == null) {
            Toast.makeText(Me_member2Activity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The branch is chosen by comparing the echoed url with the two endpoints. A reply for any
        // other URL is ignored.
        if (url.equals(Constant.Server1.CARD_INFO)) {
            Log.e("卡消费记录", jo.toString());

            String name=jo.getString("name");
            String scope1=jo.getString("scope");
            String traded_datetime1=jo.getString("traded_datetime");
            String available_times1=jo.getString("available_times");
            String used_times1=jo.getString("used_times");
            String start_datetime1=jo.isNull("start_datetime") ? null : jo.getString("start_datetime");
            String end_datetime1=jo.isNull("end_datetime") ? null : jo.getString("end_datetime");
            String id=jo.getString("id");
            // If either date is null or empty, the card counts as open-ended: zhi and used_times
            // both show the no-limit label and both date views are hidden. Otherwise the two dates
            // are shown and used_times is also given the end date.
            if(start_datetime1 == null || end_datetime1 == null || start_datetime1.equals("") || end_datetime1.equals("")){
                zhi.setText("无期限");
                used_times.setText("无期限");
                start_datetime.setVisibility(View.GONE);
                end_datetime.setVisibility(View.GONE);

            }else{
                start_datetime.setText(start_datetime1);
                end_datetime.setText(end_datetime1);
                used_times.setText(end_datetime1);

            }

            // Remaining uses are available minus used, parsed as doubles and rounded half-up to a
            // whole number. For example, "10" and "3" give 7.0, shown as "7", while "2.5" and "0"
            // give 2.5, shown as "3". A non-numeric string makes Double.valueOf throw
            // NumberFormatException.
            Double s = Double.valueOf(available_times1) - Double.valueOf(used_times1);
            String sc = s.toString();
            BigDecimal bd = new BigDecimal(sc);
            String xv = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString();

            kaming.setText(name);
            scope.setText(scope1);
            traded_datetime.setText(traded_datetime1);
            available_times.setText("剩余"+xv+"次");



        }else if (url.equals(Constant.Server1.CARD_USED)) {


            // Each used_list entry becomes one row, with store_name under "amount" and
            // traded_datetime under "datetime". The adapter is rebuilt over the whole data list
            // after every row, so the ListView shows all rows accumulated so far.
            JSONArray jsonArray = jo.getJSONArray("used_list");
            Log.e("jox", jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String store_name = jsonObject.getString("store_name");
                String traded_datetime = jsonObject.getString("traded_datetime");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("amount",store_name);
                map.put("datetime",traded_datetime);
                data.add(map);
                KaXiaoFeiAdapter adapter=new KaXiaoFeiAdapter(Me_member2Activity.this,data);
                kalistView.setAdapter(adapter);

            }

        }

    }
    /**
     * finish() only marks this activity to close, so the code after it still runs. MainActivity is
     * started, then a broadcast with the custom action is sent carrying extra "index" set to 3.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(Me_member2Activity.this,MainActivity.class);
        startActivity(intent_toHomepage);
        // 创建Intent对象
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        // 携带数据
        // 发送对应于Action的广播
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    /**
     * Same steps as huiyuanzhongxin, except the broadcast has no "index" extra and receivers get
     * only "msg".
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(Me_member2Activity.this,MainActivity.class);
        startActivity(intent_toHomepage);
        // 创建Intent对象
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        // 携带数据
        // 发送对应于Action的广播
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
