/*
 * Registers the app with WeChat whenever this receiver gets a broadcast.
 */
package com.evrilix.app.core.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null app id at creation is allowed here, because registerApp supplies the id
        // afterwards.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }
}
