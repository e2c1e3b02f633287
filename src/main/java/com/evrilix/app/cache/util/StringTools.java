package com.evrilix.app.cache.util;

/**
 * @Description: 字符串工具
 */
public class StringTools {

	/**
	 * 是否为null或空串
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 去掉末尾所有的指定字符，如 trimEnd("a.com//", '/') 得 "a.com"
	 */
	public static String trimEnd(String str, char c) {
		int end = str.length();
		while (end > 0 && str.charAt(end - 1) == c) {
			end--;
		}
		return str.substring(0, end);
	}

	/**
	 * 去掉开头所有的指定字符，如 trimStart("//x", '/') 得 "x"
	 */
	public static String trimStart(String str, char c) {
		int start = 0;
		while (start < str.length() && str.charAt(start) == c) {
			start++;
		}
		return str.substring(start);
	}
}
