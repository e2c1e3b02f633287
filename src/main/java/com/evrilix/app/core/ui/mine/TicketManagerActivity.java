/*
 * Shows the coupon management page in a WebView. The URL is built from the stored serverIp and the
 * stored token. The back row finishes the activity, and initData relies on initElement having
 * bound the WebView.
 */
package com.evrilix.app.core.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;

/**
 * 券管理
 * 
 */
public class TicketManagerActivity extends BaseActivity implements OnClickListener {

	private LinearLayout linearlayout_back;

	private TextView textview_titleName;

	private WebView webview_activity_ticketmanager_web;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_ticketmanager);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("券管理");
		webview_activity_ticketmanager_web = (WebView) findViewById(R.id.webview_activity_ticketmanager_web);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void initData() {
		// 详细设置它们的功能及处理
		WebSettings settings = webview_activity_ticketmanager_web.getSettings();
		settings.setDisplayZoomControls(true);
		// Scripts are enabled and zoom is allowed with on-screen controls.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		String headUrl = DataRequest.getValueByKey(self, "serverIp");
		// The token is read at load time, so the page reflects whatever login state DataRequest
		// holds when this screen opens.
		String tokenKey = DataRequest.getValueByKey(self, "token");
		// The token is appended as-is with no URL encoding, so any characters it contains reach
		// the query unchanged.
		String url = headUrl + "/h5/client/coupon_manage/list.jhtml?token=" + tokenKey;
		webview_activity_ticketmanager_web.loadUrl(url);
	}

	@Override
	protected void setMoreAction() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		}
	}

}
