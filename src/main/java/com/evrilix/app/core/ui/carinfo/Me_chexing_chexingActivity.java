/*
 * One step in a chain of selection screens: it lists the categories returned for the id chosen
 * earlier and passes the tapped row on to Me_chexing_xinxiActivity. Incoming extras are stored
 * under shifted names, so the caller's brand_id becomes brand_id2, which shuju posts as car_id.
 * OnMessageResponse appends each category_list element to data and refreshes the adapter. An item
 * click then combines that row's id and name with every stored entry value in the outgoing intent,
 * marked with sss set to "1".
 */
package com.evrilix.app.core.ui.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.Me_chexing_chexiAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_chexing_chexingActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {

    private LinearLayout layout11;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout shouyetiaozhuan;
    private DynamicListView chexing;
    private Me_chexing_chexiAdapter adapter;
    /**
     * Rows shown in the list, one map per category with the keys brand_id and brand_name. They are
     * filled by OnMessageResponse and read by the click handler.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Overwritten both by the parsing loop and by each click, so at click time they hold the
     * tapped row.
     */
    private String brand_id;
    private String brand_name;
    private Map<String, Object> map;
    protected PushData pushData;
    /**
     * Entry values, renamed on the way in. The caller's brand_id and brand_name become brand_id2
     * and brand_name1, and its brand_id1 and brand_name1 become brand_id1 and brand_name2.
     * brand_idx, brand_namex and brand_image keep their names.
     */
    private String brand_id1;
    private String brand_id2;
    private String brand_name1;
    private  String brand_name2;
    private  String brand_idx;
    private  String brand_namex;
    private  String brand_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chexing_chexing);
        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        chexing = (DynamicListView) findViewById(R.id.chexing);
        // Uses the same adapter class as Me_chexing_chexiActivity, and rows are built with the
        // same two keys.
        adapter = new Me_chexing_chexiAdapter(this, data);
        chexing.setAdapter(adapter);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        chexing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                data.get(position);
                // The tapped row's id and name go out under brand_id and brand_name. Every entry
                // value is forwarded under its stored name, so the next screen receives the whole
                // selection so far.
                map = data.get(position);
                brand_id = (String) map.get("brand_id");
                brand_name = (String) map.get("brand_name");

                Intent intent = new Intent(Me_chexing_chexingActivity.this,
                        Me_chexing_xinxiActivity.class);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("brand_id2", brand_id2);
                intent.putExtra("brand_id1", brand_id1);
                intent.putExtra("brand_idx", brand_idx);
                intent.putExtra("brand_name", brand_name);
                intent.putExtra("brand_name1", brand_name1);
                intent.putExtra("brand_name2", brand_name2);
                intent.putExtra("brand_namex", brand_namex);
                intent.putExtra("brand_image", brand_image);
                // showDates is sent empty and sss as "1". Me_chexing_lichengActivity opens the
                // same target with sss set to "2", so the two launch paths carry different sss
                // values.
                intent.putExtra("showDates","");
                intent.putExtra("sss","1");
                startActivity(intent);
            }
        });
        // Extras are read before shuju runs, because the request needs brand_id2 as its car_id.
        Intent intent = getIntent();
        brand_id2 = intent.getStringExtra("brand_id");
        brand_id1 = intent.getStringExtra("brand_id1");
        brand_idx = intent.getStringExtra("brand_idx");
        brand_name1 = intent.getStringExtra("brand_name");
        brand_name2 = intent.getStringExtra("brand_name1");
        brand_namex = intent.getStringExtra("brand_namex");
        brand_image = intent.getStringExtra("brand_image");
        Log.e("brand_idx", brand_idx);

        shuju();
    }

    /**
     * Mirrors the visibility of xiaoxixx. It starts false to match the GONE set in onCreate and
     * flips on each tap of the more button.
     */
    boolean flag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (flag == false) {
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
            case R.id.xiaoxitiaozhuan:
                Intent xiaoxiintent = new Intent(this, Me_setting2Activity.class);
                startActivity(xiaoxiintent);
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }

    /**
     * Finishes this screen, starts MainActivity, then sends the MY_BROADCAST action with a msg
     * extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(
                Me_chexing_chexingActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * Posts car_id set to brand_id2 to the CARCATEGORY endpoint with the token-bearing sender. The
     * reply is delivered to OnMessageResponse on this activity.
     */
    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {

            params.put("car_id", brand_id2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARCATEGORY, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (jo != null) {
            final JSONArray jsonArray = jo.getJSONArray("category_list");
            Log.e("jo", jsonArray.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                brand_id = jsonObject.getString("brand_id");
                brand_name = jsonObject.getString("brand_name");
                map = new HashMap<String, Object>();
                map.put("brand_id", brand_id);
                map.put("brand_name", brand_name);
                data.add(map);
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
