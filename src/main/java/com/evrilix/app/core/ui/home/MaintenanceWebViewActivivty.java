/*
 * Shows a maintenance cycle table for one service item by loading a server-hosted web page into a
 * full-screen WebView. initData builds the page address from the stored server address, the stored
 * car category id and the service item id passed in the launching Intent, then loads it. It needs
 * the WebView field that initElement fills.
 */
package com.evrilix.app.core.ui.home;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;

public class MaintenanceWebViewActivivty extends BaseActivity {

	private WebView webview_activity_activity_maintenancewebview_web;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_maintenancewebview);
	}
	@Override
	protected void initElement() {
		webview_activity_activity_maintenancewebview_web = (WebView)findViewById(R.id.webview_activity_activity_maintenancewebview_web);
	}
	@Override
	protected void initData() {
		// If the launching Intent lacks this extra it is null, and StringBuffer appends the text
		// "null" into the query.
		String service_item_id = getIntent().getStringExtra("service_item_id");
		
		// JavaScript is enabled so the server page's scripts run, and zoom is allowed with
		// on-screen zoom controls shown.
		WebSettings webSettings = webview_activity_activity_maintenancewebview_web.getSettings();
		webSettings.setDisplayZoomControls(true);
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setSupportZoom(true);
		
		String car_category_id = DataRequest.getValueByKey(MaintenanceWebViewActivivty.this, "car_category_id");
		String headUrl = DataRequest.getValueByKey(self, "serverIp");
		// With car_category_id 5 and service_item_id 12 the result is the serverIp value followed
		// by
		// /h5/client/service_cycle/service_cycle_table.jhtml?car_category_id=5&service_item_id=12,
		// and neither value is URL-encoded.
		StringBuffer urlBf = new StringBuffer();
		urlBf.append(headUrl);
		urlBf.append("/h5/client/service_cycle/service_cycle_table.jhtml");
		urlBf.append("?car_category_id=");
		urlBf.append(car_category_id);
		urlBf.append("&service_item_id=");
		urlBf.append(service_item_id);
		
		String url = urlBf.toString();
		webview_activity_activity_maintenancewebview_web.loadUrl(url); 
	}
	@Override
	protected void setListeners() {

	}
	@Override
	protected void setMoreAction() {

	}

}
