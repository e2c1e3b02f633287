// Stand-in for xUtils' com.lidroid.xutils.HttpUtils (no registry serves xUtils 2). It is the app's
// HTTP client, so it makes real requests (Apache HttpClient): send() runs the request on a
// background thread, GET with the fields as query string, POST as a form or, with a file part,
// multipart; then it calls onSuccess with the body as text for a 2xx reply and onFailure otherwise,
// both on the main thread. The cookies the server sets are kept in a live list (getCookie()) that
// goes out with the following requests.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;

	private final LiveCookieStore cookieStore = new LiveCookieStore();
	private final CloseableHttpClient client;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	public HttpUtils(int timeoutMs) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeoutMs)
				.setSocketTimeout(timeoutMs).build();
		client = HttpClients.custom().setDefaultRequestConfig(config)
				.setDefaultCookieStore(cookieStore).setMaxConnPerRoute(10).build();
	}

	/** The cookies of this client; getCookies() is the live list itself. */
	public CookieStore getCookie() {
		return cookieStore;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpUriRequest request;
		if (method == HttpRequest.HttpMethod.GET) {
			String query = params == null ? ""
					: URLEncodedUtils.format(params.getTextParams(), "UTF-8");
			request = new HttpGet(query.length() == 0 ? url
					: url + (url.indexOf('?') < 0 ? "?" : "&") + query);
		} else {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(params.getEntity());
			}
			request = post;
		}
		callBack.onStart();
		new Thread("HttpUtils " + url) {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					CloseableHttpResponse response = client.execute(request);
					try {
						StatusLine status = response.getStatusLine();
						String text = response.getEntity() == null ? ""
								: EntityUtils.toString(response.getEntity(), "UTF-8");
						if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
							body = text;
						} else {
							error = new HttpException(status.getStatusCode() + " "
									+ status.getReasonPhrase(), null);
						}
					} finally {
						response.close();
					}
				} catch (Exception e) {
					error = new HttpException(String.valueOf(e.getMessage()), e);
				}
				deliver(callBack, body, error);
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(final RequestCallBack<T> callBack, final String body,
			final HttpException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}

	/** A cookie store whose getCookies() is the live, changeable list. */
	private static class LiveCookieStore implements CookieStore {

		private final List<Cookie> cookies = new CopyOnWriteArrayList<Cookie>();
		private final CookieIdentityComparator identity = new CookieIdentityComparator();

		@Override
		public synchronized void addCookie(Cookie cookie) {
			if (cookie == null) {
				return;
			}
			for (Cookie old : cookies) {
				if (identity.compare(old, cookie) == 0) {
					cookies.remove(old);
				}
			}
			if (!cookie.isExpired(new Date())) {
				cookies.add(cookie);
			}
		}

		@Override
		public List<Cookie> getCookies() {
			return cookies;
		}

		@Override
		public synchronized boolean clearExpired(Date date) {
			boolean removed = false;
			for (Cookie cookie : cookies) {
				if (cookie.isExpired(date)) {
					removed |= cookies.remove(cookie);
				}
			}
			return removed;
		}

		@Override
		public void clear() {
			cookies.clear();
		}
	}
}
