/*
 * Shows a question list web page and hands back navigation to that page's own scripts. initData
 * reads two string parameters from the intent extras, enables JavaScript and zoom, turns off the
 * cache, and registers an object named sth whose closePage method the page can call. Each onResume
 * loads the page from the stored server address with both values as query parameters, but only
 * when both are non-null. The back key and the back button run page scripts instead of finishing,
 * so leaving the screen is up to the page, which closes it by calling closePage(false).
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;

//常见问题
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout linearlayout_activity_commonproblem_back;
	private TextView textview_activity_commonproblem_titleName;
	private WebView webview_activity_commonproblem_web;
	private String firstValue;//传入的参数
	private String secondValue;//传入的参数
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.commonproblem_activity);
	}

	@Override
	protected void initElement() {
		linearlayout_activity_commonproblem_back = (LinearLayout) findViewById(R.id.linearlayout_activity_commonproblem_back);
		linearlayout_activity_commonproblem_back.setOnClickListener(this);
		
		textview_activity_commonproblem_titleName = (TextView) findViewById(R.id.textview_activity_commonproblem_titleName);
		textview_activity_commonproblem_titleName.setText("常见问题");
		
		webview_activity_commonproblem_web = (WebView) findViewById(R.id.webview_activity_commonproblem_web);
		
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void initData() {
		//传入的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the intent carries no extras, so callers must send both keys
		// as extras.
		firstValue = bundle.getString("firstValue");
		secondValue = bundle.getString("secondValue");
		
		WebSettings webSettings = webview_activity_commonproblem_web.getSettings(); 
		webSettings.setDisplayZoomControls(true);// 设置显示缩放按钮  
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setSupportZoom(true); // 支持缩放 	     
        // LOAD_NO_CACHE makes every load go to the network, so each resume fetches the page
        // afresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // 供网页调用，参数为false时关闭当前页
        Object jsObject = new Object() {
            @JavascriptInterface
            @SuppressWarnings("unused")
            public void closePage(boolean isCloseCurrentPage){
        		// Only a false argument finishes the activity; true is ignored.
        		if (isCloseCurrentPage != true) {
        			finish();
        		}    		
        	}
        };
        webview_activity_commonproblem_web.addJavascriptInterface(jsObject,"sth");
	}

	@Override
	protected void setMoreAction() {
		
	}
	

	@Override
    protected void onResume() {
		// Reloading here means that coming back from another screen restarts the page at its list.
		// If either value is missing, nothing is loaded.
		if (firstValue!=null && secondValue!=null) {
			String headUrl = DataRequest.getValueByKey(self, "serverIp");
			String loadUrl = headUrl + "/h5/fapm/questionslisten.jhtml?faqParent_id="+firstValue+"&actfig="+secondValue;
			webview_activity_commonproblem_web.loadUrl(loadUrl);
		}
		
		super.onResume();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearlayout_activity_commonproblem_back:
				// 返回交给网页处理
				webview_activity_commonproblem_web.loadUrl("javascript:goBackQ()");
				webview_activity_commonproblem_web.loadUrl("javascript:cTitlezsk()");
			break;
	
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// 返回交给网页处理
		webview_activity_commonproblem_web.loadUrl("javascript:goBackQ()");
		// super.onBackPressed is not called, so the system back key never closes the screen by
		// itself.
		webview_activity_commonproblem_web.loadUrl("javascript:cTitlezsk()");
	}

}
