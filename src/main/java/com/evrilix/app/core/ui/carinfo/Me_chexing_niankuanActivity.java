/*
 * Shows the list of entries the server returns for the car id passed in, and forwards the tapped
 * entry together with the earlier selections to Me_chexing_chexingActivity. onCreate wires the
 * header buttons, binds the adapter to the shared data list, reads the incoming extras and then
 * calls shuju to post the request. OnMessageResponse appends the parsed entries to data and
 * refreshes the adapter. The item click handler reads the tapped entry back out of that same list.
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
import com.evrilix.app.core.adapter.NianKuanAdapter;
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

public class Me_chexing_niankuanActivity extends BaseActivity implements android.view.View.OnClickListener, BusinessResponse {

    private LinearLayout layout11;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxitiaozhuan;
    private ListView niankuan;
    private LinearLayout shouyetiaozhuan;

    private NianKuanAdapter adapter;
    /**
     * brand_id1, brand_idx, brand_name1, brand_namex and brand_image come from the incoming intent
     * and are passed on unchanged; brand_id and brand_name are overwritten by every parsed row and
     * again by the tapped row.
     */
    private String brand_id, brand_id1, brand_idx;
    private String brand_name, brand_name1, brand_namex,brand_name2;
    private Map<String, Object> map;
    /**
     * The adapter holds this same list, so rows must be added in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Tracks whether the xiaoxixx menu is visible; it starts false to match the GONE set in
     * onCreate.
     */
    boolean flag = false;
    protected PushData pushData;

    private String brand_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chexing_niankuan);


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
        niankuan = (ListView) findViewById(R.id.niankuan);
        // The adapter is bound while data is still empty; rows appear only after the server
        // response fills the list.
        adapter = new NianKuanAdapter(this, data);
        niankuan.setAdapter(adapter);
        niankuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                data.get(i);

                // Position i indexes data directly because no header views are added to this
                // ListView.
                map = data.get(i);
                brand_id = (String) map.get("brand_id");
                brand_name = (String) map.get("brand_name");

                Intent intent = new Intent(Me_chexing_niankuanActivity.this, Me_chexing_chexingActivity.class);
                intent.putExtra("brand_id", brand_id);
                // Keys shift one step: the incoming "brand_id" and "brand_name" go out as
                // "brand_id1" and "brand_name1", while this screen's choice takes the unsuffixed
                // keys.
                intent.putExtra("brand_id1", brand_id1);
                intent.putExtra("brand_namex", brand_namex);
                intent.putExtra("brand_idx", brand_idx);
                intent.putExtra("brand_name1", brand_name1);
                intent.putExtra("brand_name", brand_name);
                intent.putExtra("brand_image", brand_image);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        brand_id1 = intent.getStringExtra("brand_id");
        brand_idx = intent.getStringExtra("brand_idx");
        brand_name1 = intent.getStringExtra("brand_name");
        brand_namex = intent.getStringExtra("brand_namex");
        brand_image = intent.getStringExtra("brand_image");
        Log.e("brand_idx", brand_idx);

        // The request is sent last so that brand_id1 has already been read from the intent and can
        // go out as car_id.
        shuju();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more://显示或隐藏消息菜单
                if (flag == false) {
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
            case R.id.xiaoxitiaozhuan:
                Intent intent1 = new Intent(this, Me_setting2Activity.class);
                startActivity(intent1);
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }

    public void huidaoshouye() {

        this.finish();
        // 跳回主界面
        Intent intent_toHomepage = new Intent(Me_chexing_niankuanActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);

    }
    public void shuju() {

        // The catch only prints the trace, so the request is still sent even if building params
        // fails.
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("car_id", brand_id1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This activity is passed as the BusinessResponse, so the reply arrives in
        // OnMessageResponse.
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARCATEGORY, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply is treated as a network failure and only shows a toast.
        if (jo != null) {
            JSONArray jsonArray = jo.getJSONArray("category_list");
            Log.e("jo", jsonArray.toString());

            // Each category_list element becomes one map row; for example, two elements
            // {brand_id:"7",brand_name:"A"} and {brand_id:"9",brand_name:"B"} give two rows. Rows
            // are appended, so a second response would add duplicates.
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
            Toast.makeText(Me_chexing_niankuanActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
