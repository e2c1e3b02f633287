/*
 * Shows a fixed web page in a WebView, with a half-transparent button that closes the screen.
 */
package com.evrilix.app.pages.user.share;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;

public class ShareDetailActivity extends BaseActivity {
	WebView invitation_web;
	Button invitation_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invitation_index_activity);

		invitation_web = (WebView) findViewById(R.id.invitation_web);
		invitation_button = (Button) findViewById(R.id.invitation_button);

		// The page address is fixed in code, so every visit loads the same page.
		invitation_web.loadUrl("http://www.shop.example/app_wap/app_index.html");
		invitation_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Alpha 200 of 255 leaves the button background about 78% opaque.
		invitation_button.getBackground().setAlpha(200);	
	}
}
