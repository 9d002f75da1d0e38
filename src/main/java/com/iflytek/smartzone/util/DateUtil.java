package com.iflytek.smartzone.util;

import android.annotation.SuppressLint;

import com.iflytek.android.framework.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Each method builds its own SimpleDateFormat, so no formatter state is shared between calls.
 * Patterns use the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil
{

	/**
	 * <p>
	 * Adds to a date returning a new object. The original date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param calendarField
	 *            the calendar field to add to
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date add(Date date, int calendarField, int amount)
	{
		if (date == null)
		{
			throw new IllegalArgumentException("The date must not be null");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(calendarField, amount);
		return c.getTime();
	}

	/**
	 * <p>
	 * Adds a number of days to a date returning a new object. The original date object is unchanged.
	 * </p>
	 * 
	 * @param date
	 *            the date, not null
	 * @param amount
	 *            the amount to add, may be negative
	 * @return the new date object with the amount added
	 * @throws IllegalArgumentException
	 *             if the date is null
	 */
	public static Date addDays(Date date, int amount)
	{
		return add(date, Calendar.DAY_OF_MONTH, amount);
	}

	public static Date addSeconds(Date date, int amount)
	{
		return add(date, Calendar.SECOND, amount);
	}

	/**
	 * 返回格式：yyyyMMdd
	 * 
	 * @return
	 */
	public static String getBirthDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(new Date());
	}

	/**
	 * 返回格式：yyyyMMddHHmmss
	 * 
	 * @return
	 */
	public static String getDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(new Date());
	}

	/**
	 * 返回指定格式
	 * 
	 * @return
	 */
	public static String getDate(String format)
	{
		if (format == null || "".equals(format.trim()))
			return getDate();
		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			return formatter.format(new Date());
		}
	}

	/**
	 * 返回指定格式
	 * 
	 * @return
	 */
	public static String getDate(String format, Integer period)
	{
		if (format == null || "".equals(format.trim()))
			return getDate();
		else
		{
			Date dat = new Date();
			Calendar gc = new GregorianCalendar();
			gc.setTime(dat);
			// period is unboxed here, so a null period throws NullPointerException when format is
			// non-blank.
			gc.add(Calendar.DATE, period);
			Date newtime = gc.getTime();

			SimpleDateFormat formatter = new SimpleDateFormat(format);
			String ndat = formatter.format(newtime);
			return ndat;
		}
	}

	/**
	 * 将日期字符串从旧格式转换为新格式，解析失败时原样返回
	 */
	public static String getDate(String strDate, String oldFormat, String newFormat)
	{
		String temp2 = strDate;

		// The new-format pattern is compiled outside the try. An invalid pattern in either format
		// throws IllegalArgumentException, which is not caught. Only a ParseException returns
		// strDate unchanged.
		SimpleDateFormat temp = new SimpleDateFormat(newFormat);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
			Date date = sdf.parse(strDate);
			temp2 = temp.format(date);

		} catch (ParseException e) {
		}

		return temp2;
	}

	/**
	 * 获得系统时间
	 * 
	 * @param date
	 * @param formatStr
	 * @return
	 */
	public static String getDate(Date date, String formatStr)
	{
		SimpleDateFormat sdf = null;
		if (StringUtils.isBlank(formatStr))
		{
			sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		else
		{
			sdf = new SimpleDateFormat(formatStr);
		}
		return sdf.format(date);
	}

	// 获得上周的第一天
	public static String getFirstDateByWeek(String fomart)
	{
		Date dat = new Date();
		Calendar gc = new GregorianCalendar();
		gc.setTime(dat);
		gc.add(Calendar.DATE, -7);
		Date newDate = gc.getTime();

		Calendar c = Calendar.getInstance();
		c.setTime(newDate);
		int weekoff = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so 2 - weekoff moves back to Monday. For
		// example, Wednesday (4) adds -2 days. A Sunday would move forward to the next Monday, so
		// 7 more days are taken off (-6 in total). The time of day is kept.
		if (1 == weekoff)
			return getDate(addDays(newDate, 2 - weekoff - 7), fomart);
		else
			return getDate(addDays(newDate, 2 - weekoff), fomart);
	}

	// 获得上周的最后一天
	public static String getLastDateByWeek(String fomart)
	{
		Date dat = new Date();
		Calendar gc = new GregorianCalendar();
		gc.setTime(dat);
		gc.add(Calendar.DATE, -7);
		Date newDate = gc.getTime();

		Calendar c = Calendar.getInstance();
		c.setTime(newDate);
		// Going back another 7 days leaves the weekday unchanged, so weekoff is newDate's weekday.
		c.add(Calendar.DATE, -7);
		int weekoff = c.get(Calendar.DAY_OF_WEEK);
		// On Sunday newDate is returned as is. Otherwise (7 - weekoff + 1) days minus one second
		// are added, and the current time of day carries through. For example, Wednesday (4) adds
		// 4 * 86400 - 1 seconds.
		if (1 == weekoff)
			return getDate(newDate, fomart);
		else
			return getDate(addSeconds(newDate, (7 - weekoff + 1) * 86400 - 1), fomart);
	}

	/**
	 * 以当前时间为基准取偏移month
	 * 
	 * @param month偏移月
	 * @return
	 */
	public static String getMouthAgo(int month)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, month);
		return getDate(cal.getTime(), "yyyyMMddHHmmss");
	}

	public static String returnDate(String date)
	{
		if (null == date || "".equals(date))
		{
			date = "00000000000000";
		}
		else if (date.length() < 14)
		{
			// Pads on the right with zeros up to 14 characters. An 8-character value builds
			// "%1$06d", which formats 0 as "000000". Values of 14 or more characters come back
			// unchanged.
			date += String.format("%1$0" + (14 - date.length()) + "d", 0);
		}
		return date;
	}

	/**
	 * 计算两个时间差，返回的是的天、小时、分钟单位换算
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static String returnDateSpan(String date1, String date2)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date old_date1 = null;
		long day, hour, min, millisecondsAll_date1, millisecondsAll_date2, millisecondsBetween;
		String returnStr = null;
		try
		{
			old_date1 = formatter.parse(date1);

			millisecondsAll_date1 = old_date1.getTime();
			Date old_date2 = formatter.parse(date2);

			millisecondsAll_date2 = old_date2.getTime();

			millisecondsBetween = millisecondsAll_date2 - millisecondsAll_date1;
			// Integer division drops the seconds. 90,061,000 ms gives 1天1小时1分. If date2 is
			// earlier, every part comes out negative. A parse failure returns null.
			day = millisecondsBetween / 86400000; // 一共多少天
			hour = (millisecondsBetween - day * 86400000) / 3600000; // 一天中，减去几天包括的时间，剩下的就是几个小时
			min = (millisecondsBetween - day * 86400000 - hour * 3600000) / 60000;
			returnStr = day + "天" + hour + "小时" + min + "分";
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return returnStr;
	}

	/**
	 * 计算两个时间相差的秒数
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * @throws ParseException
	 */
	public static long returnTimeSpan(String date1, String date2) throws ParseException
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d1 = sdf.parse(date1);
		Date d2 = sdf.parse(date2);

		long diff = d2.getTime() - d1.getTime();

		// Division truncates toward zero, so 1,999 ms counts as 1 second.
		long diffSecond = diff / 1000;

		return diffSecond;
	}

	/**
	 * 获得前几个月的月份
	 * 
	 * @param month
	 *            月份
	 * @param num
	 *            前几个月
	 * @return 月份
	 */
	public String foreOrNextMoth(String month, int num)
	{
		Calendar cd = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String tempMonth = "";
		try
		{
			// If month is not in "yyyy年MM月", getDate returns it unchanged. The yyyyMM parse then
			// fails, and the method returns "".
			Date d = sdf.parse(DateUtil.getDate(month, "yyyy年MM月", "yyyyMM"));
			cd.setTime(d); // 指定日期对象
			cd.add(Calendar.MONTH, num); // 加几个月
			tempMonth = new SimpleDateFormat("yyyy年MM月").format(cd.getTime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return tempMonth;
	}

	public String showMinuteSecond(long second)
	{
		String result = "";
		// Zero or negative input yields "". Exactly 60 prints "60秒" because the test is strictly
		// greater; 125 prints "2分5秒".
		if (0 < second)
		{
			if (60 < second){
				long minSecond = second / 60;
				result = minSecond + "分" + (second - minSecond * 60) + "秒";
			}else
				result = second + "秒";
		}
		return result;
	}
}
