/*
 * Looks up notice texts by key from a comma-separated asset file and builds colored spans over
 * given strings. The table loads on first use and stays in a static map for the life of the
 * process. The span helpers work only on their arguments.
 */
package com.evrilix.app.cache.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 消息提醒 Util
 */
public class MessageTipUtil {
	/**
	 * Stays null until the first lookup; once created it is never reloaded, even if reading the
	 * asset failed part-way.
	 */
	private static HashMap<String, String> dataMap;

	/**
	 * 通过key获取消息内容详情
	 * 
	 * @param mContext
	 * @param key
	 * @return
	 */
	public static String getValueByKey(Context mContext, String key) {
		if (dataMap == null) {
			dataMap = new HashMap<String, String>();
			InputStreamReader inputReader;
			try {
				inputReader = new InputStreamReader(mContext.getResources().getAssets().open("notice.txt"), "UTF-8");
				BufferedReader bufReader = new BufferedReader(inputReader);
				String lineTxt = null;
				while ((lineTxt = bufReader.readLine()) != null) {
					// Each line is key,value. Only the first two comma fields are kept, so a value
					// with a comma is cut there, and a repeated key keeps its last value.
					String[] strs = lineTxt.split(",");
					dataMap.put(strs[0], strs[1]);
				}
				bufReader.close();
				inputReader.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		String result = dataMap.get(key);
		return result;
	}

	public static SpannableStringBuilder replaceStringToBlue(String str) {

		SpannableStringBuilder ssb = null;


		if (StringTools.isNullOrEmpty(str)) {

		} else {
			ssb = new SpannableStringBuilder(str);

			// Matches each shortest bracketed run such as [name], brackets included. A null or
			// empty input returns null instead of a builder.
			String find = "\\[[^\\[^\\]]+?\\]";
			Pattern pattern = Pattern.compile(find);
			Matcher matcher = pattern.matcher(ssb);
			String data;
			int start = 0;
			while (matcher.find()) {
				data = matcher.group();
				// The position comes from searching str after the previous match, so identical
				// segments are colored one after another instead of the first one twice.
				ssb.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x33, 0x99, 0xFF)),
						str.indexOf(data, start), str.indexOf(data, start)
								+ data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				start = str.indexOf(data, start) + data.length();
			}
		}
		return ssb;
	}
	public static SpannableString highlight(String str, String senderName, String askName) {
		SpannableString sb = new SpannableString(str);

		int senderIndex = str.indexOf(senderName);
		int senderLength = senderName.length();
		// Only the first occurrence of each name is colored. The exclusive-inclusive flag lets
		// text inserted right after a name take the color too.
		sb.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x33, 0x99, 0xFF)), senderIndex, senderIndex + senderLength,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		if (askName != null) {
			int askIndex = str.indexOf(askName);
			int askLength = askName.length();
			sb.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x33, 0x99, 0xFF)), askIndex, askIndex + askLength,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sb;
	}
}
