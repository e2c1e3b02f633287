// Stand-in for com.lidroid.xutils.BusinessResponse: the app's own reply interface, which its code
// keeps in the xUtils package. PushData calls it with the decrypted reply, or with null when the
// request failed.
package com.lidroid.xutils;

import org.json.JSONException;
import org.json.JSONObject;

public interface BusinessResponse {

	void OnMessageResponse(String url, JSONObject jo) throws JSONException;
}
