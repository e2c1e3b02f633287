package com.evrilix.app.cache.util;

import android.content.Context;

public class UrlTools {
	private static String siteUrl = "";

	public static String getUrl(Context context, final int id) {
		return context.getString(id);
	}

	private static String GetFullUrl(String site, String url) {
		if (!url.startsWith("http://")) {
			if (StringTools.isNullOrEmpty(url)) {
				url = site;
			} else {
				// Joined with exactly one slash, so "a.com/" and "/x" give "a.com/x".
				url = StringTools.trimEnd(site, '/') + "/" + StringTools.trimStart(url, '/');
			}
		}
		return url;
	}
}
