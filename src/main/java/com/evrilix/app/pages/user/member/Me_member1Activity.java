/*
 * Shows one card, whose id comes from the "id" intent extra. On creation it sends two requests,
 * one for card info and one for usage records. Both are answered through OnMessageResponse, which
 * fills the text views, works out the remaining amount, loads the description as HTML into a
 * WebView, and appends usage rows to the list. The header menu toggle and the two return-home
 * methods work as on the help screen.
 */
package com.evrilix.app.pages.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.KaXiaoFeiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击会员卡进入的页面
 */
public class Me_member1Activity extends BaseActivity implements OnClickListener,BusinessResponse {
	private LinearLayout layout11;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	private TextView kaming;
	private TextView scope;
	private TextView traded_datetime;
	private TextView available_times;
	private TextView used_times;
	private TextView start_datetime;
	private TextView end_datetime;
	private TextView zhi;
	protected PushData pushData;
	protected PushData pushData1;
	private ListView kalistView;
	private WebView kaxiangqing;
	private String id;
	/**
	 * Usage rows as maps with "amount" and "datetime", shared with each KaXiaoFeiAdapter built in
	 * the CARD_USED branch.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	 boolean flag = false;
	 private String data11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_member2);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);
		kaming = (TextView) findViewById(R.id.kaming);
		scope = (TextView) findViewById(R.id.scope);
		traded_datetime = (TextView) findViewById(R.id.traded_datetime);
		available_times = (TextView) findViewById(R.id.available_times);
		used_times = (TextView) findViewById(R.id.used_times);
		start_datetime = (TextView) findViewById(R.id.start_datetime);
		zhi = (TextView) findViewById(R.id.zhi);
		end_datetime = (TextView) findViewById(R.id.end_datetime);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		kalistView = (ListView) findViewById(R.id.kalist);
		
		kaxiangqing = (WebView) findViewById(R.id.kaxiangqing);
		WebSettings webSettings = kaxiangqing.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		kaxiangqing.setBackgroundColor(0xfff8facd);
		kaxiangqing.requestFocus();
		// All link navigation inside the description WebView goes through MyWebViewClient.
		kaxiangqing.setWebViewClient(new MyWebViewClient());

		// If the extra is absent, id is null, and org.json's put with a null value leaves "id" out
		// of both requests.
		id = getIntent().getStringExtra("id");
		shuju();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11://点击左上角的回退
			this.finish();
			break;
		case R.id.xxxy:
			if(flag == false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.xiaoxidzf://我的电子发票
			startActivity(new Intent(Me_member1Activity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx://返回首页
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin://会员中心
			huiyuanzhongxin();
			break;
		}
	}
	
	
	
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both requests use the same callback and may answer in either order. Each branch writes
		// only its own views, so order does not matter.
		pushData.httpClientSendWithToken(params, Constant.CARD_INFO, Me_member1Activity.this);
		
		pushData1 = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData1.httpClientSendWithToken(params1, Constant.CARD_USED, Me_member1Activity.this);
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		 // A null reply shows a short toast for either request, so two failures can show it twice.
		 if(jo==null){
	        	Toast.makeText(Me_member1Activity.this, "\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
	        }else{
	        	if (url.equals(Constant.CARD_INFO)) {
					Log.e("\u5361\u8be6\u60c5", jo.toString());
					String name = jo.getString("name");
					String scope1 = jo.getString("scope");
					String traded_datetime1 = jo.getString("traded_datetime");
					String available_times1 = jo.getString("available_times");
					String used_times1 = jo.getString("used_times");
					String start_datetime1 = jo.isNull("start_datetime") ? null : jo.getString("start_datetime");
					String end_datetime1 = jo.isNull("end_datetime") ? null : jo.getString("end_datetime");
					String description = jo.getString("description");
					jo.getString("id");
					// A null or missing date is read as null, so it takes this branch like an
					// empty one. If either date is empty, both date views are
					// hidden and fixed text is shown instead. Otherwise used_times shows the end
					// date.
					if(start_datetime1 == null || end_datetime1 == null || start_datetime1.equals("") || end_datetime1.equals("")){
						zhi.setText("\u65e0\u671f\u9650");
						used_times.setText("\u65e0\u671f\u9650");
						start_datetime.setVisibility(View.GONE);
						end_datetime.setVisibility(View.GONE);
					}else {
						start_datetime.setText(start_datetime1);
						end_datetime.setText(end_datetime1);
						used_times.setText(end_datetime1);
					}
					
					// Remaining = available − used, rounded half up to a whole number. For
					// example, "100" and "30.5" give 69.5, then "69.5", then "70". Large values
					// print in exponent form (10000000.0 as "1.0E7"), which BigDecimal still
					// parses to "10000000". Non-numeric text throws NumberFormatException.
					Double s = Double.valueOf(available_times1) - Double.valueOf(used_times1);
					String sc = s.toString();
					String xv=  new BigDecimal(sc).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
					
					kaming.setText(name);
					scope.setText(scope1);
					traded_datetime.setText(traded_datetime1);
					available_times.setText("\u5269\u4f59"+xv+"\u5143");
					// The description is placed raw between the head and body tags. A null base
					// URL means relative links in it have no origin to resolve against.
					String tou="<html> "+"<head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> "+"<style type=\"text/css\">div{width:200px;height:200px; background-color:#DDDDDD;}"
							+ "</style> </head> "+"<body>";
						String wei="</body></html>";
						data11=tou+description+wei;
						kaxiangqing.loadDataWithBaseURL(null, data11, "text/html", "utf-8", null);
				}else if(url.equals(Constant.CARD_USED)){
					 JSONArray jsonArray = jo.getJSONArray("used_list");
					 Log.e("jox", jsonArray.toString());
				        // Rows are appended without clearing data, so a repeated CARD_USED reply
				        // adds the rows again. An empty used_list leaves the list with no adapter.
				        for (int i = 0; i < jsonArray.length(); i++) {
				            JSONObject jsonObject = jsonArray.getJSONObject(i);
				            String amount = jsonObject.getString("amount");
				            String datetime = jsonObject.getString("datetime");
				            Map<String, Object> map = new HashMap<String, Object>();
				            map.put("amount", amount);
				            map.put("datetime", datetime);
				            data.add(map);
				            KaXiaoFeiAdapter adapter = new KaXiaoFeiAdapter(Me_member1Activity.this, data);
							kalistView.setAdapter(adapter);
				        }
				}
			}
		}
		public void huiyuanzhongxin() {
			finish();
			Intent intent_toHomepage = new Intent(Me_member1Activity.this,MainActivity.class);
			startActivity(intent_toHomepage);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			intent.putExtra("index",3);
			sendBroadcast(intent);
		}
		public void huidaoshouye() {
			finish();
			Intent intent_toHomepage = new Intent(Me_member1Activity.this,MainActivity.class);
			startActivity(intent_toHomepage);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);
		}
		/**
		 * Returns true for every URL. Links without "tel:" are reloaded inside this view, while
		 * tel: links are neither loaded nor passed to the system.
		 */
		private class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}
				return true;
			}
		}
}
