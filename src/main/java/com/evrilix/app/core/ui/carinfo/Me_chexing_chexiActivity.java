/*
 * Shows the category list for the brand picked on the previous screen and forwards the row the
 * user taps to the next step. onCreate reads the incoming brand extras, builds the adapter over
 * the shared data list and calls shuju. shuju posts the brand id to the server with this activity
 * as the callback. OnMessageResponse fills data from the reply's category_list and refreshes the
 * adapter. A row click then opens Me_chexing_niankuanActivity with that row's id and name plus the
 * values received on entry.
 */
package com.evrilix.app.core.ui.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.Me_chexing_chexiAdapter;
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

public class Me_chexing_chexiActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {

    private LinearLayout layout11;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout shouyetiaozhuan;
    private ListView listView;
    private Me_chexing_chexiAdapter adapter;
    /**
     * Backing list shared by three parts: the adapter, the response handler that appends to it and
     * the click handler that reads from it. Each entry is a map with the keys brand_id and
     * brand_name.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Scratch map reused by both the response loop and the click handler, so it holds whichever
     * row was last built or last clicked.
     */
    private Map<String, Object> map_store;
    /**
     * Overwritten both while parsing the reply and on each click, so they hold the clicked row's
     * values only at the moment the outgoing intent is built.
     */
    private String brand_id;
    private String brand_name;
    protected PushData pushData;
    /**
     * Values received from the launching screen under the keys brand_id, brand_name and
     * brand_image. They are passed on unchanged under brand_idx, brand_namex and brand_image.
     */
    private  String brand_idx;
    private  String brand_image;
    private  String brand_namex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chexing_chexi);
        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        // The adapter is built over the same data list that OnMessageResponse appends to. The
        // notifyDataSetChanged call there is what makes new rows appear.
        adapter = new Me_chexing_chexiAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                data.get(position);
                // The row map is taken from data at the clicked position. Its two strings go out
                // as brand_id and brand_name, next to the entry values under the x-suffixed keys.
                map_store = data.get(position);

                brand_id = (String) map_store.get("brand_id");
                brand_name = (String) map_store.get("brand_name");

                Intent intent = new Intent(Me_chexing_chexiActivity.this,
                        Me_chexing_niankuanActivity.class);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("brand_idx", brand_idx);
                intent.putExtra("brand_name", brand_name);
                intent.putExtra("brand_namex", brand_namex);
                intent.putExtra("brand_image", brand_image);
                startActivity(intent);

            }

        });
        // Extras are read before shuju runs, so brand_idx is already set when it goes into the
        // request parameters.
        Intent intent = getIntent();
        brand_idx = intent.getStringExtra("brand_id");
        brand_namex = intent.getStringExtra("brand_name");
        brand_image = intent.getStringExtra("brand_image");
        Log.e("brand_idx", brand_idx);

        shuju();
    }

    /**
     * Tracks whether the xiaoxixx panel is shown. It starts false to match the GONE set in
     * onCreate, and each tap on the more button flips the flag and the visibility together.
     */
    boolean flag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:// xxxy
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
            case R.id.xiaoxitiaozhuan:// 消息页面
                Intent xiaoxiintent = new Intent(this, Me_setting2Activity.class);
                startActivity(xiaoxiintent);
                break;
            case R.id.shouyetiaozhuan:// shouyetiaozhuan
                huidaoshouye();
                break;
        }
    }

    /**
     * Closes this screen, opens MainActivity, then sends a broadcast on the custom action
     * android.intent.action.MY_BROADCAST carrying a msg extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(
                Me_chexing_chexiActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * Builds a one-field JSON body with car_id set to brand_idx and posts it with the
     * token-bearing sender to the CARCATEGORY endpoint. The reply comes back through
     * OnMessageResponse because this activity is passed as the callback.
     */
    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {

            params.put("car_id", brand_idx);

        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARCATEGORY, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (jo != null) {
            Log.e("jo", jo.toString());
            final JSONArray jsonArray = jo.getJSONArray("category_list");

            Log.e("jox", jsonArray.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                brand_id = jsonObject.getString("brand_id");
                brand_name = jsonObject.getString("brand_name");
                map_store = new HashMap<String, Object>();
                map_store.put("brand_id", brand_id);
                map_store.put("brand_name", brand_name);
                data.add(map_store);
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }
    }
