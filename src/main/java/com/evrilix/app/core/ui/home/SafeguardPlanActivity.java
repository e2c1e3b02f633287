/*
 * Shows a static protection-plan page bundled in the app's assets inside a WebView under a fixed
 * title bar. initElement sets the title and finds the views, initData configures the WebView and
 * loads the local HTML file, and setListeners wires the back row. Nothing is fetched from the
 * network by this code itself.
 */
package com.evrilix.app.core.ui.home;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

public class SafeguardPlanActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private WebView webview_activity_safeguardplan_web;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_safeguardplan);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		// The title is fixed text rather than read from the Intent, so every launch shows the same
		// heading.
		textview_titleName.setText("保障计划");
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		webview_activity_safeguardplan_web = (WebView)findViewById(R.id.webview_activity_safeguardplan_web);
	}

	@Override
	protected void initData() {
		WebSettings webSettings = webview_activity_safeguardplan_web.getSettings();
		webSettings.setDisplayZoomControls(true);
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setSupportZoom(true);
		String url = "file:///android_asset/bz_text_details.html";
		// UTF-8 becomes the default decoding so an asset without its own charset declaration still
		// shows Chinese text correctly, and it is set before loadUrl so the first load uses it.
		webview_activity_safeguardplan_web.getSettings().setDefaultTextEncodingName("utf-8");
		webview_activity_safeguardplan_web.loadUrl(url); 
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View arg0) {
		// Only the back row is registered, so every other id falls through to the empty default.
		switch (arg0.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;

		default:
			break;
		}
	}

}
