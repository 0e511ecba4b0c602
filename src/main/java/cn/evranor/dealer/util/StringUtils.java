/*
 * Small string helpers: checking for empty strings, parsing integers with a fallback, formatting
 * the current time, finding the difference between two time strings, and joining with "/". Time
 * strings use one shared pattern with a China locale.
 */
package cn.evranor.dealer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串操作工具类
 */
public class StringUtils {

	private final static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * null 或 "" 时返回true
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}

	/**
	 * 字符串转整数，null 或格式不对时返回 defValue
	 */
	public static int toInt(String str, int defValue) {
		try {
			// A null string throws inside the try and yields defValue; trim lets " 12 " parse as
			// 12.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * 对象（String、Editable 等）转整数，null 或格式不对时返回0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurTimeStr() {
		// A new formatter is created per call because SimpleDateFormat keeps internal state
		// between calls.
		return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 两个时间（yyyy-MM-dd HH:mm:ss）相差的秒数。开始时间为空或无法解析时按1970-01-01计算
	 */
	public static long calDateDifferent(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
		long start = 0;
		long end = 0;
		try {
			// An empty or unparsable start stays 0, the epoch, so the result becomes the end time
			// in seconds since the epoch.
			if (!isEmpty(date1))
				start = format.parse(date1).getTime();
		} catch (ParseException e) {
		}
		try {
			// An unparsable end stays 0, which makes the result negative. Times 10:00:00 and
			// 10:01:30 on the same day give 90.
			end = format.parse(date2).getTime();
		} catch (ParseException e) {
		}
		return (end - start) / 1000;
	}

	/**
	 * 把数组各项用 "/" 连起来，例如 {"1箱", "12瓶"} 得到 "1箱/12瓶"
	 */
	public static String arrayToString(String[] array) {
		StringBuilder sb = new StringBuilder();
		// An empty array gives ""; a null item is appended as "null".
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				sb.append("/");
			sb.append(array[i]);
		}
		return sb.toString();
	}
}
