// Stand-in for Alipay's com.alipay.sdk.app.PayTask (no registry serves it). There is no payment
// service here: pay() never pays; it answers as if the user cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
