/*
 * Shows the store search results screen, using the same flow as the goods search but with type 2.
 * onCreate picks a keyword or empty-keyword request from the "ss" extra, and OnMessageResponse
 * turns each "store_list" entry into a row map in data. Tapping a row reads that map back by
 * position and opens ParticularsActivity with the store's id and phone. The header buttons toggle
 * a message panel, open the message page, close the screen or go home.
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
import com.evrilix.app.adapters.SouSuoMenDianAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.ParticularsActivity;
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
 * * 说明: 搜索页面--店铺
 ***************************************************************************/
public class Search_Store_Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ListView mendian;
    private LinearLayout xxxy, xiaoxixx, xiaoxitiaozhuan, shouyetiaozhuan;
    /**
     * Mirrors the visibility of xiaoxixx: false while it is GONE, and flipped together with it in
     * onClick.
     */
    boolean flag = false;
    private ImageView mendianfanhuijian;
    protected PushData pushData;
    /**
     * Row maps keyed id, name, tel, address, cover_url and area_name, appended in reply order so
     * list positions index into this list.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Holds the search keyword from the intent at first, but OnMessageResponse overwrites it with
     * each store's name, as it does id, tel and map.
     */
    private String name;
    private String id;
    private Map<String, Object> map;
    private String ss;
    private String tel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_store);
        mendian = (ListView) findViewById(R.id.mendian);//对应一个商店数据
        xxxy = (LinearLayout) findViewById(R.id.xxxy);//向下箭头
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);//隐藏消息详情框
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);//转到消息中心页面
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);//转入首页
        shouyetiaozhuan.setOnClickListener(this);
        mendian.setOnItemClickListener(new AdapterView.OnItemClickListener() {//跳入店铺信息

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				
				 // Reads the tapped row by position; this works because the adapter wraps this
				 // same data list.
				 map = data.get(postion);
		            if (null != map) {
		               id = StringUtils.getStr(map.get("id"));
		               tel = StringUtils.getStr(map.get("tel"));
		                Intent intent = new Intent();
		                intent.setClass(Search_Store_Activity.this, ParticularsActivity.class);//转到店铺详情信息界面
		                // Only the id and phone go to the detail screen; the other row fields stay
		                // in the map.
		                intent.putExtra("store_id", id);
		                intent.putExtra("store_tel", tel);
		                
		                startActivity(intent);
		            	
		            }
                
			}
		});
        
        
        
        mendianfanhuijian = (ImageView) findViewById(R.id.mendianfanhuijian);
        mendianfanhuijian.setOnClickListener(this);
        
        Intent intent = getIntent();
        name = intent.getStringExtra("name");//搜索的店铺名称
        
        ss = intent.getStringExtra("ss");//ss等于1就说明输入不为空,否则调用全部的接口
        
        
        // For example, ss "1" searches by the given store name, and any other value sends an empty
        // keyword. The starting intent has to supply ss.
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
                // Each tap alternates between showing and hiding the panel, and keeps flag in
                // step.
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            //关闭此页面
            case R.id.mendianfanhuijian:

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
        // Closes this screen, starts MainActivity, then broadcasts the custom action with a "msg"
        // extra for any registered receiver.
        finish();
        Intent intent_toHomepage = new Intent(Search_Store_Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        //通知首页刷新页面
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        this.sendBroadcast(intent);
    }
    
    /***************************************************************************
     * 说明: 请求服务器数据1
     ***************************************************************************/
    public void shuju(){
        // Sends {"type":2,"keyword":name} to the same Constant.SEARCH_DO endpoint, and the reply
        // comes back to OnMessageResponse through this activity.
        pushData = PushData.getInstance();
        
        JSONObject params = new JSONObject();
        try {
            //type为2时表示搜索店家名
            params.put("type", 2);
        	// This must run before any reply arrives, because parsing later overwrites name.
        	params.put("keyword", name);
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
            //type为2时表示搜索店家名
        	params.put("type", 2);
        	// This differs from shuju only in sending an empty keyword; the type stays 2.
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
		 // A null reply only shows the network-failure toast, and the current list stays as it
		 // was.
		 if(jo==null){
	    	 Toast.makeText(Search_Store_Activity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
	     }else{
	    	    //店数据
	     		Log.e("joxxxxxx", jo.toString());
	    	 	// Throws JSONException if "store_list" is missing; the type 2 reply is read from
	    	 	// this key, not "goods_list".
	    	 	JSONArray jsonArray1 = jo.getJSONArray("store_list");
	    	 	//遍历店家列表
				for (int i = 0; i < jsonArray1.length(); i++) {
	 				JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
	 				// getString throws if any of these six fields is absent, which stops the loop
	 				// after the rows already appended.
	 				id = jsonObject1.getString("id");//id
	 				name = jsonObject1.getString("name");//店名
	 				tel = jsonObject1.getString("tel");//电话
	 				String address = jsonObject1.getString("address");//地址
	 				String cover_url = jsonObject1.getString("cover_url");//封面图片
	 				String area_name = jsonObject1.getString("area_name");//区域名
	 				
	 				 map = new HashMap<String, Object>();
					
	 				 map.put("id", id);
	 				 map.put("name", name);
	 				 map.put("tel", tel);
	 				 map.put("address", address);
	 				 map.put("cover_url", cover_url);
	 				 map.put("area_name", area_name);
	 				 data.add(map);
	 				 // A fresh adapter over the whole list is attached on each pass, so the final
	 				 // pass shows every row; an empty store_list leaves the old list showing.
	 				 SouSuoMenDianAdapter adapter = new SouSuoMenDianAdapter(this, data);
	 				 mendian.setAdapter(adapter);
	 			}
	     }
		
	}
}
