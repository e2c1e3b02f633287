/*
 * Shows one card's details and its usage history. onCreate reads the card id from the launching
 * intent's "id" extra, and shuju posts that id to both CARD_INFO and CARD_USED through PushData.
 * OnMessageResponse tells the two replies apart by URL. The CARD_INFO branch fills the text views,
 * computes the remaining amount and renders the HTML description in a WebView, while the CARD_USED
 * branch turns used_list into amount/datetime maps shown by KaXiaoFeiAdapter. The arrow toggles a
 * small menu that opens settings or returns to MainActivity, and MyWebViewClient decides what link
 * taps in the description do.
 */
package com.evrilix.app.core.ui.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.KaXiaoFeiAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_member1Activity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	
	private LinearLayout layout11;//返回
	private LinearLayout xiaoxixx;//小箭头显示信息
	protected PushData  pushData; 
	protected PushData  pushData1;
	private LinearLayout huiyuanzhongxin;//我的账户
	private LinearLayout shouyesx;//回到首页
	private LinearLayout xiaoxidzf;//地址简化设置
	private LinearLayout xxxy;//小箭头
	private TextView    kaming,scope,traded_datetime,available_times,used_times,start_datetime,end_datetime,zhi;
	private String id;
	private ListView kalistView;
	private WebView kaxiangqing ;
	private String  data11;
	/**
	 * Holds usage rows as maps keyed "amount" and "datetime". Nothing in this class clears it, so
	 * every CARD_USED reply appends to it.
	 */
	private List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Mirrors xiaoxixx visibility. It starts false because onCreate hides the menu.
	 */
	boolean  flag=false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.me_member2);
    	layout11=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
    	 layout11.setOnClickListener(this);
    	 
    	 kaming=(TextView) findViewById(R.id.kaming);
    	 scope=(TextView) findViewById(R.id.scope);//适用范围（门店，开始-结束日期）
    	 traded_datetime=(TextView) findViewById(R.id.traded_datetime);//购买时间  
    	 available_times=(TextView) findViewById(R.id.available_times);
    	 used_times=(TextView) findViewById(R.id.used_times);
    	 start_datetime=(TextView) findViewById(R.id.start_datetime);//卡票起日期
    	 zhi=(TextView) findViewById(R.id.zhi);//"至"
    	 end_datetime=(TextView) findViewById(R.id.end_datetime);//卡票止日期
    	 
    	 
    	 xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);//小箭头
 		xxxy.setOnClickListener(this);
        
 		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);//小箭头下面的显示信息
 		xiaoxixx.setVisibility(View.GONE);
 	
 		xiaoxidzf=(LinearLayout) findViewById(R.id.xiaoxidzf);//地址简化设置
 		xiaoxidzf.setOnClickListener(this);
 		
 		shouyesx=(LinearLayout) findViewById(R.id.shouyesx);//回到首页
 		shouyesx.setOnClickListener(this);
 		
 		huiyuanzhongxin=(LinearLayout) findViewById(R.id.huiyuanzhongxin);//回到账户
 		huiyuanzhongxin.setOnClickListener(this);
 		kalistView = (ListView) findViewById(R.id.kalist);
 		kaxiangqing = (WebView) findViewById(R.id.kaxiangqing);
 		WebSettings webSettings = kaxiangqing.getSettings();
 		webSettings.setBuiltInZoomControls(true);  // set this setting to true  
 		webSettings.setDefaultTextEncodingName("UTF-8");  
 		kaxiangqing.setBackgroundColor(0xFFF8FACD); // set webview's background color  
 		kaxiangqing.requestFocus();  
 		// Without this client, tapping a link in the description would leave the handling to the
 		// system. MyWebViewClient decides it instead.
 		kaxiangqing.setWebViewClient(new MyWebViewClient());  
 		 
    	 Intent intent = getIntent();
		 // If the extra is absent, id is null, and shuju still sends both requests.
		 id = intent.getStringExtra("id"); 
		shuju();
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linearlayout_cardmanage_more:
			if(!flag){
			xiaoxixx.setVisibility(View.VISIBLE);
			flag=true;
			}else{
			xiaoxixx.setVisibility(View.GONE);
			flag=false;}
			break;
		case R.id.linearlayout_cardmanage_back:
			finish();
			break;
		case R.id.xiaoxidzf:
			Intent intent_toSetting2 = new Intent(Me_member1Activity.this,Me_setting2Activity.class);
			startActivity(intent_toSetting2);	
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
	 * The two requests are independent, and either reply may arrive first. Each branch of
	 * OnMessageResponse touches only its own views, so the order does not matter.
	 */
	public void shuju(){
		pushData = PushData.getInstance();//卡详情和卡使用记录
		JSONObject  params =new  JSONObject();
		try {
			params.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,Constant.Server1.CARD_INFO,this);//卡详情
		
		pushData1 = PushData.getInstance();//卡详情和卡使用记录
		JSONObject  params1 =new  JSONObject();
		try {
			params1.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData1.httpClientPostSendWithToken(params1,Constant.Server1.CARD_USED,this);//卡使用记录
		
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Any null reply, from either request, shows the network-failure toast.
		if(jo==null){
			Toast.makeText(Me_member1Activity.this,"连接网络失败，请检查网络",Toast.LENGTH_SHORT).show();
		}else{
			if(url.equals(Constant.Server1.CARD_INFO)){//卡详情
			    Log.e("卡详情", jo.toString());
			    String  name = jo.getString("name");//卡名称
			    String  scope1 = jo.getString("scope");//卡范围
				String  traded_datetime1 = jo.getString("traded_datetime");//买卡时间
				String  available_times1 = jo.getString("available_times");//卡面值
				String  used_times1 = jo.getString("used_times");
				// isNull is true for both a missing key and a JSON null. Checking it first avoids
				// getString turning a JSON null into the text "null".
				String  start_datetime1 = jo.isNull("start_datetime") ? null : jo.getString("start_datetime");//卡开始时间
				String  end_datetime1 = jo.isNull("end_datetime") ? null : jo.getString("end_datetime");//卡结束时间
				String  description = jo.getString("description");//卡说明，有HTML标签
				jo.getString("id");//卡ID
				
				// When either date is null or empty, the date views are hidden, and zhi and
				// used_times both show the same no-limit label. Otherwise used_times repeats the
				// end date.
				if(start_datetime1==null||end_datetime1==null||start_datetime1.equals("")||end_datetime1.equals("")){
					zhi.setText("无期限");
					used_times.setText("无期限");
					start_datetime.setVisibility(View.GONE);
					end_datetime.setVisibility(View.GONE);
				}else{
					start_datetime.setText(start_datetime1);
					end_datetime.setText(end_datetime1);
					used_times.setText(end_datetime1);
				}
				// Both strings must parse as numbers, or Double.valueOf throws
				// NumberFormatException. For example, "100" minus "30.5" gives 69.5.
				// BigDecimal("69.5") rounded to scale 0 with HALF_UP gives "70", which is shown
				// inside the remaining-amount text.
				Double s =  Double.valueOf(available_times1)-Double.valueOf(used_times1);
				String sc = s.toString();
				BigDecimal de = new BigDecimal(sc);
				String xv = de.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
				kaming.setText(name);
				scope.setText(scope1);
				traded_datetime.setText(traded_datetime1);
				available_times.setText("剩余"+xv+"元");
				// The server's description is raw HTML. It is wrapped in a full document whose
				// meta tag declares UTF-8, matching the encoding passed to loadDataWithBaseURL.
				String tou ="<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">div{width:200px;height:200px; background-color:#DDDDDD;}</style> </head> <body>";
				String wei ="</body></html>";
				data11 = tou+description+wei;
				kaxiangqing.loadDataWithBaseURL(null,data11,"text/html","utf-8",null);  
				// The view is hidden only when description is an empty string. A JSON null would
				// arrive here as the text "null" and stay visible.
				if (TextUtils.isEmpty(description)) {
					kaxiangqing.setVisibility(View.GONE);
				} else {
					kaxiangqing.setVisibility(View.VISIBLE);
				}
				
			}else if(url.equals(Constant.Server1.CARD_USED)){//卡使用记录表（使用金额、使用日期）
				 //卡使用记录
				JSONArray jsonArray =jo.getJSONArray("used_list");
				Log.e("jox", jsonArray.toString());
				// Each used_list entry becomes one map, and a new KaXiaoFeiAdapter over the whole
				// data list is set after every append. Once the loop ends, the view shows every
				// row gathered so far.
				for (int i = 0; i < jsonArray.length(); i++){
					JSONObject    jsonObject = jsonArray.getJSONObject(i);//获得json数组中的第i个对象  
				    String  amount = jsonObject.getString("amount");//使用金额
					String  datetime = jsonObject.getString("datetime")	;//消费时间
					Map<String, Object> map= new HashMap<String, Object>();
					  map.put("amount", amount);
					  map.put("datetime", datetime);
					  data.add(map);
					  KaXiaoFeiAdapter adapter = new KaXiaoFeiAdapter(Me_member1Activity.this,data);
					  kalistView.setAdapter(adapter);
				}
			} 	
		}
		
	}
	/**
	 * finish runs first but does not stop the following calls. The broadcast carries "index" 3,
	 * which huidaoshouye omits.
	 */
	public void  huiyuanzhongxin(){
		
		finish();
		Intent intent_toHomepage = new Intent(Me_member1Activity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 通知MainAcitivy更新数据
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	
	}
	public void  huidaoshouye(){
		
		finish();
		Intent intent_toHomepage = new Intent(Me_member1Activity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 通知MainAcitivy更新数据
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
	 /**
	  * Returning true always tells the WebView that navigation is handled here. A URL containing
	  * "tel:" anywhere is neither loaded nor passed on. Any other URL is loaded into this same
	  * WebView, replacing the card description.
	  */
	 private class MyWebViewClient extends WebViewClient {
		  @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   int i = url.indexOf("tel:");
			   if (i < 0) {
				   view.loadUrl(url);
			   }
			   return true;

		   }
	   }
	
}
