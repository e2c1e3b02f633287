/*
 * Fills a brand list from the server. onCreate wires the header buttons and the list, then shuju
 * posts a CARCATEGORY request through PushData with this activity as the callback.
 * OnMessageResponse turns each entry of the reply's category_list into a map of three strings
 * (brand_id, brand_name, brand_image) and appends it to data, the list behind
 * Me_chexing_chexiAdapter. A row click reads the same three keys back to build the extras for the
 * next screen. The header's more button toggles a small menu whose entries open the message
 * settings screen or go back home.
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

/**
 * 选择车型品牌: the first step of adding a car. Lists the brands (the top of the CARCATEGORY tree);
 * tapping a row opens the series screen with the brand's id, name and logo.
 */
public class Me_chexing_pinpaiActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {

    private LinearLayout layout11;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout shouyetiaozhuan;
    private ListView listView;
    private Me_chexing_chexiAdapter adapter;
    /**
     * Given to the adapter in onCreate and then filled in place; notifyDataSetChanged tells the
     * adapter to redraw.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Scratch field assigned by both the row click and the response loop; its value between those
     * uses means nothing.
     */
    private Map<String, Object> map_store;
    protected PushData pushData;
    /**
     * Tracks whether xiaoxixx is showing. It starts false to match the GONE set in onCreate.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chexing_pinpai);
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
        adapter = new Me_chexing_chexiAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is used directly as the index into data, the list the adapter was built
                // on.
                map_store = data.get(position);
                // The series screen reads these three extras.
                Intent intent = new Intent(Me_chexing_pinpaiActivity.this,
                        Me_chexing_chexiActivity.class);
                intent.putExtra("brand_id", (String) map_store.get("brand_id"));
                intent.putExtra("brand_name", (String) map_store.get("brand_name"));
                intent.putExtra("brand_image", (String) map_store.get("brand_image"));
                startActivity(intent);
            }
        });

        shuju();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                // Each tap flips the menu between shown and hidden, with flag keeping the state in
                // step.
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
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }

    /**
     * Finishes this screen, starts MainActivity and sends the MY_BROADCAST action MainActivity
     * listens for. The intent carries no index extra, so the receiver falls back to the home tab.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(
                Me_chexing_pinpaiActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * Requests the brands: the CARCATEGORY nodes under the root of the car-model tree, which
     * the car category requests of ChooseCarBrandActivity name "-1".
     */
    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put throws only for a null key or a non-finite number, neither of which
            // can occur with these literals.
            params.put("car_id", "-1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is delivered to this activity's OnMessageResponse.
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARCATEGORY, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null jo is treated as a network failure. A reply without category_list, or an entry
        // missing one of the brand fields, throws JSONException out of this method.
        if (jo != null) {
            Log.e("jo", jo.toString());
            JSONArray jsonArray = jo.getJSONArray("category_list");
            // Rows are appended without clearing data first, so a repeated reply adds to the
            // existing list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                map_store = new HashMap<String, Object>();
                map_store.put("brand_id", jsonObject.getString("brand_id"));
                map_store.put("brand_name", jsonObject.getString("brand_name"));
                map_store.put("brand_image", jsonObject.getString("brand_image"));
                data.add(map_store);
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
