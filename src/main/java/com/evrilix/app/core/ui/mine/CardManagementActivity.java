/*
 * Shows the member-card pages of the server's H5 site in a WebView, authenticated by the saved
 * token in the query string. Links to the server's own host open in place; links to other hosts go
 * to an external app. The page drives the native side through three JavaScript bridges: one closes
 * the screen or resets the title, one sets the title, and one opens the car-wash screen. Back,
 * from the title bar or the system, is handed to the page's goBack() unless the page failed to
 * load, in which case the screen closes directly.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.evrilix.app.core.ui.home.WashCarActivity;

/**
 * 卡管理界面
 */
public class CardManagementActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题名称
	private TextView textview_titleName;
	// 返回按钮
	private LinearLayout linearlayout_back;
	// 卡购买说明
	private TextView textview_explain;

	// 卡管理Web
	private WebView webview_activity_cardmanagement_web;

	// 卡管理Web需要带上参数的url地址
	private String urlParameter;

	// 卡管理页面加载失败
	private boolean pageFailed;

	protected void setContentView() {
		setContentView(R.layout.activity_cardmanagement);
	}

	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(
				R.string.str_activity_cardmanagement_title));
		textview_explain = (TextView) findViewById(R.id.textview_explain);
		textview_explain.setVisibility(View.GONE);

		webview_activity_cardmanagement_web = (WebView) findViewById(R.id.webview_activity_cardmanagement_web);
	}

	/**
	 * JavaScript must be enabled for the goBack() calls and the three bridge objects to work.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void initData() {
		WebSettings settings = webview_activity_cardmanagement_web
				.getSettings();
		settings.setDisplayZoomControls(true);
		settings.setJavaScriptEnabled(true); // 设置支持Javascript
		settings.setSupportZoom(true); // 设置显示缩放按钮，支持缩放
		// LOAD_NO_CACHE makes every load fetch from the network, so the list always reflects the
		// server's current state.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 路径：+serverIP+"//h5/client/member_card/card_wash_list.jhtml?token="+token
		String headUrl = DataRequest.getValueByKey(self, "serverIp");
		String tokenKey = DataRequest.getValueByKey(self, "token");
		// With serverIp S and token T the URL is S +
		// "//h5/client/member_card/card_wash_list.jhtml?token=" + T. An empty token still yields
		// "token=" with nothing after it.
		String url = headUrl
				+ "//h5/client/member_card/card_wash_list.jhtml?token="
				+ tokenKey;
		webview_activity_cardmanagement_web.loadUrl(url);
		webview_activity_cardmanagement_web.setWebViewClient(new WebViewClient() {
			// Always returns true, so the WebView never follows a link by itself: it either
			// reloads it explicitly or hands it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面指向本服务器的链接还是在当前的WebView里跳转，其他链接交给浏览器打开
				if (isServerUrl(url)) {
					view.loadUrl(url);
				} else {
					// If no installed app can open the link, the exception is only printed and the
					// tap does nothing.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A page that failed to load has no goBack(), so back closes the screen itself.
				pageFailed = true;
			}
		});

		// The page reaches each object through the name passed as the second argument: "sth",
		// "title" or "card".
		webview_activity_cardmanagement_web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void closePage(boolean isReset) {
				if (!isReset) {
					finish();
				} else {
					// Bridge methods run on the WebView's own thread; the title changes on the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							textview_titleName.setText(getResources().getString(
									R.string.str_activity_cardmanagement_title));
						}
					});
				}
			}
		}, "sth");

		webview_activity_cardmanagement_web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void setTitle(final String title) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textview_titleName.setText(title);
					}
				});
			}
		}, "title");
		
		webview_activity_cardmanagement_web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void toWashCar() {
				Intent intent = new Intent(CardManagementActivity.this,WashCarActivity.class);
				startActivity(intent);
			}
		}, "card");
	

	}

	/**
	 * Compares hosts only and ignores letter case, so scheme, port and path don't matter. If the
	 * stored serverIp has no parsable host, every link is treated as external.
	 */
	private boolean isServerUrl(String url) {
		String serverHost = Uri.parse(
				DataRequest.getValueByKey(self, "serverIp")).getHost();
		String host = Uri.parse(url).getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(host);
	}

	protected void setListeners() {
	}

	protected void setMoreAction() {
	}

	@Override
	public void onClick(View v) {
		// Back finishes the screen only when the page failed to load. Otherwise it calls the
		// page's goBack(), and the page closes it through closePage(false).
		switch (v.getId()) {
		case R.id.linearlayout_back:
			// Skips goBack(), because a page that failed to load cannot answer the call.
			if (pageFailed) {
				finish();
				break;
			}
			// 返回之前，先返回到初始页面
			webview_activity_cardmanagement_web
					.loadUrl("javascript:goBack()");
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// System back is routed to the page the same way, so it closes the screen directly only
		// when the page failed to load.
		if (pageFailed) {
			finish();
			return;
		}
		webview_activity_cardmanagement_web.loadUrl("javascript:goBack()");
	}
	

}
