/*
 * Network helper that sends requests through a shared HttpUtils and reports results to a
 * BusinessResponse callback. The WithToken methods put the stored token into a JSON object,
 * encrypt it with CodeUtils.encryptInfo and send it as a single "data" body parameter. The send
 * methods then resolve the path against Constant.SERVER_URL or SERVER_URL1. Replies are parsed as
 * JSON with code, message and an encrypted data field; data is decrypted and parsed, code and
 * message are merged in, and the result goes to the callback. Any failure reaches the callback as
 * a null object.
 */
package com.evrilix.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrilix.app.application.Constant;
import com.lidroid.xutils.BusinessResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class PushData {

	/**
	 * This field is static, so all instances share one HttpUtils, and every constructor call
	 * reassigns it.
	 */
	private static HttpUtils httpUtils;
	private static PushData pushData;
	/**
	 * Token added to every encrypted request payload. It stays empty until setToken is called.
	 */
	private String token1 = "";
	private boolean wash;
	private String washCarPrice = "";
	
	
	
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

	public void setToken(String token){
		this.token1=token;
	}
	
	public String getToken(){
		return token1;
	}
	
	
	
	public PushData() {
		httpUtils = HttpUtils.getInstance();
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards. The
	 * token and flags are held per instance, so callers must keep using this one for them to
	 * persist.
	 */
	public static PushData getInstance() {
		if (pushData == null) {
			pushData = new PushData();
		}
		return pushData;
	}

	/**
	 * 设置服务器URL
	 * 
	 * @param url
	 *            服务器URL
	 */
	public void setIPAddress(String url) {
		// Changes the base URL for every later request built from Constant.SERVER_URL, including
		// image downloads.
		Constant.SERVER_URL = url;
	}

	/**
	 * 获取网络请求的cookies
	 * 
	 * @return 网络请求返回的cookies
	 */
	public List<Cookie> getCookies() {
		return httpUtils.getCookie().getCookies();
	}

	/**
	 * 设置网络请求的cookies
	 * 
	 * @param object
	 *            要添加的cookie
	 */
	public void setCookie(Cookie object) {
		httpUtils.getCookie().getCookies().add(object);
	}

	/**
	 * 清空所有cookies
	 */
	public void cleanCookies() {
		httpUtils.getCookie().getCookies().clear();
	}

	/**
	 * Signals failure by passing a null object, so callbacks must treat null as an error. A
	 * JSONException thrown by the callback is only printed.
	 */
	private void notifyFailure(BusinessResponse response, String url) {
		try {
			response.OnMessageResponse(url, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用HTTPUtils进行网络请求
	 * 
	 * @param response
	 *            回调
	 * @param params
	 *            请求参数
	 * @param url
	 *            请求地址
	 */

	public void httpClientSend(final BusinessResponse response,
			RequestParams params, final String url) {

		// The path is always appended to SERVER_URL, unlike the GET variant, which also accepts
		// absolute URLs.
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.SERVER_URL + url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							Log.e("fail", "failing" + url);

							// Transport failures reach the callback as null, the same signal that
							// a bad reply produces.
							response.OnMessageResponse(url, null);
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("success", "successing" + url);
						JSONObject jsonObject = null;
						try {
							// The reply body must contain code, message and data keys. If any key
							// is missing, a JSONException is thrown and the request goes down the
							// failure path.
							JSONObject jo = new JSONObject(arg0.result);
							String code = jo.getString("code");
							String message = jo.getString("message");
							String result = jo.getString("data");
							// An empty or short data field decrypts to an empty string, and
							// parsing that as JSON below throws.
							String data = CodeUtils.decryptInfo(result);
							jsonObject = new JSONObject(data);
							// These puts overwrite any keys named code or message that came from
							// the decrypted payload.
							jsonObject.put("code", code);
							jsonObject.put("message", message);
							response.OnMessageResponse(url, jsonObject);
						} catch (JSONException e1) {
							// The null check ensures that an exception thrown by the callback
							// after a successful parse does not trigger a second, null
							// notification.
							if (jsonObject == null) notifyFailure(response, url);
						} catch (Exception e1) {
							Log.e("error", e1.toString());
							if (jsonObject == null) notifyFailure(response, url);
						}
					}
				});
	}

	public void httpClientGetSend(final BusinessResponse response,
			RequestParams params, final String url) {

		// A path starting with "http" is used as given, so a GET can target another host. Any
		// other path is made relative to SERVER_URL.
		httpUtils.send(HttpRequest.HttpMethod.GET,
				url.startsWith("http") ? url : Constant.SERVER_URL + url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							Log.e("fail", "failing");
							Log.e("arg1", String.valueOf(arg1));
							Log.e("arg0", arg0 + "");
							response.OnMessageResponse(url, null);
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("success", "successing");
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
						} catch (JSONException e1) {
							e1.printStackTrace();
							if (jsonObject == null) notifyFailure(response, url);
						} catch (Exception e1) {
							Log.e("error", e1.toString());
							e1.printStackTrace();
							if (jsonObject == null) notifyFailure(response, url);
						}
					}
				});
	}

	/**
	 * If building or encrypting the payload fails, data stays empty and the request is still sent
	 * with an empty "data" field.
	 */
	public void httpClientSendWithToken(JSONObject object, final String url,
			BusinessResponse response) {
		String data = "";
		Log.e("参数", String.valueOf(object.names()));
		try {
			if (url == Constant.LOGIN) {
				Log.e("LOGIN", url);
			}
			// This put changes the caller's JSON object, adding its token key or replacing an
			// existing one.
			object.put("token", token1);
			data = CodeUtils.encryptInfo(object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("接口路径", Constant.SERVER_URL + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", data);
		httpClientSend(response, params, url);
	}

	/**
	 * Builds the same encrypted token payload as httpClientSendWithToken but sends it as a GET
	 * through httpClientGetSend.
	 */
	public void httpClientGetSendWithToken(JSONObject object, final String url,
			BusinessResponse response) {
		String data = "";
		Log.e("参数", String.valueOf(object.names()));
		try {

			object.put("token", token1);
			data = CodeUtils.encryptInfo(object.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("接口路径", Constant.SERVER_URL + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", data);
		httpClientGetSend(response, params, url);
	}
	
	/**
	 * Builds the same encrypted token payload but sends it to the second base URL through
	 * httpClientSend1.
	 */
	public void httpClientSendWithToken1(JSONObject object, final String url,
			BusinessResponse response) {
		String data = "";
		Log.e("参数", String.valueOf(object.names()));
		try {

			object.put("token", token1);
			data = CodeUtils.encryptInfo(object.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("接口路径", Constant.SERVER_URL1 + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", data);
		httpClientSend1(response, params, url);
	}
	
	/**
	 * Sends a POST to SERVER_URL1, with the same reply decoding and the same null-on-failure
	 * contract as httpClientSend.
	 */
	public void httpClientSend1(final BusinessResponse response, RequestParams params, final String url){
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.SERVER_URL1 + url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							Log.e("fail", "failing" + url);

							response.OnMessageResponse(url, null);
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("success", "successing" + url);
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
						} catch (JSONException e1) {

							e1.printStackTrace();
							if (jsonObject == null) notifyFailure(response, url);
						} catch (Exception e1) {
							Log.e("error", e1.toString());
							e1.printStackTrace();
							if (jsonObject == null) notifyFailure(response, url);
						}
					}
				});
	}

	/**
	 * 将多个文件添加到请求参数中
	 * 
	 * @param response
	 *            回调
	 * @param params
	 *            参数
	 * @param url
	 *            路径
	 * @param files
	 *            文件数组
	 */
	protected void httpClientSendFile(BusinessResponse response,
			RequestParams params, final String url, File... files) {
		for (File file : files) {
			params.addBodyParameter("file", file);
		}
	}

	/**
	 * Builds body parameters from the object's own declared fields (not inherited ones) that have
	 * a public get or is accessor. Null values are skipped and other values are sent via toString.
	 * For example, a field price whose getPrice() returns 12 becomes "price"="12". Returns null
	 * for null input or if any getter call throws.
	 */
	public RequestParams convertBean(Object object) {
		RequestParams params = null;

		if (object == null) {
			return null;
		}

		try {
			Class<? extends Object> mClass = object.getClass();
			Object result;

			params = new RequestParams();
			Field[] fields = mClass.getDeclaredFields();
			for (Field field : fields) {
				Method getter = findGetter(mClass, field.getName());
				if (getter == null) {
					continue;
				}
				result = getter.invoke(object);
				if (result != null) {
					params.addBodyParameter(field.getName(), result.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return params;
	}

	/**
	 * Tries getX first and then isX, with the field name's first letter upper-cased. getMethod
	 * finds only public methods, inherited ones included.
	 */
	private static Method findGetter(Class<?> mClass, String name) {
		String suffix = convertFristToUpperCase(name);
		try {
			return mClass.getMethod("get" + suffix);
		} catch (NoSuchMethodException e) {
			try {
				return mClass.getMethod("is" + suffix);
			} catch (NoSuchMethodException e2) {
				return null;
			}
		}
	}

	/**
	 * Upper-cases only the first character, so "e_money" becomes "E_money" and matches getE_money.
	 * An empty string throws StringIndexOutOfBoundsException.
	 */
	public static final String convertFristToUpperCase(String temp) {
		String mFrist = temp.substring(0, 1);
		String mOther = temp.substring(1);
		return mFrist.toUpperCase(Locale.CHINESE) + mOther;
	}

	public void downloadImage(final Context context, String mImageUrl,
			final ImageView mImageView) {
		// The image path is treated as relative to SERVER_URL.
		ImageLoader.getInstance().displayImage(
				Constant.SERVER_URL + mImageUrl, mImageView,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Chooses a short toast message according to the failure type. The
						// listener's other callbacks do nothing.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "图片下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}
				});
	}

}
