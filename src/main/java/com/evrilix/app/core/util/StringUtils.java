package com.evrilix.app.core.util;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * The text of a value read from a list row map: "" for null, otherwise its toString().
	 */
	public static String getStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
