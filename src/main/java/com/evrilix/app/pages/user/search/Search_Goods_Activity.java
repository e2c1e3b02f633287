/*
 * Shows the goods search results screen: onCreate reads the keyword ("name") and mode ("ss")
 * extras and sends one search request through PushData, passing this activity as the
 * BusinessResponse. OnMessageResponse turns each entry of the reply's "goods_list" into a row map,
 * appends it to data and re-attaches the list adapter. Tapping a row reads the same map back by
 * position and opens MenDianActivity with that good's fields. The header buttons toggle a message
 * panel, open the message page, close the screen or return to the home page.
 */
package com.evrilix.app.pages.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.XiaoBaoYangShangPinAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.MenDianActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.StringUtils;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
 * * 说明: 搜索页面--商品
 ***************************************************************************/
public class Search_Goods_Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ListView shangpin;
    private LinearLayout xxxy, xiaoxixx, xiaoxitiaozhuan, shouyetiaozhuan;
    /**
     * Tracks whether xiaoxixx is visible; starts false to match the GONE set in onCreate, and
     * onClick flips both together.
     */
    boolean flag = false;
    private ImageView fanhuijian;
    protected PushData pushData;
    /**
     * One map per result row, in server order, so a ListView position is also an index here; rows
     * are only ever appended, never cleared in this class.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * The map and the goods fields below are shared scratch state: the response parser and the
     * click handler both overwrite them, so after parsing they hold the last row's values.
     */
    private Map<String, Object> map;
    private String xx;
    private String goods_namex;
    private String ss;
    private String goods_id;
    private String goods_name;
    private String cover_url;
    private String price_min;
    private String price_max;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods);
        shangpin = (ListView) findViewById(R.id.shangpin);//对应一个商品数据
        xxxy = (LinearLayout) findViewById(R.id.xxxy);//向下箭头
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);//隐藏消息详情框
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);//转到消息中心页面
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);//转入首页
        shouyetiaozhuan.setOnClickListener(this);
        shangpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {//跳入店铺信息

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int postion,
					long arg3) {
				 // Position indexes data directly, which holds because the adapter is built from
				 // this same list in the same order.
				 map = data.get(postion);
		            if (null != map) {
		            	goods_id = StringUtils.getStr(map.get("goods_id"));
		            	goods_name = StringUtils.getStr(map.get("goods_name"));
		            	cover_url = StringUtils.getStr(map.get("cover_url"));
		            	 price_min = StringUtils.getStr(map.get("price_min"));
		            	 price_max = StringUtils.getStr(map.get("price_max"));
		                Intent intent = new Intent();
		                intent.setClass(Search_Goods_Activity.this, MenDianActivity.class);//转到店铺详情信息界面
		                // The goods id is sent under the extra key "id_", not "goods_id".
		                intent.putExtra("id_", goods_id);
		                intent.putExtra("goods_name", goods_name);
		                intent.putExtra("cover_url", cover_url);
		                intent.putExtra("price_min", price_min);
		                intent.putExtra("price_max", price_max);
		                
		                startActivity(intent);
		            	
		            }
                
			}
		});
        
        fanhuijian = (ImageView) findViewById(R.id.fanhuijian);
        fanhuijian.setOnClickListener(this);
        
        Intent intent = getIntent();
        // Used unchanged as the search keyword by shuju.
        goods_namex = intent.getStringExtra("name");//商品的名称
        
        Log.e("goods_name", goods_namex);
        ss = intent.getStringExtra("ss");//ss等于1就说明输入不为空,否则调用全部的接口
        
        // For example, ss "1" with name "tea" sends keyword "tea"; any other value sends an empty
        // keyword. The call needs ss to be present in the starting intent.
        if(ss.equals("1")){
            shuju();
        }else{
        	shuju_quanbu();
        }
        
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //转入消息页面
            case R.id.xiaoxitiaozhuan:
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            //展开或收起消息详情框
            case R.id.xxxy:
                // For example, the first tap shows the panel and sets flag true, and the second
                // hides it and sets flag false.
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            //关闭此页面
            case R.id.fanhuijian:
              
                finish();
               
                break;
            //回到首页的按钮
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }
    /***************************************************************************
     * 说明: 点击跳转按钮，结束当前页面，返回首页
     ***************************************************************************/
    public void huidaoshouye() {
        // Closes the search screen, opens MainActivity, and then sends a broadcast with the custom
        // action and a "msg" extra to any receiver registered for it.
        finish();
        Intent intent_toHomepage = new Intent(Search_Goods_Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        //通知首页刷新页面
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        this.sendBroadcast(intent);
    }
    /***************************************************************************
     * 说明: 请求服务器数据
     ***************************************************************************/
    public void shuju(){
        // The request body is {"type":1,"keyword":goods_namex}, sent to Constant.SEARCH_DO with
        // this activity as the listener whose OnMessageResponse handles the reply.
        pushData = PushData.getInstance();
        
        JSONObject params = new JSONObject();
        try {
            //type为1时表示搜索商品名
        	params.put("type", 1);
        	params.put("keyword", goods_namex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //将数据发送给服务器
        pushData.httpClientSendWithToken(params, Constant.SEARCH_DO, this);
        
        
     
    }
    
    /***************************************************************************
     * 说明: 请求服务器数据(当清空搜索框,重新获得所有数据)
     ***************************************************************************/
    public void shuju_quanbu(){
    	
    	
    	
        pushData = PushData.getInstance();
        
        JSONObject params = new JSONObject();
        try {
            //type为1时表示搜索商品名
        	params.put("type", 1);
        	// The keyword key is still sent, but with an empty value, and the type is the same as
        	// in shuju.
        	params.put("keyword", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //将数据发送给服务器
        pushData.httpClientSendWithToken(params, Constant.SEARCH_DO, this);
        
        
     
    }
    
    
    /***************************************************************************
     * 说明: 处理服务器返回的数据
     ***************************************************************************/
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException { 
		// A null reply is treated as a network failure: only a toast is shown and data is left
		// unchanged.
		if(jo==null){
	    	 Toast.makeText(Search_Goods_Activity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
	     }else{
	    	 // getJSONArray throws JSONException if "goods_list" is absent or not an array, and
	    	 // the exception leaves this method as declared.
	    	 JSONArray jsonArray1 = jo.getJSONArray("goods_list");
	    	 Log.e("jox", jsonArray1.toString());
	    	 for (int i = 0; i < jsonArray1.length(); i++) {
				 JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
				 // getString throws on the first entry missing a field; rows appended before it
				 // stay in data.
				 goods_id = jsonObject1.getString("goods_id");//id
				 goods_name = jsonObject1.getString("goods_name");//商品名
				 cover_url = jsonObject1.getString("cover_url");//封面图片
				 price_min = jsonObject1.getString("price_min");//最低价
				 price_max = jsonObject1.getString("price_max");//最高价
				 String sales_volume = jsonObject1.getString("sales_volume");//销量
				 
				 map = new HashMap<String, Object>();
				 map.put("goods_id", goods_id);
				 map.put("goods_name", goods_name);
				 map.put("cover_url", cover_url);
				 map.put("price_min", price_min);
				 map.put("price_max", price_max);
				 map.put("sales_volume", sales_volume);
				 
				 data.add(map);
				
				 // A new adapter is attached on every pass, so three goods create three adapters
				 // and the last one shows all three rows. An empty list attaches none, and the
				 // ListView keeps whatever it showed before.
				 XiaoBaoYangShangPinAdapter adapter = new XiaoBaoYangShangPinAdapter(this, data);
				 shangpin.setAdapter(adapter);
			}
	    	
	     }
		
		
	}
    
}
