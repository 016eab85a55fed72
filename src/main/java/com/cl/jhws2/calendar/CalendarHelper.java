/*
 * Calendar arithmetic for the month grid: the weekday of a month's first day, days in a month, and
 * the Gregorian leap-year rule.
 */
package com.cl.jhws2.calendar;

import java.util.Calendar;

/**
 * 日历辅助类
 *
 */

public class CalendarHelper {

	private int days = 0;
	private int weekDay = 0;

	public int getFirstWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1); // 从0开始计算，所以要减1
		weekDay = c.get(Calendar.DAY_OF_WEEK) - 1; // 系统中1=星期日,2=星期一,3=星期二。。。。
		return weekDay;
	}

	/**
	 *
	 * @param isLeapyear
	 *            是否是闰年
	 * @param month
	 *            月份
	 * @return 返回某月份的总天数
	 */
	public int getDaysInMonth(boolean isLeapyear, int month) {
		// Months outside 1 to 12 match no case and return the days from the previous call, or 0 on
		// a fresh instance.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			if (isLeapyear) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		}
		return days;
	}

	/**
	 * 是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// 1900 is not a leap year and 2000 is.
		return ((year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0));
	}
}
