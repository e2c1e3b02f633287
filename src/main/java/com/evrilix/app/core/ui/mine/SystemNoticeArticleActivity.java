/*
 * Shows one system-notice article in a WebView. initData reads activity_id and title_name from the
 * launching intent, sets the title and loads a page built from the stored serverIp. The back row
 * only finishes the activity. initData relies on the views that initElement binds.
 */
package com.evrilix.app.core.ui.mine;

import android.content.Intent;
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
 * 系统消息文章详细
 * 
 */
public class SystemNoticeArticleActivity extends BaseActivity implements OnClickListener {

	private LinearLayout linearlayout_back;

	private WebView webview_activity_systemnoticearticle_web;

	private TextView textview_titleName;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_systemnoticearticle);
	}

	@Override
	protected void initElement() {

		// The title text is not set here but in initData, from the intent's title_name extra.
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);

		webview_activity_systemnoticearticle_web = (WebView) findViewById(R.id.webview_activity_systemnoticearticle_web);
		
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// getStringExtra gives null for an absent extra, and string concatenation then writes the
		// text "null" into the query.
		String activity_id = intent.getStringExtra("activity_id");
		String titleName = intent.getStringExtra("title_name");
		textview_titleName.setText(titleName);
		// 详细设置它们的功能及处理
		WebSettings settings = webview_activity_systemnoticearticle_web.getSettings();
		settings.setDisplayZoomControls(true);
		// Scripts are enabled and zoom is allowed with on-screen controls.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		String headUrl = DataRequest.getValueByKey(self, "serverIp");
		// With serverIp S and id 42 this yields S +
		// "/h5/client/acticle/article_detail.jhtml?acticleId=42". The id is appended without URL
		// encoding.
		String url = headUrl + "/h5/client/acticle/article_detail.jhtml?acticleId=" + activity_id;
		webview_activity_systemnoticearticle_web.loadUrl(url);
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
