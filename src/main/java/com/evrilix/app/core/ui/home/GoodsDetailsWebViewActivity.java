/*
 * Shows a product's detail page in a WebView, built from the stored serverIp value and the
 * product_id extra of the launching intent. A close button finishes the screen, and a choose
 * button, shown or hidden by the is_pjw extra, finishes with result code 1 so a caller that
 * started this screen for a result can react to it.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;

/**
 * 商品详情查看
 */
public class GoodsDetailsWebViewActivity extends BaseActivity implements View.OnClickListener {

	private TextView textview_activity_activity_goodsdetailswebview_close;     //关闭
	private TextView textview_activity_activity_goodsdetailswebview_choose;
	private WebView webview_activity_activity_goodsdetailswebview_web;
	


	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_goodsdetailswebview);
	}

	@Override
	protected void initElement() {
		textview_activity_activity_goodsdetailswebview_close = (TextView) findViewById(R.id.textview_activity_activity_goodsdetailswebview_close);
		textview_activity_activity_goodsdetailswebview_choose = (TextView) findViewById(R.id.textview_activity_activity_goodsdetailswebview_choose);
		webview_activity_activity_goodsdetailswebview_web = (WebView) findViewById(R.id.webview_activity_activity_goodsdetailswebview_web);
	}

	@Override
	protected void initData() {
		Intent intent =getIntent();
		String product_id = intent.getStringExtra("product_id");
		// is_pjw defaults to 0 when absent: 1 hides the choose button, 2 shows it, and any other
		// value leaves the visibility set in the layout.
		int flag = intent.getIntExtra("is_pjw", 0);
		if (flag == 1 ){
			textview_activity_activity_goodsdetailswebview_choose.setVisibility(View.GONE);
		}
		if (flag == 2 ){
			textview_activity_activity_goodsdetailswebview_choose.setVisibility(View.VISIBLE);
		}
		
		
		// JavaScript and zoom are enabled on the WebView before the page is loaded.
		WebSettings webSettings = webview_activity_activity_goodsdetailswebview_web.getSettings();
		webSettings.setDisplayZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		
		String headUrl =  DataRequest.getValueByKey(self,"serverIp");
		// product_id is appended as commodity_id; getStringExtra returns null when the extra is
		// missing, which concatenates as the text "null".
		String url = headUrl +"/h5/product/product_detail.jhtml?commodity_id="+product_id;
		webview_activity_activity_goodsdetailswebview_web.loadUrl(url);
		
	}

	
	@Override
	protected void setListeners() {
		textview_activity_activity_goodsdetailswebview_close.setOnClickListener(this);
		textview_activity_activity_goodsdetailswebview_choose.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textview_activity_activity_goodsdetailswebview_close:
			finish();
			break;
		case R.id.textview_activity_activity_goodsdetailswebview_choose:
			// Result code 1 tells the caller the user chose this product; the close button
			// finishes without setting any result.
			setResult(1);
			finish();
			break;
		}
	}
}
