package com.evrilix.app.core.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.mine.MyGarageActivity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout linearlayout_activity_knowledgebase_back;
	private TextView textview_activity_knowledgebase_titleName;
	
	private WebView webview_activity_knowledgebase_web;
	// 网页加载失败
	private boolean pageFailed;
	
	private List<String> titleList = new ArrayList<String>();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_knowledgebase);
	}

	@Override
	protected void initElement() {
		//左上角的返回按钮
		linearlayout_activity_knowledgebase_back = (LinearLayout)findViewById(R.id.linearlayout_activity_knowledgebase_back);
		linearlayout_activity_knowledgebase_back.setOnClickListener(this);
		
		//头部标题
		textview_activity_knowledgebase_titleName = (TextView)findViewById(R.id.textview_activity_knowledgebase_titleName);
		textview_activity_knowledgebase_titleName.setText("知识库");
		
		//网页
		webview_activity_knowledgebase_web = (WebView)findViewById(R.id.webview_activity_knowledgebase_web);
	}

	@Override
	protected void initData() {
		
		//显示缩放控件
		WebSettings settings=webview_activity_knowledgebase_web.getSettings();
		settings.setDisplayZoomControls(true);
		// 设置支持javascript脚本
		settings.setJavaScriptEnabled(true);
		//设置可以支持缩放
		settings.setSupportZoom(true);
		//不设置缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		String carId = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "car_category_id");
		String carTime = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "time");
		String carMileage = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "mileage");
		String carBrand = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "carBrand");
		String carSeries = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "carSeries");
		String carModel = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "carModel");
		String carType = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "carType");
		
		String headUrl = DataRequest.getValueByKey(KnowledgeBaseActivity.this, "serverIp");
		
		String url = headUrl+"/h5/basicknowledge/list.jhtml?" +
				"carSale_id="+carId+"&kilome_tres=" +carMileage +
				"&buy_time="+carTime+"&brand="+carBrand+"&cars="+carSeries +
				"&years="+carModel+"&salesname="+carType+"";
		
		webview_activity_knowledgebase_web.loadUrl(url); 
		
		webview_activity_knowledgebase_web.setWebViewClient(new WebViewClient(){
			
			    @Override//本服务器的链接在当前WebView中打开，其他链接交给浏览器
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    	
			    	// Returning true keeps links to this server inside this WebView, with its
			    	// bridges. Other links open in the browser.
			    	if (isServerUrl(url)) {
			    		view.loadUrl(url);
			    	} else {
			    		try {
			    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			    		} catch (ActivityNotFoundException e) {
			    			e.printStackTrace();
			    		}
			    	}
			    	return true;
			    } 

			    @Override
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			    	// A page that failed to load has no goBack(), so back closes the screen itself.
			    	pageFailed = true;
			    }
		});
		
		// These object names are what the page's scripts call, so renaming one breaks that
		// callback. Only @JavascriptInterface methods are reachable from the page.
		webview_activity_knowledgebase_web.addJavascriptInterface(new ClosePage(), "sth"); //关闭回传
		webview_activity_knowledgebase_web.addJavascriptInterface(new SetTitle(), "title"); //标题回传
		webview_activity_knowledgebase_web.addJavascriptInterface(new SetCarInfo(), "info"); //汽车选择
		webview_activity_knowledgebase_web.addJavascriptInterface(new PassValue(), "commonProblem"); //进入常见问题
	}
	private class PassValue{
		@JavascriptInterface
		public void passValue(String firstValue,String secondValue ){
			
			Intent intent = new Intent(KnowledgeBaseActivity.this,CommonProblemActivity.class);
			Bundle bundle = new Bundle();  
			bundle.putString("firstValue", firstValue);
    		bundle.putString("secondValue", secondValue);
    		
    		intent.putExtras(bundle);  
        
    		startActivity(intent); 	
			
		}
	}
	
	private class SetCarInfo{
		@JavascriptInterface
		public void setCarInfo(){
			
			String token = DataRequest.getValueByKey(KnowledgeBaseActivity.this,"token");
			
			// An empty token means the owner is not logged in.
			if(!token.equals("")){
				
				//如果车主已登录,跳转到车库
				Intent intent_mygarage = new Intent(KnowledgeBaseActivity.this,MyGarageActivity.class);
				intent_mygarage.putExtra("KnowledgeBaseTag", "1");
				
				startActivity(intent_mygarage);
				// Finishing keeps this page out of the back stack after choosing a car.
				finish();
				
			}else{
				
				//如果用户未登录跳转到选择品牌页面
				Intent intent_choosecarbrand = new Intent(KnowledgeBaseActivity.this,ChooseCarBrandActivity.class);
				intent_choosecarbrand.putExtra("KnowledgeBaseTag", "1");
				
				startActivity(intent_choosecarbrand);
				finish();
			}
			
		}
	}
	
	private class SetTitle{
		@JavascriptInterface
		public void setTitle(final String title){
			// Bridge methods run on the WebView's own thread; the title changes on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					titleList.add(title);
					textview_activity_knowledgebase_titleName.setText(title);
				}
			});
		}
	}
		
	private class ClosePage{
		@JavascriptInterface
		public void closePage(boolean close){
			// false means the page has nothing left to go back to, so the activity closes.
			if(!close){
				finish();
			}else{
				// Titles form a history stack. Popping the only title restores the default
				// heading, and with [A, B, C] the title returns to B. An empty list leaves the
				// heading unchanged. This method never removes entries, so the size only grows.
				// The heading changes on the UI thread, after any title the page set before.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(titleList.size()==1){
							textview_activity_knowledgebase_titleName.setText("知识库");
						}else if(titleList.size()>1){
							textview_activity_knowledgebase_titleName.setText(titleList.get(titleList.size()-2));
						}
					}
				});
			}
		}
	}

	/**
	 * Compares hosts only, case-insensitively, so scheme and port are ignored. A null server host
	 * makes every URL external.
	 */
	private boolean isServerUrl(String url) {
		String serverHost = Uri.parse(
				DataRequest.getValueByKey(self, "serverIp")).getHost();
		String host = Uri.parse(url).getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(host);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void setMoreAction() {

	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to the page instead of calling super. The activity closes only when the
		// page calls closePage(false), or when the page failed to load.
		if (pageFailed) {
			finish();
			return;
		}
		webview_activity_knowledgebase_web.loadUrl("javascript:goBack()");
		// Runs after goBack(), so the title script sees the page after navigation.
		webview_activity_knowledgebase_web.loadUrl("javascript:cTitlezsk()");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//头部返回按钮
		case R.id.linearlayout_activity_knowledgebase_back:
			// The header button behaves the same as the system back key.
			if (pageFailed) {
				finish();
				break;
			}
			webview_activity_knowledgebase_web.loadUrl("javascript:goBack()");
			webview_activity_knowledgebase_web.loadUrl("javascript:cTitlezsk()");
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
