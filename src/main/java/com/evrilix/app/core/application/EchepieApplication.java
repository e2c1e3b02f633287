/*
 * Initialises the Baidu map, Alibaba feedback and JPush SDKs once per process in onCreate, and
 * keeps the current city name in memory.
 */
package com.evrilix.app.core.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.mapapi.SDKInitializer;

public class EchepieApplication extends Application {

	/**
	 * Starts empty rather than null and is never persisted here, so it is lost when the process
	 * restarts.
	 */
	private String city_now = "";

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		FeedbackAPI.initAnnoy(this, "YOUR_FEEDBACK_APP_KEY"); // 阿里消息反馈
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public String getCity_now() {
		return city_now;
	}

	public void setCity_now(String city_now) {
		this.city_now = city_now;
	}

}
