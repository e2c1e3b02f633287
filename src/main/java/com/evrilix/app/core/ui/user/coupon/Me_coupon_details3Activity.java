/*
 * Fetches one coupon by id and shows its details and a grid of goods, with no store list: onCreate
 * binds the views, reads the id extra and calls shuju. shuju posts that id through PushData and
 * names this activity as the BusinessResponse, so the reply comes back in OnMessageResponse.
 * OnMessageResponse fills the date, amount, condition, type and target texts and builds the goods
 * grid from goods_list. onClick toggles the xiaoxixx panel through the flag field; the other taps
 * close the screen, open Me_setting2Activity, or reopen MainActivity and send a custom broadcast.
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

/**
 * 优惠券详情界面
 *
 */
public class Me_coupon_details3Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout11;
    protected PushData pushData;
    /**
     * Set only from the intent's id extra; the reply's id is read but never stored here.
     */
    private String id;
    private TextView start_datetime;
    private TextView end_datetime;
    private TextView amount;
    private TextView condition;
    private TextView type;
    private TextView target_name;
    /**
     * Goods rows from goods_list with six string values each; this same list is handed to
     * CaiNiShangPinAdapter.
     */
    private List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
    private CaiNiShangPinAdapter adapter1;
    private TextView shujianaa;
    private GridView xiangqingquan;
    private TextView textView7;
    private LinearLayout use_now;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxidzf;
    private LinearLayout shouyesx;
    private LinearLayout huiyuanzhongxin;

    /**
     * Tracks whether xiaoxixx is visible: it starts false because onCreate hides the panel, and
     * each tap on the more button flips the flag and the visibility together.
     */
    boolean flag = false;//控制下拉列表状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_coupon_details3);
        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        start_datetime = (TextView) findViewById(R.id.start_datetime);
        end_datetime = (TextView) findViewById(R.id.end_datetime);
        amount = (TextView) findViewById(R.id.amount);
        condition = (TextView) findViewById(R.id.condition);
        type = (TextView) findViewById(R.id.type);
        target_name = (TextView) findViewById(R.id.target_name);
        shujianaa = (TextView) findViewById(R.id.shujianaa);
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
        xiangqingquan = (GridView) findViewById(R.id.xiangqingquan);
        textView7 = (TextView) findViewById(R.id.textView7);
        use_now = (LinearLayout) findViewById(R.id.use_now);
        use_now.setOnClickListener(this);
        // Read before shuju because the request body is built from this field; a missing extra
        // leaves id null and the posted object has no id key.
        id = getIntent().getStringExtra("id");
        shuju();
    }
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.linearlayout_cardmanage_back://返回
                finish();
                break;
            // Closes this screen, starts MainActivity and sends MY_BROADCAST with only the msg
            // extra, the same steps huidaoshouye takes.
            case R.id.use_now:
                finish();
                Intent intent_toHomepage = new Intent(this,MainActivity.class);
                startActivity(intent_toHomepage);
                Intent intent = new Intent("android.intent.action.MY_BROADCAST");
                intent.putExtra("msg", "hello receiver.");
                sendBroadcast(intent);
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
    public void shuju(){
        pushData = PushData.getInstance();
        JSONObject param = new JSONObject();
        try {
            param.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts {"id": id} to Constant.Server1.INFO with the token; the reply arrives in
        // OnMessageResponse because this activity is the callback.
        pushData.httpClientPostSendWithToken(param, Constant.Server1.INFO, this);
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        Log.e("xxx","xxx");
        // A null reply only shows the network-failure toast and leaves every view as it was.
        if(jo != null){
            Log.e("jo",jo.toString());
            // All top-level keys are read before any view changes, so one missing key throws
            // JSONException and nothing is filled.
            String start_datetime1 = jo.getString("start_datetime");
            String end_datetime1 = jo.getString("end_datetime");
            String amount1 = jo.getString("amount");
            String condition1 = jo.getString("condition");
            String type1 = jo.getString("type");
            String target_name1 = jo.getString("target_name");
            // The result is discarded, but the call still throws if the reply has no id key.
            jo.getString("id");
            // getString returns the text "null" for a JSON null, so isNull catches a missing date.
            // Both dates are shown only when both are non-empty; otherwise shujianaa reads 无期限 and
            // both date views are hidden.
            if(!jo.isNull("start_datetime") && !jo.isNull("end_datetime") && start_datetime1 != null && end_datetime1 != null&&!start_datetime1.equals("")&&!end_datetime1.equals("")){
                start_datetime.setText(start_datetime1);
                end_datetime.setText(end_datetime1);
            }else{
                shujianaa.setText("无期限");
                start_datetime.setVisibility(View.GONE);
                end_datetime.setVisibility(View.GONE);
            }

            // The amount is shown as received with a ￥ prefix and no parsing, so "20" shows ￥20.
            amount.setText("￥"+amount1);
            // Example: condition "50" shows 满50使用; a null or empty condition shows 抵扣.
            if(!jo.isNull("condition") && condition1 != null&&!condition1.equals("")){
                condition.setText("满"+condition1+"使用");
            }else{
                condition.setText("抵扣");
            }
            type.setText(type1);
            target_name.setText(target_name1);
            //解析可适用商品
            JSONArray jsonArray1 = jo.getJSONArray("goods_list");
            Log.e("jox",jsonArray1.toString());
            // Each entry must have all six keys or getString throws. Rows go into data1, which is
            // never cleared here, so another reply would add rows after the existing ones.
            for(int x =0;x<jsonArray1.length();x++){
                JSONObject jsonObject1 = jsonArray1.getJSONObject(x);
                String goods_id = jsonObject1.getString("goods_id");
                String goods_name = jsonObject1.getString("goods_name");
                String cover_urls = jsonObject1.getString("cover_urls");
                String sales_volume = jsonObject1.getString("sales_volume");
                String price_max = jsonObject1.getString("price_max");
                String price_min = jsonObject1.getString("price_min");
                Map<String,Object> map1 = new HashMap<String,Object>();
                map1.put("goods_id",goods_id);
                map1.put("goods_name",goods_name);
                map1.put("cover_urls",cover_urls);
                map1.put("sales_volume",sales_volume);
                map1.put("price_max",price_max);
                map1.put("price_min",price_min);
                data1.add(map1);
                Log.e("data",data1.toString());
            }
            // The adapter is set only after the loop, so the grid shows every parsed item at once.
            adapter1 = new CaiNiShangPinAdapter(this,data1);
            xiangqingquan.setAdapter(adapter1);
        }else{
            Toast.makeText(this,"连接网络失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same steps as huidaoshouye, except that the broadcast also carries an int extra index set to
     * 3.
     */
    public void huiyuanzhongxin(){
        finish();
        Intent intent2 = new Intent(this,MainActivity.class);
        startActivity(intent2);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    /**
     * finish only marks this activity to close, so startActivity and the MY_BROADCAST send after
     * it still run.
     */
    public void huidaoshouye(){
        finish();
        Intent intent2 = new Intent(this,MainActivity.class);
        startActivity(intent2);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
