/*
 * Formats and parses dates for display, and converts between java.util.Date and the server's long
 * time values. A server value is the Date's millisecond time plus a fixed offset;
 * getDateTimeMilliSecond, getDateTimeByMilliSecond and toFullFriendlyDate all apply that same
 * offset. Formatters are created on each call and use the default time zone.
 */
package com.evrilix.app.cache.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTools {

	public static String toStringSimpleDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
	
	public static String toFriendlyDate(Date date) {
		SimpleDateFormat df;
		Date now = new Date();
		new SimpleDateFormat("yyyy-MM-dd");
		
		// A different year gives a format with a two-digit year. The same year with the same month
		// and day gives today's time. Any other date gives month-day and time.
		if( date.getYear() != now.getYear() ){
			df = new SimpleDateFormat("yy-MM-dd HH:mm");// 如果不是本年
		}else if( date.getMonth() == now.getMonth() && date.getDate() == now.getDate() ){
			df = new SimpleDateFormat("今天 HH:mm");// 如果是当天则把时分显示出来
		}else{
			df = new SimpleDateFormat("MM-dd HH:mm");// 如果是本年其他日期
		}
		
		df.setTimeZone(TimeZone.getDefault()); // 将时区固定为本时区
		return df.format(date);
	}
	
	public static String toStringAlbumDate( Date date ){
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		return df.format(date);
	}
	public static Date now() {
		return new Date();
	}

	/**
	 * Added when sending to the server and subtracted when reading back, so the two conversions
	 * undo each other: getDateTimeByMilliSecond(getDateTimeMilliSecond(d)) gives d's time.
	 */
	private final static long offset = 62135596800000l;
	
	// 将Date转换至服务器需要的长整型
	public static long getDateTimeMilliSecond(Date date) {
		long re;
		// null maps to 0, not to the offset value.
		if (date == null) {
			re = 0;
		} else {
			re = date.getTime() + offset;
		}
		return re;
	}

	// 将服务器的长整型转换至Date
	public static Date getDateTimeByMilliSecond(long time) {
		Date date = new Date( time - offset);
		return date;
	}
	
	//从本地库读出的的Str或者服务器返回的Str转换为Date格式
	public static Date getDate(String Str) 
	{
		//对T 和Z 的处理
		if(Str.indexOf(".")>0){
			// Drops everything from the first dot, which removes fractional seconds and any suffix
			// after them; T and Z then become spaces. A trailing space is left after the pattern,
			// and parse ignores trailing text.
			Str = Str.substring(0, Str.indexOf("."));
		}
		if(Str.indexOf("T")>0){
			Str = Str.replace("T", " ");
		}
		if(Str.indexOf("Z")>0){
			Str = Str.replace("Z", " ");
		}
		DateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date  date  = null;
		// On a parse failure the stack trace is printed and null is returned, so callers must
		// check for null.
		try { date = format.parse(Str);
		   } catch (ParseException e) {
		   e.printStackTrace(); }
		

		if(date == null){
			date = null;
		} 

		return date;
}
	
	
	/**
	 * 服务器长整型时间的转换 （今天  昨天  前天）
	 * @param time
	 * @return
	 */
	public static String toFullFriendlyDate(long time) {
		// Subtracts the offset to get Java milliseconds, as getDateTimeByMilliSecond does.
		Date dateTime = new Date(time- offset);
		Date currentTime = new Date();
		
		Calendar calendar=new GregorianCalendar(); 
		calendar.setTime(dateTime);
		dateTime=calendar.getTime();
		
		SimpleDateFormat shotfmt = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fmt ;
		new SimpleDateFormat("yyyy-MM-dd");

		
		String strTime = shotfmt.format(dateTime);
		String strTimeNow = shotfmt.format(currentTime);
		
		String s ;
		// Days are compared by their yyyy-MM-dd strings in the default zone, so any time on the
		// current calendar day counts as today.
		if(strTime.equals(strTimeNow)){
			fmt = new SimpleDateFormat("今天 HH:mm");// 如果是当天则把时分显示出来
			s = fmt.format(dateTime);
		}else{
			
			// If moving the date forward one day matches today, the date was yesterday; a second
			// day forward tests for the day before yesterday.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dateTime=calendar.getTime();
			if(shotfmt.format(dateTime).equals(strTimeNow)){
				fmt = new SimpleDateFormat("昨天 HH:mm");// 如果是昨天
				s = fmt.format(dateTime);
			}else{
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				dateTime=calendar.getTime();
				if(shotfmt.format(dateTime).equals(strTimeNow)){
					fmt = new SimpleDateFormat("前天 HH:mm");// 如果是前天
					s = fmt.format(dateTime);
				}else{
					fmt = new SimpleDateFormat("MM-dd HH:mm");// 其他日期
					// Formats the original time, because the calendar has been moved forward two
					// days by this point.
					s = fmt.format(new Date(time - offset));
				}
			}
		}
		
		return s;

	}
	

}
