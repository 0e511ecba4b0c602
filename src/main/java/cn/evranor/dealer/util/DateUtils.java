/*
 * Reads the current year, month and day from a fresh Calendar in the default time zone; each call
 * creates its own Calendar.
 */
package cn.evranor.dealer.util;

import java.util.Calendar;

/**
 * 当前日期
 */
public class DateUtils {

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 月份从0开始（与 DatePicker 一致）
	 */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
