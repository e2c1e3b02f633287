/*
 * Shows a store's profile page. The name, phone and a rating from 0 to 5 come from the launching
 * intent; an HTML description, a picture, an employee table and two service grids are loaded from
 * the server. onCreate binds the views, draws the rating stars and then sends three requests that
 * all pass goods_id as id: xiangqing to STORE_PROFILE, shuju to STORE_EMPLOYEE and shujufuwu to
 * STORE_SERVICE. All replies land in OnMessageResponse, which tells them apart by url, and each
 * branch touches only its own views and lists. The service grids get their adapters in onCreate
 * over data2 and data3, while the employee list gets a new adapter when its reply arrives.
 */
package com.evrilix.app.pages.store;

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

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.CommodityAdapter;
import com.evrilix.app.adapters.FuWuAdapter;
import com.evrilix.app.adapters.TongYongAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.DynamicGridView;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商品
 */
public class CommodityActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

	private LinearLayout layout11;
	protected PushData pushData;
	private FinalLoad load;
	
	private LinearLayout xianshixinxi;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;

	private  ImageView imageViewxx;
//店面名称
	private TextView mendianmingxx;
//店面电话
	private TextView dianhuaxx;
//拨打电话
	private LinearLayout dianhualayoutxx;

//员工列表ListView
	private DynamicListView listtext;
//	专家服务
	private DynamicGridView zhuanjing;
//	通用服务
	private DynamicGridView tongyong;
	
	private FuWuAdapter adapter;
	
	private TongYongAdapter adapter1;
	
//	服务等级
	private ImageView service_one_mendianx;
	private ImageView service_two_mendianx;
	private ImageView service_three_mendianx;
	private ImageView service_four_mendianx;
	private ImageView service_five_mendianx;
//	服务等级认证
	private TextView renzhengx;

