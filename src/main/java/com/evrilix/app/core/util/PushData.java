/*
 * Sends encrypted JSON requests through one shared xUtils HttpUtils built with a 60 * 1000 ms
 * timeout. The public WithToken methods add the stored token to the params, encrypt them with
 * CodeUtils.encryptInfo and send them as a single "data" body parameter. The private senders parse
 * the reply, decrypt its data field, copy code and message into the result and pass it, or null on
 * any failure, to BusinessResponse.OnMessageResponse with the url. The singleton also keeps token,
 * wash flag and wash price for other code to read.
 */
package com.evrilix.app.core.util;

import com.evrilix.app.cache.util.MLog;
import com.lidroid.xutils.BusinessResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class PushData {

	/**
	 * Private so instances come only from getInstance.
	 */
	private PushData() {
	}

	private static PushData pushData;
	private String token1 = "";
	private String washCarPrice = "";
	private boolean wash;
	

	private HttpUtils httpUtils = new HttpUtils(60 * 1000);

	public String getWashCarPrice() {
		return washCarPrice;
	}

	public void setWashCarPrice(String washCarPrice) {
		this.washCarPrice = washCarPrice;
	}

	public boolean isWash() {
		return wash;
	}

	public void setWash(boolean wash) {
		this.wash = wash;
	}

	public void setToken(String token) {
		this.token1 = token;
	}

	public String getToken() {
		return token1;
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static PushData getInstance() {
		if (pushData == null) {
			pushData = new PushData();
		}

		return pushData;
	}

	/**
	 * Reads cookies from the cookie store of the shared HttpUtils that every request here goes
	 * through.
	 */
	public List<Cookie> getCookies() {
		return httpUtils.getCookie().getCookies();
	}

	public void setCookie(Cookie object) {

		httpUtils.getCookie().getCookies().add(object);

	}

	public void cleanCookies() {
		httpUtils.getCookie().getCookies().clear();
	}

	/**
	 * A null JSON object is the failure signal, the same one onFailure sends.
	 */
	private void notifyFailure(BusinessResponse response, String url) {
		try {
			response.OnMessageResponse(url, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void httpClientPostSend(final BusinessResponse response,
			RequestParams params, final String url) {
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							MLog.i("fail:" + url);
							response.OnMessageResponse(url, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jsonObject = null;
						try {
							// The reply must hold code, message and data as strings; a missing key
							// throws JSONException and the callback gets null.
							JSONObject jo = new JSONObject(arg0.result);
							String code = jo.getString("code");
							String message = jo.getString("message");
							String result = jo.getString("data");

							// data is hex ciphertext followed by its 32-character key, as
							// encryptInfo builds it; the decrypted text must be a JSON object.
							String data = CodeUtils.decryptInfo(result);

							jsonObject = new JSONObject(data);
							// Copying code and message in lets the callback read status next to
							// the decrypted fields.
							jsonObject.put("code", code);
							jsonObject.put("message", message);
							MLog.i("success:" + url + "\n"
									+ jsonObject.toString());

							response.OnMessageResponse(url, jsonObject);

						} catch (JSONException e) {
							// jsonObject is set only once the reply decoded, so an exception from
							// put or from the callback itself does not trigger a second, null
							// response.
							if (jsonObject == null) notifyFailure(response, url);
						} catch (Exception e) {
							MLog.i("error:" + e.toString());
							if (jsonObject == null) notifyFailure(response, url);
						}
					}
				});
	}

	/**
	 * Same reply handling as httpClientPostSend, using GET and logging both failure arguments.
	 */
	private void httpClientGetSend(final BusinessResponse response,
			RequestParams params, final String url) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							MLog.i("fail");
							MLog.i("arg1:" + arg1);
							MLog.i("arg0:" + arg0);
							response.OnMessageResponse(url, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MLog.i("success");
						JSONObject jsonObject = null;
						try {
							JSONObject jo = new JSONObject(arg0.result);
							String code = jo.getString("code");
							String message = jo.getString("message");
							String result = jo.getString("data");

							String data = CodeUtils.decryptInfo(result);
							jsonObject = new JSONObject(data);
							jsonObject.put("code", code);
							jsonObject.put("message", message);
							response.OnMessageResponse(url, jsonObject);

						} catch (JSONException e) {
							e.printStackTrace();
							if (jsonObject == null) notifyFailure(response, url);
						} catch (Exception e) {
							MLog.i("error:" + e.toString());
							e.printStackTrace();
							if (jsonObject == null) notifyFailure(response, url);
						}
					}
				});
	}

	/**
	 * put changes the caller's JSONObject, so the params passed in keep the token afterwards.
	 */
	public void httpClientPostSendWithToken(JSONObject params, String url,
			BusinessResponse response) {

		String data = "";
		MLog.i("参数:" + params.names());
		try {
			params.put("token", token1);
			// If adding the token or encrypting fails, data stays "" and the request is still sent
			// with an empty data field.
			data = CodeUtils.encryptInfo(params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MLog.i("接口路径:" + url);
		// Logs only whether a token is set, masking its value.
		MLog.i("验证登陆时token为:" + (token1 == null || token1.length() == 0 ? "" : "***"));
		RequestParams paramstemp = new RequestParams();
		paramstemp.addBodyParameter("data", data);

		httpClientPostSend(response, paramstemp, url);
	}

	public void httpClientGetSendWithToken(JSONObject params, String url,
			BusinessResponse response) {
		String data = "";
		MLog.i("参数:" + params.names());
		try {
			params.put("token", token1);
			data = CodeUtils.encryptInfo(params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MLog.i("接口路径:" + url);

		RequestParams paramstemp = new RequestParams();
		// The single data field is added as a body parameter here too, as in the POST path.
		paramstemp.addBodyParameter("data", data);

		httpClientGetSend(response, paramstemp, url);
	}
}
