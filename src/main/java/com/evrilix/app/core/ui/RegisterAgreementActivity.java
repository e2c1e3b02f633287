/*
 * Shows the user registration agreement: initData loads a bundled HTML asset into a WebView with
 * JavaScript enabled under a fixed title, and setListeners makes the back bar close the screen.
 */
package com.evrilix.app.core.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

public class RegisterAgreementActivity extends BaseActivity {

	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private WebView webview_activity_registeragreement_content;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_registeragreement);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		webview_activity_registeragreement_content =  (WebView) findViewById(R.id.webview_activity_registeragreement_content);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		// The title is fixed text, not a string resource like the login screen's title.
		textview_titleName.setText("这儿养车用户注册协议");
		webview_activity_registeragreement_content.getSettings().setJavaScriptEnabled(true);
		webview_activity_registeragreement_content.loadUrl("file:///android_asset/aaa.html");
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
	protected void setMoreAction() {
		
	}

}