//	商品详情
	private WebView xiangqing;
	
	
	/**
	 * Scratch maps for the service rows. Each loop pass assigns a new HashMap before adding it, so
	 * rows never share one map.
	 */
	private Map<String, Object> map1;
	private Map<String, Object> map2;
	
	/**
	 * The full HTML page built from the profile description and loaded into the WebView.
	 */
	private String data11;

	private String goods_id;
	private String cover_url;	
	private String rank;
	private String name;
	private String tel;
	private String description;
	
	private FinalBitmap fb;

	/**
	 * Employee rows for listtext, with a header row first. data2 holds expert service names for
	 * zhuanjing, and data3 holds common service names for tongyong.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> data2 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> data3 = new ArrayList<Map<String, Object>>();

	
	boolean flag = false;
	
	/**
	 * Rank strings that the rank extra is compared with. Only an exact text match counts, so "3"
	 * matches none of them and leaves the stars as the layout set them.
	 */
	private String ooo = "0.0";
	private String one = "1.0";
	private String two = "2.0";
	private String three = "3.0";
	private String four = "4.0";
	private String five = "5.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);
		
		xianshixinxi = (LinearLayout) findViewById(R.id.xianshixinxi);
		xianshixinxi.setOnClickListener(this);
	
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
			
		shouyetiaozhuan = (LinearLayout)findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		imageViewxx = (ImageView) findViewById(R.id.imageViewxx);
		
		mendianmingxx = (TextView)findViewById(R.id.mendianmingxx);
		dianhuaxx = (TextView)findViewById(R.id.dianhuaxx);
		
		service_one_mendianx = (ImageView)findViewById(R.id.service_one_mendianx);
		service_two_mendianx = (ImageView)findViewById(R.id.service_two_mendianx);
		service_three_mendianx = (ImageView)findViewById(R.id.service_three_mendianx);
		service_four_mendianx = (ImageView)findViewById(R.id.service_four_mendianx);
		service_five_mendianx = (ImageView)findViewById(R.id.service_five_mendianx);
	
		renzhengx = (TextView)findViewById(R.id.renzhengx);
		
		listtext = (DynamicListView)findViewById(R.id.listtext);
		
		zhuanjing = (DynamicGridView)findViewById(R.id.zhuanjing);
		// Both grid adapters wrap data2 and data3 from the start, so the STORE_SERVICE reply only
		// has to add rows and call notifyDataSetChanged.
		adapter = new FuWuAdapter(this, data2);
		zhuanjing.setAdapter(adapter);

		
		tongyong = (DynamicGridView)findViewById(R.id.tongyong);
		adapter1 = new TongYongAdapter(this, data3);
		tongyong.setAdapter(adapter1);
		
		xiangqing = (WebView) findViewById(R.id.xiangqing);
        WebSettings settings = xiangqing.getSettings();  
        settings.setBuiltInZoomControls(true);
        //设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        //当加载的网页需要重定向的时候就需要通过Override该方法来满足需求
        xiangqing.requestFocus();     
        // Links clicked inside the description go through MyWebViewClient.
        xiangqing.setWebViewClient(new MyWebViewClient());
		
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		
		dianhualayoutxx = (LinearLayout) findViewById(R.id.dianhualayoutxx);
		dianhualayoutxx.setOnClickListener(this);

		// rank must be present, because it is dereferenced below with equals and a null extra
		// throws.
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		cover_url = intent.getStringExtra("cover_url");
		name = intent.getStringExtra("name");
		tel = intent.getStringExtra("tel");
		rank = intent.getStringExtra("rank");
		
		mendianmingxx.setText(name);
		dianhuaxx.setText(tel);
		
		// For rank N.0, the first N star icons are shown and the rest are hidden; for example
		// "2.0" shows one and two and hides three to five. Only rank 0.0 also sets the uncertified
		// text.
		if(rank.equals(ooo)){
			renzhengx.setText("优驰汇未认证");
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
		
		// fb must exist before a STORE_PROFILE reply uses it to show pictures, so it is created
		// before the requests are sent.
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
			
			xiangqing();
			shuju();
			shujufuwu();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			finish();
			break;
		case R.id.xxxy:
			if(!flag){
			xiaoxixx.setVisibility(View.VISIBLE);
			flag = true;
			}else{
			xiaoxixx.setVisibility(View.GONE);
			flag = false;
			}
			break;
		case R.id.dianhualayoutxx:
			// ACTION_CALL places the call directly to the tel extra instead of opening the dialer;
			// on Android this needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
	        startActivity(intent);
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks STORE_PROFILE for the description and picture URLs, sending goods_id as id.
	 */
	public void xiangqing(){
		//走网络
		pushData = PushData.getInstance();
		
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", goods_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.STORE_PROFILE,this);
	}
	/**
	 * Asks STORE_EMPLOYEE for the employee table of the same id.
	 */
	public void shuju(){
		//走网络
		pushData = PushData.getInstance();
		
		JSONObject params = new JSONObject();
		try {
			params.put("id", goods_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.STORE_EMPLOYEE,this);
	}
	/**
	 * Sends type 0 with the id; the reply's service object carries the adept and common arrays.
	 */
	public void shujufuwu(){
		//走网络
		pushData = PushData.getInstance();
		
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", goods_id);
			params1.put("type", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.STORE_SERVICE,this);
	}
	/**
	 * Handles all three replies, choosing the branch by comparing url with the constant each
	 * request used. A null body only shows the network toast, and a url matching none of them is
	 * ignored.
	 */
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null){
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else{
		if (url.equals(Constant.STORE_PROFILE)) {
			description = jo.getString("description");
			// The description is inserted as raw HTML between a fixed head that declares UTF-8 and
			// styles div elements as 200px gray boxes, then loaded with no base URL.
			String tou = "<html>" +
							" <head>" +
								"<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" +
							" <style type=\"text/css\">div{width:200px;height:200px;" +
							" background-color:#DDDDDD;}</style>" +
							" </head> <body>";
			String wei =  "</body></html>";
			data11 = tou+description+wei;
			xiangqing.loadDataWithBaseURL(null, data11, "text/html", "utf-8", null);  
		
//			图片展示
			JSONArray jsonArray = jo.getJSONArray("pic_urls");
			Log.e("jsonArray",jsonArray.toString());
		
			// Every URL is displayed into the same imageViewxx, so the view is retargeted once per
			// picture; with an empty array it keeps whatever it showed before.
			for (int i = 0; i < jsonArray.length(); i++) {
				String ss = (String) jsonArray.get(i);
				fb.display(imageViewxx, ss);
			}
	
		}else if (url.equals(Constant.STORE_EMPLOYEE)) {
		
			Log.e("jo技能范围",jo.toString());
			JSONArray jsonArray = jo.getJSONArray("employe_list");
			// The header row with the column titles goes in first, so the adapter draws it as the
			// top row. data is never cleared, so a second reply would append another header and
			// its rows.
			Map<String, Object> map0 = new HashMap<String, Object>();
			map0.put("jobs", "工种");		
			map0.put("count", "人数");
			map0.put("seniority", "工作年数");
			map0.put("description", "技能范围");
			data.add(map0);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String jobs = jsonObject.getString("jobs");
				String count = jsonObject.getString("count");
				String seniority = jsonObject.getString("seniority");
				String description = jsonObject.getString("description");
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobs", jobs);
				map.put("count", count);
				map.put("seniority", seniority);
				map.put("description", description);
				data.add(map);
			}
				
			CommodityAdapter adapter = new CommodityAdapter(this,data);
			listtext.setAdapter(adapter);
		}else if(url.equals(Constant.STORE_SERVICE)){
			Log.e("jo",jo.toString());
			// service.adept fills the expert grid and service.common fills the general grid, with
			// notifyDataSetChanged called after each row is added.
			JSONObject j = jo.getJSONObject("service");
			JSONArray jsonArray = j.getJSONArray("adept");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("name");
				map1 = new HashMap<String, Object>();
				map1.put("name", name);
				data2.add(map1);
				
				adapter.notifyDataSetChanged();
			}
		
			JSONArray jsonArray1 = j.getJSONArray("common");
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jsonObject = jsonArray1.getJSONObject(i);
				String name = jsonObject.getString("name");
				map2 = new HashMap<String, Object>();
				map2.put("name", name);
				data3.add(map2);
				adapter1.notifyDataSetChanged();
			}
		
		}
	}
}
/**
 * Closes this page, starts MainActivity and sends the android.intent.action.MY_BROADCAST broadcast
 * with a msg extra.
 */
public void huidaoshouye(){
	finish();
	Intent intent_toHomepage = new Intent(this, MainActivity.class);
	startActivity(intent_toHomepage);
	Intent intent = new Intent("android.intent.action.MY_BROADCAST");
	intent.putExtra("msg", "hello receiver.");
	sendBroadcast(intent);
}
//页面内链接在WebView中打开，tel:链接不加载
private class MyWebViewClient extends WebViewClient {
    /**
     * Always returns true, so the WebView never navigates on its own. A URL containing tel:
     * anywhere is dropped, and any other is loaded into the same view.
     */
    public boolean shouldOverrideUrlLoading(WebView  view, String  url)  {
    if(url.indexOf("tel:")  <  0)  {
              view.loadUrl(url);
     }
       return  true;
     }
}

}
