/*
 * Formats and converts Date values. It produces fixed-pattern strings, labels that put a today,
 * yesterday or day-before word in front of the clock time, and values on a millisecond scale
 * shifted by the offset constant. getDateTimeMilliSecond and getDateTimeByMilliSecond undo each
 * other on that scale, and toFullFriendlyDate expects a stamp on it. Each method builds its own
 * SimpleDateFormat, so calls share no formatter.
 */
package com.evrilix.app.cache.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * @Description: 时间操作
 */
public class DateUtil {

	// C#和java相差的毫秒数
	private final static long offset = 62135596800000L;

	/**
	 * DataFormat 2013-08-23
	 * 
	 * @param date
	 * @return
	 */
	public static String toStringSimpleDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	/**
	 * 获取日期实体
	 * 
	 * @param date
	 * @return
	 */
	public static Calendar getCalendar(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting sets the formatter's own calendar to the given instant, so the returned
		// calendar keeps the time of day and not only the date.
		df.format(date);
		return df.getCalendar();
	}

	/**
	 * 获取相对时间
	 * 
	 * @param date
	 * @return
	 */
	public static String toFriendlyDate(Date date) {
		Date now = new Date();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// These fields are read in the default time zone. Another year gives a two-digit year, the
		// current year gives month-day, and the same month and day as now gives the today prefix.
		if (date.getYear() != now.getYear()) {
			df = new SimpleDateFormat("yy-MM-dd HH:mm");
		} else {
			df = new SimpleDateFormat("MM-dd HH:mm");
			if (date.getMonth() == now.getMonth() && date.getDate() == now.getDate()) {
				df = new SimpleDateFormat("今天 HH:mm");
			}
		}
		df.setTimeZone(TimeZone.getDefault());

		return df.format(date);
	}

	/**
	 * DataFormat 08月23日
	 * 
	 * @param date
	 * @return
	 */
	public static String toStringAlbumDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		return df.format(date);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static Date now() {
		return new Date();
	}

	/**
	 * 获取时间毫秒差
	 * 
	 * @param date
	 * @return
	 */
	public static long getDateTimeMilliSecond(Date date) {
		// A null date maps to 0. Otherwise adding the offset here and subtracting it in
		// getDateTimeByMilliSecond returns the same instant.
		return date == null ? 0 : (date.getTime() + offset);
	}

	/**
	 * 将毫秒时间转换为时间
	 * 
	 * @param time
	 * @return
	 */
	public static Date getDateTimeByMilliSecond(long time) {
		Date date = new Date(time - offset);
		return date;
	}

	public static Date getDate(String Str) {
		// Cuts any fraction at the first dot and turns T and Z into spaces so ISO-like text fits
		// the pattern. Parse ignores the trailing space and reads the text in the default zone; a
		// failure prints its trace and returns null.
		if (Str.indexOf(".") > 0) {
			Str = Str.substring(0, Str.indexOf("."));
		}
		if (Str.indexOf("T") > 0) {
			Str = Str.replace("T", " ");
		}
		if (Str.indexOf("Z") > 0) {
			Str = Str.replace("Z", " ");
		}

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(Str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			date = null;
		}
		return date;
	}

	/**
	 * 获取Stamp以来相对时间
	 * 
	 * @param dateStamp
	 * @return
	 */
	public static String toFullFriendlyDate(long dateStamp) {
		String resultDate = "";
		// 将C#时间转换为java时间
		Date olddate = new Date(dateStamp - offset);
		Date currentTime = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(olddate);
		olddate = calendar.getTime();
		SimpleDateFormat shotfmt = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		String strTime = shotfmt.format(olddate);
		String strTimeNow = shotfmt.format(currentTime);
		// Days are compared as yyyy-MM-dd strings. The calendar then moves forward one day at a
		// time, keeping the clock time, to test for yesterday and then the day before. Anything
		// else, future stamps included, shows month-day.
		if (strTime.equals(strTimeNow)) {
			fmt = new SimpleDateFormat("今天 HH:mm");
			resultDate = fmt.format(olddate);
		} else {
			calendar.add(Calendar.DATE, 1);
			olddate = calendar.getTime();
			if (shotfmt.format(olddate).equals(strTimeNow)) {
				fmt = new SimpleDateFormat("昨天 HH:mm");
				resultDate = fmt.format(olddate);
			} else {
				calendar.add(Calendar.DATE, 1);
				olddate = calendar.getTime();
				if (shotfmt.format(olddate).equals(strTimeNow)) {
					fmt = new SimpleDateFormat("前天 HH:mm");
					resultDate = fmt.format(olddate);
				} else {
					fmt = new SimpleDateFormat("MM-dd HH:mm");
					resultDate = fmt.format(new Date(dateStamp - offset));
				}
			}
		}
		return resultDate;
	}
}
