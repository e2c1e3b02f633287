// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.BaiduNaviManager (no registry serves
// it). There is no navigation engine here: initEngine reports that the start failed.
package com.baidu.navisdk;

import android.app.Activity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardRoot,
			BNaviEngineManager.NaviEngineInitListener listener,
			LBSAuthManagerListener authListener) {
		listener.engineInitStart();
		listener.engineInitFail();
	}
}
