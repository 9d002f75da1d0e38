/*
 * Turns server times in yyyyMMddHHmmss into relative labels for three list styles. Each formatter
 * parses through DateUtil.returnDate and returns the input unchanged when parsing fails. It then
 * picks a label by elapsed time or by the calendar-day difference from daysAgo. daysAgo compares
 * local midnights, so a message sent at 23:59 yesterday counts as one day ago even a minute later.
 */
package com.iflytek.smartzone.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 列表中的时间显示：服务端时间为 yyyyMMddHHmmss，按离现在的远近显示
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/** 系统消息：今天 HH:mm，昨天，更早 yyyy-MM-dd */
	public static String formatDateTime(String time) {
		Date date = parse(time);
		if (date == null) {
			// Unparsable input is returned as received, null included.
			return time;
		}
		switch (daysAgo(date)) {
		case 0:
			return format(date, "HH:mm");
		case 1:
			return "昨天";
		default:
			return format(date, "yyyy-MM-dd");
		}
	}

	/** 评论、点赞：刚刚，N分钟前，N小时前，昨天 HH:mm，更早 MM-dd HH:mm */
	public static String formatDateTime1(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long span = System.currentTimeMillis() - date.getTime();
		// Future times give a negative span, so they also land here as 刚刚.
		if (span < MINUTE) {
			return "刚刚";
		}
		if (span < HOUR) {
			return span / MINUTE + "分钟前";
		}
		switch (daysAgo(date)) {
		case 0:
			// More than an hour ago but still today; e.g. 3h59m gives 3小时前 through integer
			// division.
			return span / HOUR + "小时前";
		case 1:
			return "昨天 " + format(date, "HH:mm");
		default:
			return format(date, "MM-dd HH:mm");
		}
	}

	/** 聊天：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm */
	public static String formatDateTimeForChat(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		switch (daysAgo(date)) {
		case 0:
			return format(date, "HH:mm");
		case 1:
			return "昨天 " + format(date, "HH:mm");
		default:
			// The year test compares formatted years, so a date from last December shows its year
			// from January on.
			return format(date, format(date, "yyyy").equals(format(new Date(), "yyyy")) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
		}
	}

	private static Date parse(String time) {
		// Strings shorter than eight characters, the length of yyyyMMdd, are rejected before
		// parsing.
		if (time == null || time.length() < 8) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").parse(DateUtil.returnDate(time));
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		// Each call builds its own formatter, because SimpleDateFormat instances are not safe to
		// share across threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 与今天相隔的自然日数，未来的时间为负 */
	private static int daysAgo(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		// Rounding absorbs the one-hour skew on daylight-saving days; e.g. midnights 23 hours
		// apart still give 1.
		return (int) Math.round((midnight(Calendar.getInstance()) - midnight(day)) / (24.0 * HOUR));
	}

	private static long midnight(Calendar day) {
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}
