// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.BNaviEngineManager: only its listener
// interface is used.
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
