/*
 * Shows one activity's detail web page and lets that page open the store list. initData reads the
 * activity id and title from the launching Intent. It builds the page address from the stored
 * "serverIp" prefix and loads it in a WebView with JavaScript enabled. The page calls the "store"
 * bridge with a commodity id, and StoreListEvent forwards that id together with the activity id to
 * ActiveStoreListActivity. initData uses the title view, so initElement must have run first.
 */
package com.evrilix.app.core.ui.active;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;

//活动详情页面
public class ActiveDetailsActivity extends BaseActivity implements View.OnClickListener {

	//布局
	private TextView textview_titleName;	//标题
	private LinearLayout linearlayout_back;	//返回
	private WebView webview_activity_activedetails_web;//网页

	//其它
	private String activity_id;//活动id
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_activedetails);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		webview_activity_activedetails_web = (WebView)findViewById(R.id.webview_activity_activedetails_web);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Kept in a field because the JavaScript bridge reads it later, when the page asks for the
		// store list.
		activity_id = intent.getStringExtra("activity_id");
		String titleName = intent.getStringExtra("title_name");
		textview_titleName.setText(titleName);
		
		//设置webview相关参数
		WebSettings webSettings = webview_activity_activedetails_web.getSettings();
		webSettings.setDisplayZoomControls(true);//设置放大缩小按钮
		webSettings.setJavaScriptEnabled(true);//支持js
		webSettings.setSupportZoom(true); //支持缩放
		// LOAD_NO_CACHE makes each load fetch the page from the network instead of the WebView
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		String headUrl = DataRequest.getValueByKey(self, "serverIp");
		// Example: a prefix P and id "7" give P + "/h5/store/store_details.jhtml?activityId=7"; a
		// missing extra is concatenated as "null".
		String url = headUrl +"/h5/store/store_details.jhtml?activityId="+activity_id;
		webview_activity_activedetails_web.loadUrl(url);//加载网址
		// Page scripts reach the bridge as window.store; only methods marked @JavascriptInterface
		// are callable from them.
		webview_activity_activedetails_web.addJavascriptInterface(new StoreListEvent(), "store");
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void setMoreAction() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The WebView calls storeListEvent on its own background thread, not the UI thread, passing
	 * the commodity id chosen on the page.
	 */
	private class StoreListEvent{
		//参数：配件id
		
		@JavascriptInterface
		public void storeListEvent(String commodityId){
			Intent intent = new Intent(ActiveDetailsActivity.this, ActiveStoreListActivity.class);
			intent.putExtra("activity_id", activity_id);
			intent.putExtra("commodity_id", commodityId);
			startActivity(intent);
		}
	}
}
