// Stand-in for Umeng's com.umeng.update.UmengUpdateAgent (no registry serves it). There is no
// update service here: forceUpdate does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
	}
}
