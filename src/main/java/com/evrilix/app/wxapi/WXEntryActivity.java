/*
 * Receives the results of WeChat SDK calls through api.handleIntent(), which calls back onReq() or
 * onResp(); each of these callbacks closes this screen.
 */
package com.evrilix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.LoginActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录回调:授权成功时把code交给登录页(LoginActivity.self.handler,what 1113),然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest callback intent when the existing
		// screen is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a successful authorization is passed on, and only while the login screen's static
		// reference is set; a cancelled or denied login, or any other response type, just closes
		// this screen.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK
				&& LoginActivity.self != null) {
			Message msg = new Message();
			msg.what = 1113;
			msg.obj = ((SendAuth.Resp) resp).code;
			LoginActivity.self.handler.sendMessage(msg);
		}
		finish();
	}
}
