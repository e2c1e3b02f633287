// Stand-in for Alibaba's com.alibaba.sdk.android.feedback.impl.FeedbackAPI (no registry serves
// it). There is no feedback service here: initAnnoy does nothing and openFeedbackActivity only
// shows a Toast saying so.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class FeedbackAPI {

	public static void initAnnoy(Application application, String appKey) {
	}

	public static void openFeedbackActivity(Context context) {
		Toast.makeText(context, "此版本不提供意见反馈", Toast.LENGTH_SHORT)
				.show();
	}
}
