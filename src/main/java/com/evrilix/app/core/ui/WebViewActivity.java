/*
 * Shows a server-hosted activity detail page in a WebView, built from the stored server base plus
 * the store_id and activity_id extras. Back navigation is handed to the page by calling its
 * goBack() script. The page can close the screen through the closePage method exposed to scripts
 * under the name "sth". Once loading reports an error, pageFailed makes both back paths finish the
 * activity directly.
 */
package com.evrilix.app.core.ui;

import android.annotation.SuppressLint;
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

/**
 * 官方活动
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**标题*/
	private TextView textview_titleName;
	
	/**返回*/
	private LinearLayout linearlayout_back;
	
	/**官方活动*/
	private WebView webview_activity_officialactivity_web;
	/**网页加载失败*/
	private boolean pageFailed;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText("活动详情");
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);// 导航返回
		
		webview_activity_officialactivity_web = (WebView)findViewById(R.id.webview_activity_officialactivity_web);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void initData() {
		// A missing extra is concatenated into the query string as the text "null".
		String activity_id = getIntent().getStringExtra("activity_id");
		String store_id = getIntent().getStringExtra("store_id");
		WebSettings settings = webview_activity_officialactivity_web.getSettings();
		settings.setDisplayZoomControls(true);//显示缩放按钮
		settings.setJavaScriptEnabled(true);// WebView允许执行JavaScript脚本
		settings.setSupportZoom(true);
		// LOAD_NO_CACHE fetches the page from the network every time instead of from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		String headUrl = DataRequest.getValueByKey(self, "serverIp");
		String url = headUrl+"/h5/browser/official_activity/officialActivity_detail.jhtml?store_id="+store_id+"&activity_id="+activity_id;
		webview_activity_officialactivity_web.loadUrl(url);
		
		webview_activity_officialactivity_web.setWebViewClient(new WebViewClient(){   
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {    
		    	// Links are loaded into this same WebView rather than handed to another app.
		    	webview_activity_officialactivity_web.loadUrl(url);
			    return super.shouldOverrideUrlLoading(view, url);    
		    }                

		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    	// A page that failed to load has no goBack(), so back closes the screen itself.
		    	pageFailed = true;
		    }
		}); 
		//申明对象，名称对应网页中的js脚本代码
		webview_activity_officialactivity_web.addJavascriptInterface(new Object(){  
		    @JavascriptInterface  
		    public void closePage(boolean isBackHome){
		        // closePage(false) finishes the activity; closePage(true) does nothing here.
		        if(!isBackHome){
		        	finish();
		        }
		    }  
		}, "sth");
	}

	@Override
	protected void setListeners() {}

	@Override
	protected void setMoreAction() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:// 返回
			// After an error has been received, the script call is skipped and the screen closes.
			if (pageFailed) {
				finish();
				break;
			}
			webview_activity_officialactivity_web.loadUrl("javascript:goBack()");
			break;
		default:
			break;
		}
	}
	
	@Override  
	//设置回退键  
	public void onBackPressed() {  
		// Follows the same rule as the title-bar back button, so both exits behave alike.
		if (pageFailed) {
			finish();
			return;
		}
		webview_activity_officialactivity_web.loadUrl("javascript:goBack()");
	}
}
