/*
 * Passes every intent that reaches this activity, at creation and on each later delivery, to the
 * WeChat SDK handler, and closes as soon as it reports any request or response.
 */
package com.evrilix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrilix.app.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调:只收下结果并关闭。支付页(ConfirmPaymentActivity)自己稍后询问用户并向服务器查询订单状态。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		// The API object is made only here, so onNewIntent depends on onCreate having already run
		// for this instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent returns this newest one rather than the
		// one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// The response is not read, so its result code never leaves this activity.
		finish();
	}
}
