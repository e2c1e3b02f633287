/*
 * Lists the question titles of one help category and opens the one the user picks. The category
 * arrives as the "id" extra of the starting Intent and is sent as the "type" parameter to
 * FAQ_MORE. OnMessageResponse appends each article_list entry's title and id to data, which
 * ChangJianWenTiAdapter2 renders. Tapping a row starts Me_help3Activity with that row's id as its
 * "id" extra. The header buttons toggle a drop-down panel, close the screen or jump to settings or
 * the home screen.
 */
package com.evrilix.app.pages.user.help;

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
import com.evrilix.app.adapters.ChangJianWenTiAdapter2;
import com.evrilix.app.application.Constant;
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

public class Me_help2Activity extends BaseActivity implements BusinessResponse,View.OnClickListener{
    private LinearLayout layout6,xxxy, xiaoxixx, xiaoxidzf,shouyesx,huiyuanzhongxin;
    boolean flag = false;
    private ListView gengduo;
    private Map<String,Object> map;
    private ChangJianWenTiAdapter2 adapter;
    private List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
    /**
     * id holds the category from the Intent. idx holds the article id last parsed or tapped.
     */
    private String id,idx;
    protected PushData pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_help2);
        layout6 = (LinearLayout) this.findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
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
        gengduo = (ListView) findViewById(R.id.gengduo);

        // The adapter gets the data list itself, so rows appended later show after
        // notifyDataSetChanged.
        adapter=new ChangJianWenTiAdapter2(this,data);
        gengduo.setAdapter(adapter);
        gengduo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int i, long l) {
                data.get(i);
                map = data.get(i);

                // Values are Strings because OnMessageResponse stores getString results.
                idx = (String) map.get("id");
                Intent intent=new Intent(Me_help2Activity.this,Me_help3Activity.class);
                intent.putExtra("id", idx);
                startActivity(intent);
            }
        });
        // Must be read before shuju, which sends it as the category.
        id= getIntent().getStringExtra("id");

         shuju();
    }

    public void shuju(){

        pushData = PushData.getInstance();
        final JSONObject params = new JSONObject();
        try {
            // The Intent's "id" extra is sent under the key "type".
            params.put("type",id);

        } catch (Exception e) {
            e.printStackTrace();
        }


        pushData.httpClientSendWithToken(params, Constant.FAQ_MORE, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

        // Any non-null reply is parsed as the article list without checking the url. This screen
        // sends only the FAQ_MORE request.
        if(jo!=null){

            // getJSONArray throws JSONException when article_list is missing, and the exception
            // leaves the method.
            final JSONArray jsonArray=jo.getJSONArray("article_list");
            Log.e("jo", jsonArray.toString());
            // Rows are appended and data is never cleared. The list fills once per onCreate
            // because shuju runs only there.
            for(int i=0;i<jsonArray.length();i++){
                final JSONObject jsonObject=jsonArray.getJSONObject(i);
                String title=jsonObject.getString("title");
                idx=jsonObject.getString("id");

                map=new HashMap<String, Object>();
                map.put("title", title);
                map.put("id", idx);



                data.add(map);

            }

            adapter.notifyDataSetChanged();

        }else {
            // A null reply is treated as a network failure.
            Toast.makeText(Me_help2Activity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xxxy:
                // Each click flips the panel; flag starts false to match the GONE set in onCreate.
                if(flag==false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                }
                else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.layout6:
                this.finish();
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(Me_help2Activity.this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;

        }

    }
    /**
     * Closes this screen, starts MainActivity and broadcasts with index 3. huidaoshouye broadcasts
     * the same message without an index, so receivers can tell the two apart.
     */
    public void huiyuanzhongxin(){
        this.finish();
        Intent intent_toHomepage = new Intent(Me_help2Activity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    public void huidaoshouye(){
        this.finish();
        Intent intent_toHomepage = new Intent(Me_help2Activity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
