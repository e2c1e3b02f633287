package com.evrilix.app.tools;

/**
 * Formats a number of seconds as Chinese day, hour, minute and second text, using repeated
 * division and remainder.
 */
public class TimeConvertTool {

	private static int day=60*60*24;
	private static int hour=60*60;
	private static int min=60;
	
	
	public static String convertToTime(int timelimit){//秒转换为时间	
		
		
		// For example, 90061 seconds gives 1天1小时1分钟1秒. Units that come out as zero are still
		// printed.
		String daystr=(timelimit/day)+"天";
		timelimit=timelimit%day;
		String hourstr=(timelimit/hour)+"小时";
		timelimit=timelimit%hour;
		String minstr=(timelimit/min)+"分钟";
		timelimit=timelimit%min;
		String secondstr=timelimit+"秒";
		
		
		
		
		
		
		return daystr+hourstr+minstr+secondstr;
	}
	
	
	/**
	 * Same breakdown, but the leftover seconds are dropped, so 90061 gives 1天1小时1分钟.
	 */
	public static String convertToShortTime(int timelimit){//秒转换为时间	
		
		
		String daystr=(timelimit/day)+"天";
		timelimit=timelimit%day;
		String hourstr=(timelimit/hour)+"小时";
		timelimit=timelimit%hour;
		String minstr=(timelimit/min)+"分钟";
		timelimit=timelimit%min;
		
		return daystr+hourstr+minstr;
	}
}
