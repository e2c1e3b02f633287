/*
 * Shows a store's wash screen with the store name taken from the launching intent, and sends each
 * tap, by view id, to one of these actions: scanning, going home, opening a map screen with the
 * same store extras, calling, closing, or toggling a message panel. The flag field mirrors whether
 * that panel is visible, so it must only change together with the panel's visibility.
 */
package com.evrilix.app.pages.home.vehicle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.MipcaActivityCapture;

/**洗车获取到商品界面*/
public class WashActivity extends BaseActivity implements View.OnClickListener {
	/* 定义变量 */
	private LinearLayout layout2;
	private LinearLayout layout5;
	private LinearLayout layout8;
	private LinearLayout layout9;
	private LinearLayout layout6;
	protected PushData pushData;
	private TextView mendianmingcheng;
	private String store_lat;
	private String store_lng;
	private String store_name;
	private String store_tel;
	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	/**
	 * Starts false to match the GONE state set on xiaoxixx in onCreate; each xxxy tap flips the
	 * flag and the visibility together.
	 */
	boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash);
		Intent intent = getIntent();
		// An extra missing from the intent comes back null; store_name is shown as is and all four
		// values are handed on unchanged by the layout8 tap.
		store_lat = intent.getStringExtra("store_lat");
		store_lng = intent.getStringExtra("store_lng");
		store_tel = intent.getStringExtra("store_tel");
		store_name = intent.getStringExtra("store_name");
		/* 加载控件 */
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);

		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);

		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout8.setOnClickListener(this);

		layout9 = (LinearLayout) findViewById(R.id.layout9);
		layout9.setOnClickListener(this);

		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		
		mendianmingcheng = (TextView) findViewById(R.id.mendianmingcheng);
		mendianmingcheng.setText(store_name);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout5:
			startActivity(new Intent(this, MipcaActivityCapture.class));
			break;
		case R.id.layout9:
			huidaoshouye();
			break;
		case R.id.layout8:
			Intent result = new Intent();
			// The target is named by package and class strings, so a rename of that activity is
			// caught only at run time.
			result.setClassName("com.evrilix.app",
					"com.evrilix.app.widget.LocationActivity");
			result.putExtra("store_lat", store_lat);
			result.putExtra("store_lng", store_lng);
			result.putExtra("store_name", store_name);
			result.putExtra("store_tel", store_tel);
			startActivity(result);
			// Finishing after the launch means back from the map screen skips this one.
			finish();
			break;

		case R.id.layout6:
			// ACTION_CALL places the call without the dialer and needs the CALL_PHONE permission,
			// or startActivity throws SecurityException.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + "400-0000-000"));
			startActivity(intent);
			break;

		case R.id.layout2:
			
			finish();
			break;
		}
	}

	// 用于回到首页
	public void huidaoshouye() {
		// Closes this screen, reopens the main activity, then sends the custom MY_BROADCAST action
		// with a msg extra to any registered receiver.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	

}
