/*
 * Formats a number of seconds as Chinese day, hour, minute and second text by repeated division
 * and remainder, e.g. 90061 gives 1天1小时1分钟1秒. Zero units are always printed, so 0 gives
 * 0天0小时0分钟0秒, and negative input yields negative parts, e.g. -61 gives 0天0小时-1分钟-1秒.
 */
package com.evrilix.app.core.util;

public class TimeConvertTool {

	// 天的秒数
	private static int day = 24 * 60 * 60;
	// 小时的秒数
	private static int hour = 60 * 60;
	// 分钟的秒数
	private static int min = 60;

	/**
	 * 将秒转换为具体的时间
	 */
	public static String convertToTime(int timelimit) {
		String daystr = timelimit / day + "天";
		int dayAfter = timelimit % day;
		String hourstr = dayAfter / hour + "小时";
		int hourAfter = dayAfter % hour;
		String minstr = hourAfter / min + "分钟";
		int minAfter = hourAfter % min;
		String secondstr = minAfter + "秒";

		return daystr + hourstr + minstr + secondstr;
	}

	/**
	 * 将秒转换为具体的时间（不含秒）
	 */
	public static String convertToShortTime(int timelimit) {
		String daystr = timelimit / day + "天";
		int dayAfter = timelimit % day;
		String hourstr = dayAfter / hour + "小时";
		int hourAfter = dayAfter % hour;
		String minstr = hourAfter / min + "分钟";
		int minAfter = hourAfter % min;

		return daystr + hourstr + minstr;
	}
}
