package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;

/**
 * 轮胎保险说明: shows the insurance_content of a goods page (extra "content", text or an HTML
 * fragment, as the goods reply gives it).
 */
public class TireInsurance extends BaseActivity implements View.OnClickListener {

	private ImageView goback;
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tire_insurance);
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		content = (WebView) findViewById(R.id.content);
		Intent intent = getIntent();
		content.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
}
