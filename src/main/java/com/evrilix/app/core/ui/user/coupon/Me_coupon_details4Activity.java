/*
 * Shows the details of one coupon and the goods it applies to. onCreate binds the header buttons
 * and the detail views, reads the "id" intent extra and calls shuju. shuju posts that id to
 * Constant.Server1.INFO through PushData, passing this activity as the BusinessResponse.
 * OnMessageResponse fills in the dates, amount, condition, scope and restriction text, then turns
 * goods_list into maps for a CaiNiShangPinAdapter grid. onClick toggles the drop-down menu, closes
 * the page, opens settings, or finishes the page and starts MainActivity while sending a
 * MY_BROADCAST intent; only the member-centre path adds index 3.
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
 * 优惠券详情页4
 */
public class Me_coupon_details4Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{

    private LinearLayout xxxy;//更多菜单按钮
    private LinearLayout shouyesx;//回到首页
    private LinearLayout layout11;//返回上一级
    private LinearLayout xiaoxidzf;//打开设置页
    private LinearLayout xiaoxixx;//下拉菜单
    private LinearLayout huiyuanzhongxin;//会员中心
    private TextView start_datetime;//开始时间
    private TextView end_datetime;//到期时间
    private TextView amount;//金额
    private TextView condition;//是否满钱可使用
    private TextView type;//使用范围
    private TextView target_name;//使用限制描述
    protected PushData pushData;
    private CaiNiShangPinAdapter adapter1;//使用商品适配器
    /**
     * Goods rows built from goods_list, one map of six string values per item. The list is never
     * cleared, so every response appends to what earlier responses added.
     */
    private List<Map<String,Object>> data1=new ArrayList<Map<String, Object>>();
    private GridView xiangqingquan;
    private TextView shujianzz;//无期限时提示
    /**
     * Drop-down state, true while xiaoxixx is shown. It starts false to match onCreate hiding the
     * menu, so the first tap opens it.
     */
    boolean flag=false;
    /**
     * Taken from the "id" intent extra and sent by shuju. OnMessageResponse then replaces it with
     * the id the server returns.
     */
    private String id;//id
    private TextView textView7;
    private LinearLayout use_now;//立即使用

