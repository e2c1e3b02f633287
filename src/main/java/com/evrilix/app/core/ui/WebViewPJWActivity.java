/*
 * Opens an advertisement page in a WebView, taking the link and title from the "ad_url" and
 * "ad_name" extras. All setup happens in setContentView, and the other lifecycle hooks are left
 * empty. The page is loaded only when isWebUrl accepts the link.
 */
package com.evrilix.app.core.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

/**
 * 广告网页详情
 */
public class WebViewPJWActivity extends BaseActivity {
	/**标题*/
	private TextView textview_titleName;
	
	/**返回*/
	private LinearLayout linearlayout_back;
	
	/**网页*/
	private WebView web;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_webviewpjw);
		
		Intent intent = getIntent();
		final String ad_url = intent.getStringExtra("ad_url");
		String ad_name = intent.getStringExtra("ad_name");

		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText(ad_name);
		
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		web = (WebView) findViewById(R.id.webview);

		web.getSettings().setJavaScriptEnabled(true);  
		web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		web.getSettings().setDomStorageEnabled(true);  
		web.getSettings().setDatabaseEnabled(true);  

		web.setWebChromeClient(new WebChromeClient());
		
		// Any other link, including null, leaves the WebView blank.
		if (isWebUrl(ad_url)) {
			web.loadUrl(ad_url);// 加载服务器上的网页资源
		}
	}

	/**
	 * Accepts only the http and https schemes, compared without regard to case. For example, a
	 * scheme of "HTTPS" passes, while "file" or "javascript" fails. A string with no scheme gives
	 * null and also fails.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	protected void initElement() {}

	@Override
	protected void initData() {}

	@Override
	protected void setListeners() {}

	@Override
	protected void setMoreAction() {}

}
