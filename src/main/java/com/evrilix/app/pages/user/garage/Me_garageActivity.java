/*
 * Shows the user's saved cars in a list and lets a tap on a row make that car the default. init
 * wires the header buttons and the list, then shuju requests the car list. OnMessageResponse
 * handles every PushData reply: it turns the car_list array into maps in data, the same list
 * CheKuxxxAdapter renders. A row tap stores the row's id in the shared id field and sends it to
 * CARDEFAULT through shewei. It then empties data and requests the list again, so the rows are
 * rebuilt from a fresh response. The other buttons toggle a drop-down panel, close the screen or
 * open other screens.
 */
package com.evrilix.app.pages.user.garage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.CheKuxxxAdapter;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_garageActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout5, layout12, xxxy, xiaoxixx, xiaoxidzf,shouyesx,huiyuanzhongxin;
    /**
     * Backing list handed to the adapter itself. Code changes it in place and then calls
     * notifyDataSetChanged so the ListView redraws.
     */
    private List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
    private Map<String,Object> map;
    private CheKuxxxAdapter adapter;
    private App app;
    private ListView cheku;
    /**
     * Written by a row tap and also by list parsing. shewei reads whichever value was written
     * last.
     */
    private String id;
    protected PushData pushData;
    /**
     * Mirrors whether xiaoxixx is visible. It starts false to match the GONE set in init.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_garage);
        init();
        // app is read only in OnMessageResponse. init has already sent the list request by this
        // point, so app must be set before that reply is handled.
        app = (App) getApplication();
    }

    public void init() {
        layout5 = (LinearLayout) this.findViewById(R.id.layout5);
        layout5.setOnClickListener(this);
        layout12 = (LinearLayout) findViewById(R.id.layout12);
        layout12.setOnClickListener(this);
        xxxy = (LinearLayout) this.findViewById(R.id.xxxy);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) this.findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) this.findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx= (LinearLayout) this.findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin= (LinearLayout) this.findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        cheku = (ListView) findViewById(R.id.cheku);

        adapter=new CheKuxxxAdapter(this,data);
        cheku.setAdapter(adapter);
        cheku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                Log.e("xxx","xxx");
                data.get(position);
                map = data.get(position);
                // The values are Strings because OnMessageResponse only stores getString results
                // in these maps.
                Me_garageActivity.this.id = (String)map.get("id");
                shewei();
                // The list handler appends without clearing, so emptying data first stops every
                // tap from duplicating all rows.
                data.clear();
                Me_garageActivity.this.adapter.notifyDataSetChanged();
                shuju();
            }
        });

        shuju();

    }

    public void ss() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xxxy:
                // Each click flips the panel: hidden to visible, visible to hidden.
                if(flag==false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                }
                else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.layout5:
                this.finish();
                break;
            case R.id.layout12:
                startActivity(new Intent(Me_garageActivity.this,Me_chexing_pinpaiActivity.class));
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(Me_garageActivity.this, Me_setting2Activity.class));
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
        final JSONObject params = new JSONObject();
        try {
            params.put("auth_data", "YOUR_AUTH_DATA");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The reply comes back to this activity's OnMessageResponse with url equal to CARLIST.
        pushData.httpClientSendWithToken(params, Constant.CARLIST, this);


    }
    public void shewei(){

        pushData = PushData.getInstance();
        final JSONObject params = new JSONObject();
        try {

            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The CARDEFAULT reply is not used. The refreshed rows come from the shuju call made in
        // the row-click handler.
        pushData.httpClientSendWithToken(params, Constant.CARDEFAULT, this);


    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

        // A null reply is treated as a network failure for any request, before the url is checked.
        if(jo==null){
            Toast.makeText(Me_garageActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }else if (url.equals(Constant.CARDEFAULT)){


        }else if (url.equals(Constant.CARLIST)){

            final JSONArray jsonArray=jo.getJSONArray("car_list");
            // An empty list clears the app-wide default car. A non-empty list leaves it as it was.
            if (jsonArray.length()==0) {
                app.setDefaultCar(null);
            }

            for(int i=0;i<jsonArray.length();i++){
                final JSONObject jsonObject=jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is missing. The exception leaves the
                // method, so rows already added stay but notifyDataSetChanged is skipped.
                String tupian=jsonObject.getString("logo");
                String pinpai=jsonObject.getString("brand");
                String chexing=jsonObject.getString("series");
                String chexi=jsonObject.getString("model");
                String moren1=jsonObject.getString("is_default");
                String miankuan=jsonObject.getString("type");
                // The field is overwritten on each pass. After the loop it holds the last car's
                // id.
                id=jsonObject.getString("id");
                map=new HashMap<String, Object>();
                map.put("logo", tupian);
                map.put("brand",pinpai);
                map.put("series",chexing);
                map.put("model", chexi);
                map.put("type", miankuan);
                map.put("is_default", moren1);
                map.put("id", id);
                data.add(map);

            }
            adapter.notifyDataSetChanged();
        }


    }
    /**
     * Closes this screen, starts MainActivity and broadcasts with index 3. huidaoshouye sends the
     * same broadcast without an index, so receivers can tell the two apart.
     */
    public void huiyuanzhongxin(){
        this.finish();
        Intent intent_toHomepage = new Intent(Me_garageActivity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    public void huidaoshouye(){
        this.finish();
        Intent intent_toHomepage = new Intent(Me_garageActivity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