    /**
     * Every view field is assigned before shuju runs, because the response handler writes into
     * them. If the intent has no "id" extra, getStringExtra gives null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_coupon_details4);
        xxxy= (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx= (LinearLayout) findViewById(R.id.xiaoxixx);
        // Hidden at start so that the view state agrees with flag being false.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf= (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin= (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);
        layout11= (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);

        start_datetime= (TextView) findViewById(R.id.start_datetime);
        end_datetime= (TextView) findViewById(R.id.end_datetime);
        amount= (TextView) findViewById(R.id.amount);
        condition= (TextView) findViewById(R.id.condition);
        type= (TextView) findViewById(R.id.type);
        target_name= (TextView) findViewById(R.id.target_name);
        shujianzz= (TextView) findViewById(R.id.shujianzz);
        xiangqingquan= (GridView) findViewById(R.id.xiangqingquan);
        textView7= (TextView) findViewById(R.id.textView7);


        use_now= (LinearLayout) findViewById(R.id.use_now);
        use_now.setOnClickListener(this);


        Intent intent=getIntent();
        id=intent.getStringExtra("id");

        shuju();



    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. use_now and shouyesx run the same finish, start and broadcast
        // steps, which huidaoshouye also holds.
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                // Tap 1 (flag false) shows the menu and sets flag true. Tap 2 hides it and sets
                // flag back to false.
                if(!flag){
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag=true;
                }else{
                    xiaoxixx.setVisibility(View.GONE);
                    flag=false;
                }
                break;
            case R.id.linearlayout_cardmanage_back:
                this.finish();
                break;
            case R.id.use_now:
                // finish() only schedules the close, so MainActivity is still started and the
                // broadcast is still sent below. This broadcast carries no "index" extra.
                finish();
                Intent intent_toHomepage = new Intent(Me_coupon_details4Activity.this, MainActivity.class);
                startActivity(intent_toHomepage);
                Intent intent=new Intent("android.intent.action.MY_BROADCAST");
                intent.putExtra("msg", "hello receiver.");
                sendBroadcast(intent);
                break;
            case R.id.xiaoxidzf:
                Intent intent1=new Intent(this,Me_setting2Activity.class);
                startActivity(intent1);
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
     * Builds {"id": id} and sends it with PushData's token-carrying POST to Constant.Server1.INFO.
     * The activity itself is the BusinessResponse whose OnMessageResponse handles the reply.
     */
    public void shuju(){

        pushData=PushData.getInstance();
        JSONObject params=new JSONObject();
        try {
            // When id is null, org.json's put removes the key, so {} is posted. A JSONException
            // here is only printed.
            params.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pushData.httpClientPostSendWithToken(params, Constant.Server1.INFO, this);

    }

    @Override
    public void OnMessageResponse(String udl, JSONObject jo) throws JSONException {
      if(jo!=null){
          Log.e("jo", jo.toString());
          String start_datetime1=jo.getString("start_datetime");
          String end_datetime1=jo.getString("end_datetime");
          // A JSON null is caught by isNull, and an empty string by equals(""). Either case for
          // start or end hides both date views and shows 无期限 in shujianzz.
          if(jo.isNull("start_datetime")||jo.isNull("end_datetime")||start_datetime1==null||end_datetime1==null||start_datetime1.equals("")||end_datetime1.equals("")){
              shujianzz.setText("无期限");
              start_datetime.setVisibility(View.GONE);
              end_datetime.setVisibility(View.GONE);
          }else{
              start_datetime.setText(start_datetime1);
              end_datetime.setText(end_datetime1);
          }
          String amount1=jo.getString("amount");
          String condition1=jo.getString("condition");
          // For example, condition "100" shows 满100使用. A null or empty condition shows 抵扣.
          if(jo.isNull("condition")||condition1==null||condition1.equals("")){
              condition.setText("抵扣");
          }else{
              condition.setText("满"+condition1+"使用");
          }
          String type1=jo.getString("type");
          String target_name1=jo.getString("target_name");
          // From here on, id holds the server's value rather than the intent extra.
          id=jo.getString("id");

          // For example, amount "20" is shown as ￥20.
          amount.setText("￥"+amount1);
          type.setText(type1);
          target_name.setText(target_name1);

          // goods_list must be present. An empty array leaves the grid with no items.
          JSONArray jsonArray1=jo.getJSONArray("goods_list");
          Log.e("jox",jsonArray1.toString());
          // Each item must carry all six keys, or getString throws. The values are stored as
          // strings under the same key names the adapter receives.
          for(int x=0;x<jsonArray1.length();x++){
              JSONObject jsonObject1=jsonArray1.getJSONObject(x);
              String goods_id=jsonObject1.getString("goods_id");
              String goods_name=jsonObject1.getString("goods_name");
              String cover_urls=jsonObject1.getString("cover_urls");
              String sales_volume=jsonObject1.getString("sales_volume");
              String price_max=jsonObject1.getString("price_max");
              String price_min= jsonObject1.getString("price_min");

              Map<String,Object> map1=new HashMap<String, Object>();
              map1.put("goods_id",goods_id);
              map1.put("goods_name", goods_name);
              map1.put("cover_urls",cover_urls);
              map1.put("sales_volume",sales_volume);
              map1.put("price_max",price_max);
              map1.put("price_min",price_min);
              data1.add(map1);

              Log.e("data",data1.toString());
          }
          // Each response gets a new adapter that wraps the whole accumulated data1.
          adapter1=new CaiNiShangPinAdapter(this,data1);
          xiangqingquan.setAdapter(adapter1);




      }else{
          // A null jo only shows the network-failure toast and leaves every view untouched.
          Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Does the same steps as huidaoshouye but adds "index" 3 to the MY_BROADCAST intent. That
     * extra is the only difference between the two paths.
     */
    public  void huiyuanzhongxin(){
        finish();
        Intent intent_toHomepage = new Intent(Me_coupon_details4Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent=new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index",3);
        sendBroadcast(intent);
    }

    /**
     * Finishes this page, starts MainActivity and sends MY_BROADCAST with only the "msg" extra.
     */
    public void  huidaoshouye(){
        finish();
        Intent intent_toHomepage = new Intent(Me_coupon_details4Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent=new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }


}
