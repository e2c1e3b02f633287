/*
 * Shows a store's detail page. The store name, phone and star rating come from the launching
 * intent. Three token-authenticated POSTs keyed by goods_id then fill the description WebView, the
 * picture, the staff list and the two service grids. All three replies come back through
 * OnMessageResponse, which tells them apart by the request URL, so they may arrive in any order.
 * The service grids are bound to their adapters in onCreate before any request goes out, and the
 * replies only append to the lists behind them. A toolbar toggles a hidden panel, dials the store,
 * opens the message screen or returns to the home screen.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CommodityAdapter;
import com.evrilix.app.core.adapter.FuWuAdapter;
import com.evrilix.app.core.adapter.TongYongAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicGridView;
import com.evrilix.app.core.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

	//标记
	boolean flag=false;
	//商品id
	private String goods_id;
	//图片要放大显示的地址
	private String cover_url;
	//商户
	private TextView mendianmingxx;
	//电话
	private TextView dianhuaxx;
	//图片
	private ImageView imageViewxx;
	//返回按钮
	private LinearLayout layout11;
	/**
	 * Declared and clickable, but onClick has no case for its id, so taps on it do nothing.
	 */
	private LinearLayout xianshixinxi;
	//更多信息页面
	private LinearLayout xiaoxixx;
	//信誉等级
	private String rank;
	//服务等级返回的是字符串所以初始化一下便于判断
	private String ooo="0.0";
	/**
	 * Rank is matched by exact string equality against these, so "3.0" selects three stars while
	 * "3" or "3.00" matches none and leaves every star as the layout defines it.
	 */
	private String one="1.0";
	private String two="2.0";
	private String three="3.0";
	private String four="4.0";
	private String five="5.0";
	//服务等级
	private  ImageView service_one_mendianx,service_two_mendianx,service_three_mendianx,
	                   service_four_mendianx,service_five_mendianx;
	//描述说明显示信息
	private WebView xiangqing;
	//更多
	private LinearLayout xxxy;
	//认证
	private TextView renzhengx;
	//电话布局点击拨号
	private LinearLayout dianhualayoutxx;
	private LinearLayout layout78;
	//店铺名
	private String name;
	//电话
	private String tel;
	//商铺详细信息
	private String description;
	/**
	 * Full HTML page built from description in the STORE_PROFILE reply and handed to the WebView.
	 */
	private String data11;
	//技能范围（listview）
	private DynamicListView listtext;
	/**
	 * Bound to the zhuanjing grid over data2; the staff list gets its own CommodityAdapter, built
	 * in each staff reply.
	 */
	private FuWuAdapter adapter;
	private List<Map<String, Object>> data2=new ArrayList<Map<String,Object>>();
	/**
	 * map1 and map2 are replaced by a fresh map for each service name, so no two list rows share a
	 * map.
	 */
	private Map<String, Object> map1;
	//common(服务)
	private TongYongAdapter adapter1;
	private List<Map<String, Object>> data3=new ArrayList<Map<String,Object>>();
	private Map<String, Object> map2;
	/**
	 * Rows for the staff list: a header row first, then one row per employee; it is appended to
	 * and not cleared anywhere here.
	 */
	private List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
	private FinalBitmap fb;
	/**
	 * FinalLoad supplies the configured FinalBitmap kept in fb for loading pictures by URL.
	 */
	private FinalLoad load;
	 //专精
	private DynamicGridView zhuanjing;
    //首页跳转
	private LinearLayout shouyetiaozhuan;
	private LinearLayout xiaoxitiaozhuan;
	
	/**
	 * Holds the PushData singleton; each request method fetches it again before posting.
	 */
	protected PushData pushData;
	//通用
	private DynamicGridView tongyong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity);
		layout11=(LinearLayout)findViewById(R.id.linearlayout_cardmanage_back);
		layout11.setOnClickListener(this);
		
		xianshixinxi=(LinearLayout)findViewById(R.id.xianshixinxi);
		xianshixinxi.setOnClickListener(this);
		
		xiaoxitiaozhuan=(LinearLayout)findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		
		shouyetiaozhuan=(LinearLayout)findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		//图片
		imageViewxx=(ImageView) findViewById(R.id.imageViewxx);
		
		//店铺名
		mendianmingxx=(TextView) findViewById(R.id.mendianmingxx);
		//电话
		dianhuaxx=(TextView) findViewById(R.id.dianhuaxx);
		//信誉等级
		service_one_mendianx=(ImageView) findViewById(R.id.service_one_mendianx);
		service_two_mendianx=(ImageView) findViewById(R.id.service_two_mendianx);
		service_three_mendianx=(ImageView) findViewById(R.id.service_three_mendianx);
		service_four_mendianx=(ImageView) findViewById(R.id.service_four_mendianx);
		service_five_mendianx=(ImageView) findViewById(R.id.service_five_mendianx);
		//认证
		renzhengx=(TextView) findViewById(R.id.renzhengx);
		//listview
		listtext=(DynamicListView) findViewById(R.id.listtext);

		//专精（服务）
		zhuanjing=(DynamicGridView) findViewById(R.id.zhuanjing);
		
		// The grid adapters wrap data2 and data3 themselves, so later appends in OnMessageResponse
		// only need notifyDataSetChanged.
		adapter=new FuWuAdapter(this, data2);
		zhuanjing.setAdapter(adapter);
		
		//通用
		tongyong=(DynamicGridView) findViewById(R.id.tongyong);
		
		adapter1=new TongYongAdapter(this, data3);
		tongyong.setAdapter(adapter1);
		//描述说明
		xiangqing=(WebView) findViewById(R.id.xiangqing);
		WebSettings setting=xiangqing.getSettings();
		setting.setBuiltInZoomControls(true);
		setting.setDefaultTextEncodingName("UTF-8");
		xiangqing.requestFocus();
		// Link clicks inside the description go through MyWebViewClient instead of leaving the
		// app.
		xiangqing.setWebViewClient(new MyWebViewClient());
		//更多
		xxxy=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		//更多信息页面
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		// The panel starts hidden, matching flag=false.
		xiaoxixx.setVisibility(View.GONE);
		//点击拨号
		dianhualayoutxx=(LinearLayout) findViewById(R.id.dianhualayoutxx);
		dianhualayoutxx.setOnClickListener(this);
		
		
		// All five extras are read without checks; rank must be present because equals is called
		// on it below.
		Intent intent=getIntent();
		//商品id
		goods_id=intent.getStringExtra("goods_id");
		//图片放大地址
		cover_url=intent.getStringExtra("cover_url");
		//店铺名
		name=intent.getStringExtra("name");
		//店铺电话
		tel=intent.getStringExtra("tel");
		//信誉等级
		rank=intent.getStringExtra("rank");
		
		mendianmingxx.setText(name);
		dianhuaxx.setText(tel);
		// Shows as many stars as the rank's whole number: "2.0" shows stars one and two and hides
		// three to five, while "0.0" hides all five and shows the not-certified label instead.
		if(rank.equals(ooo)){
			renzhengx.setText("翼车配未认证");
			service_one_mendianx.setVisibility(View.GONE);
			service_two_mendianx.setVisibility(View.GONE);
			service_three_mendianx.setVisibility(View.GONE);
			service_four_mendianx.setVisibility(View.GONE);
			service_five_mendianx.setVisibility(View.GONE);
		}else if(rank.equals(one)){
			service_one_mendianx.setVisibility(View.VISIBLE);
			service_two_mendianx.setVisibility(View.GONE);
			service_three_mendianx.setVisibility(View.GONE);
			service_four_mendianx.setVisibility(View.GONE);
			service_five_mendianx.setVisibility(View.GONE);
		}else if(rank.equals(two)){
			service_one_mendianx.setVisibility(View.VISIBLE);
			service_two_mendianx.setVisibility(View.VISIBLE);
			service_three_mendianx.setVisibility(View.GONE);
			service_four_mendianx.setVisibility(View.GONE);
			service_five_mendianx.setVisibility(View.GONE);
		}else if(rank.equals(three)){
			service_one_mendianx.setVisibility(View.VISIBLE);
			service_two_mendianx.setVisibility(View.VISIBLE);
			service_three_mendianx.setVisibility(View.VISIBLE);
			service_four_mendianx.setVisibility(View.GONE);
			service_five_mendianx.setVisibility(View.GONE);
		}else if(rank.equals(four)){
			service_one_mendianx.setVisibility(View.VISIBLE);
			service_two_mendianx.setVisibility(View.VISIBLE);
			service_three_mendianx.setVisibility(View.VISIBLE);
			service_four_mendianx.setVisibility(View.VISIBLE);
			service_five_mendianx.setVisibility(View.GONE);
		}else if(rank.equals(five)){
			service_one_mendianx.setVisibility(View.VISIBLE);
			service_two_mendianx.setVisibility(View.VISIBLE);
			service_three_mendianx.setVisibility(View.VISIBLE);
			service_four_mendianx.setVisibility(View.VISIBLE);
			service_five_mendianx.setVisibility(View.VISIBLE);
		}
		//图片处理
		load=new FinalLoad();
		// fb is set before the requests go out, since the STORE_PROFILE reply draws pictures
		// through it.
		fb=load.initFinalBitmap(this);
		// Three independent requests, each sending goods_id as id; their replies can come back in
		// any order.
		xiangqing();
		shuju();
		shujufuwu();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more://更多弹出页
			// flag mirrors the panel's visibility, so each tap flips both together.
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag=true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag=false;
			}
			break;
		case R.id.linearlayout_cardmanage_back://返回
			finish();
			break;
		case R.id.dianhualayoutxx://点击拨打电话
			// ACTION_CALL places the call at once instead of opening the dialer; Android requires
			// the CALL_PHONE permission for it.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
			startActivity(intent);
			break;
		case R.id.xiaoxitiaozhuan://消息页面
	        startActivity(new Intent(this,Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan://回到首页
			// No break follows, so control falls into default, which only breaks.
			huidaoshouye();
		default:
			break;
		}
		
	}
	//详情
	public void xiangqing(){
		// Requests the store profile; its reply fills the description and the picture.
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", goods_id);
		} catch (Exception e) {
			// With a literal key and a String value, put does not fail here; the catch only prints
			// a trace.
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1,
				Constant.Server1.STORE_PROFILE, CommodityActivity.this);
	}
	//商铺员工
	public void shuju(){
		// Requests the staff list for the same id.
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", goods_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.STORE_EMPLOYEE,CommodityActivity.this);
	}
	//服务
	public void shujufuwu(){
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", goods_id);
			// type is sent as 0; the reply must hold service.adept and service.common, or
			// getJSONObject and getJSONArray throw.
			params1.put("type", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1,
				Constant.Server1.STORE_SERVICE, CommodityActivity.this);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed; only a toast is shown and no view changes.
		if(null==jo){
			Toast.makeText(CommodityActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else if(url.equals(Constant.Server1.STORE_PROFILE)){//商户详情
			description = jo.getString("description");
			// Wraps description, unescaped, in a fixed head and body so the WebView decodes it as
			// UTF-8 and sizes div elements at 200 by 200 pixels.
			String tou="<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> " +
					"<style type=\"text/css\">div{width:200px;height:200px; background-color:#DDDDDD;}</style> </head> <body>";
			String wei="</body></html>";
			data11=tou+description+wei;
			xiangqing.loadDataWithBaseURL(null,data11,"text/html","utf-8",null);
			
			JSONArray jsonArray=jo.getJSONArray("pic_urls");
			Log.e("jsonArray",jsonArray.toString());
            // Every picture URL is sent to the single imageViewxx, which holds one image at a
            // time.
            for (int i = 0; i <jsonArray.length(); i++) {
            	String ss=(String) jsonArray.get(i);
            	fb.display(imageViewxx,ss);
			}
		}else if(url.equals(Constant.Server1.STORE_EMPLOYEE)){//技能范围
			Log.e("jo技能范围",jo.toString());
            JSONArray jsonArrayx=jo.getJSONArray("employe_list");
            // The header row goes in as an ordinary data row holding the column titles, so it sits
            // at position 0 ahead of the employees.
            Map<String, Object> map0 = new HashMap<String, Object>();
            map0.put("jobs","工种");
            map0.put("count","人数");
            map0.put("seniority","工作年数");
            map0.put("description", "技能范围");
            data.add(map0);
            for (int i = 0; i < jsonArrayx.length(); i++) {
				JSONObject jsonObject=jsonArrayx.getJSONObject(i);
				String jobs=jsonObject.getString("jobs");
				String count=jsonObject.getString("count");
				String seniority=jsonObject.getString("seniority");
				String description=jsonObject.getString("description");
				Map<String, Object> map = new HashMap<String, Object>();
		        map.put("jobs", jobs);
		        map.put("count", count);
		        map.put("seniority", seniority);
		        map.put("description", description);
		        data.add(map);
			}
            //适配器
            CommodityAdapter adapter=new CommodityAdapter(this, data);
            listtext.setAdapter(adapter);
		}else if(url.equals(Constant.Server1.STORE_SERVICE)){//通用、专精
			Log.e("jo",jo.toString());
			// adept names feed data2 and the zhuanjing grid, and common names feed data3 and the
			// tongyong grid; notifyDataSetChanged runs after each single append.
			JSONObject j=jo.getJSONObject("service");
			JSONArray jsonArray=j.getJSONArray("adept");//特精
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String name=jsonObject.getString("name");
				map1=new HashMap<String, Object>();
			    map1.put("name", name);
			    data2.add(map1);
			    adapter.notifyDataSetChanged();
			}
			
			JSONArray jsonArray1=j.getJSONArray("common");  //通用
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jsonObject=jsonArray1.getJSONObject(i);
				String name=jsonObject.getString("name");
				map2=new HashMap<String, Object>();
			    map2.put("name", name);
			    data3.add(map2);
			    adapter1.notifyDataSetChanged();
			}
		}
	}
	
	//设置返回首页
			public void huidaoshouye(){
				// finish runs first, then MainActivity starts and an intent with action
				// android.intent.action.MY_BROADCAST and a msg extra is broadcast to any receiver
				// registered for it.
				finish();
				Intent intent_toHomepage = new Intent(CommodityActivity.this,
						MainActivity.class);
				startActivity(intent_toHomepage);
				Intent intent = new Intent("android.intent.action.MY_BROADCAST");
				intent.putExtra("msg", "hello receiver.");
				sendBroadcast(intent);
			}
	/**
	 * Returning true tells the WebView the click is handled: links without tel: load into this
	 * same view, while tel: links are dropped without loading anything.
	 */
	private class MyWebViewClient extends WebViewClient {
		// 如果重写了此方法，凡是超链接都会用WebView打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 if (url.indexOf("tel:") < 0) {
				 view.loadUrl(url); 
			 } return true; 
		}

	}

}
