/*
 * Shows a web page in a WebView. initData reads the URL and title from the launching intent and
 * uses the server's car-knowledge list page when no URL is given. It loads the page with
 * JavaScript and DOM storage on and the HTTP cache off; the back bar finishes the screen.
 */
package com.evrilix.app.core.ui.find;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;

/**
 * 汽车知识网页。extra ad_url为网页地址、ad_name为标题;没有ad_url时(发现页"发帖")打开汽车知识列表页。
 */
public class WebViewCarKnowledgeActivity extends BaseActivity {
	/**标题*/
	private TextView textview_titleName;

	/**返回*/
	private LinearLayout linearlayout_back;

	/**网页*/
	private WebView webview_activity_webviewcarknowledge_web;

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_carknowledge);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		webview_activity_webviewcarknowledge_web = (WebView) findViewById(R.id.webview_activity_webviewcarknowledge_web);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String ad_url = intent.getStringExtra("ad_url");
		String ad_name = intent.getStringExtra("ad_name");
		// Without ad_name the title keeps whatever the layout sets.
		if (ad_name != null) {
			textview_titleName.setText(ad_name);
		}
		if (ad_url == null) {
			// The relative path is appended straight to the stored serverIp.
			ad_url = DataRequest.getValueByKey(self, "serverIp") + "/h5/basicknowledge/list.jhtml";
		}

		WebSettings settings = webview_activity_webviewcarknowledge_web.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches every resource from the network, so the page shows current content
		// but will not load offline.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		// The default WebChromeClient lets the page show JavaScript dialogs. No WebViewClient is
		// set, so link navigation is left to the WebView's default handling.
		webview_activity_webviewcarknowledge_web.setWebChromeClient(new WebChromeClient());
		webview_activity_webviewcarknowledge_web.loadUrl(ad_url);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setMoreAction() {}
}
