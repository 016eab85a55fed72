/*
 * Lays out one month as 42 grid cells, six rows of seven starting on Sunday, padded with the
 * previous month's last days and the next month's first days. The constructors and updateCalendar
 * take the month's length, the weekday of day one and the previous month's length from
 * CalendarHelper. fillDayCells then fills parallel arrays of day labels, month labels and
 * current-month flags and records the selected cell, which getView reads to draw each cell.
 */
package com.cl.jhws2.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cl.jhws2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日历Adapter
 *
 */

public class CalendarAdapter extends BaseAdapter {

	private boolean isLeapYear = false;
	private int daysOfMonth = 0;
	private int dayOfWeek = 0;
	private int lastDaysOfMonth = 0;
	private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
	private String[] monthNumber = new String[42];
	private Boolean[] isMonthDay = new Boolean[42];
	private CalendarHelper calV = null;
	private Drawable selectedDrawable = null;
	private String showYear = "";
	private String showMonth = "";
	private String selectedDay = ""; // 选定显示的Day
	private String displayYear = "";
	private String displayMonth = "";
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private String today = "";
	private Resources res = null;

	private Context context;

	/**
	 * No zero padding, so the split parts compare equal to String.valueOf of plain ints.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	private int selectPosition = -1;

	private int[] markArr = null; // 记录要进行标记的日期

	private String showYearMonth = "";

	private String showYearMonthDay = "";

	public CalendarAdapter() {
		this.sysDate = sdf.format(new Date());
		this.sys_year = sysDate.split("-")[0];
		this.sys_month = sysDate.split("-")[1];
		this.sys_day = sysDate.split("-")[2];
	}

	public CalendarAdapter(Context context, Resources rs, int year_c,
			int month_c, int day_c) {
		this();
		this.context = context;
		this.calV = new CalendarHelper();
		this.res = rs;
		selectPosition = -1;
		showYear = String.valueOf(year_c);
		showMonth = String.valueOf(month_c);
		selectedDay = String.valueOf(day_c);
		updateCalendar(Integer.parseInt(showYear), Integer.parseInt(showMonth));
	}

	public CalendarAdapter(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		this.calV = new CalendarHelper();
		this.res = rs;
		selectPosition = -1;

		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth ;

		// Folds month overflow into the year: month_c 11 plus jumpMonth 13 gives 24, so the year
		// rises by 24 / 12 - 1 = 1 and the month is 12, while 25 gives year + 2 and month 1.
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				stepYear = stepYear + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = stepYear + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = stepYear - 1 + stepMonth / 12;
			// Zero or below counts back from December of the year before: 0 gives December of year
			// - 1, -1 gives November, and -12 gives December of year - 2.
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {

			}
		}

		showYear = String.valueOf(stepYear);
		showMonth = String.valueOf(stepMonth);
		selectedDay = String.valueOf(day_c);
		updateCalendar(Integer.parseInt(showYear), Integer.parseInt(showMonth));
	}

	/**
	 * @return 当前日期按到周一的偏移再加五天后的时间字符串
	 *
	 */
	public static String formatTargetDate() {
		// Adding the Monday offset plus five lands on a Saturday: on Tuesday the offset is -1,
		// giving +4, and on Sunday it is +1, giving +6, the Saturday after the coming Monday.
		int dayOfWeek = getFirstDayOfWeek();
		GregorianCalendar gc = new GregorianCalendar();
		gc.add(GregorianCalendar.DATE, dayOfWeek + 5);
		Date d = gc.getTime();
		SimpleDateFormat formatDateToString = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String targetDate = formatDateToString.format(d);
		return targetDate;
	}

	private void fillDayCells(int year, int month) {
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// First label of the leading cells: with day one on a Wednesday (3) and a 30-day
				// previous month, cells 0 to 2 read 28, 29, 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = (temp + i) + "";
				isMonthDay[i] = false;
				// January's leading cells are labelled month 12.
				if (month - 1 <= 0) {
					monthNumber[i] = "" + 12;
				} else {
					monthNumber[i] = "" + (month - 1);
				}
			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				String day = (i - dayOfWeek + 1) + "";
				dayNumber[i] = (i - dayOfWeek + 1) + "";
				monthNumber[i] = "" + month;
				isMonthDay[i] = true;
				if (day.equals(selectedDay)) { // 默认选中当前日期
					// selectPosition is not reset here, so if selectedDay is past the month's end,
					// such as 31 in a 30-day month, the earlier value stays.
					selectPosition = i;
				}

				// Every month has at least 28 days, so this always runs and records the shown year
				// and month.
				setDisplayYear(String.valueOf(year));
				setDisplayMonth(String.valueOf(month));
			} else { // 下一个月
				dayNumber[i] = (i - daysOfMonth - dayOfWeek + 1) + "";
				if (month + 1 > 12) {
					monthNumber[i] = "" + 1;
				} else {
					monthNumber[i] = "" + (month + 1);
				}
				isMonthDay[i] = false;
			}
		}

		String dayLog = "";
		for (int i = 0; i < dayNumber.length; i++) {
			dayLog += dayNumber[i] + ":";
		}
		Log.d("DAYNUMBER", dayLog);
	}

	/**
	 * 获取当前日期到周一的偏移天数
	 */
	private static int getFirstDayOfWeek() {
		int weekCount = 0;
		Calendar gc = Calendar.getInstance();
		// DAY_OF_WEEK minus one gives 0 for Sunday through 6 for Saturday, and 1 - weekCount is
		// the signed number of days to Monday: Sunday gives +1, Saturday -5.
		weekCount = gc.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekCount == 1) {
			// 今天是周一，无需偏移
			return 0;
		} else {
			weekCount = 1 - weekCount;
		}
		return weekCount;
	}

	public Boolean isCurrentMonthDay(int position) {
		Boolean isNowMonthDay = null;
		// Out-of-range positions report false instead of throwing.
		if (position >= 0 && position < isMonthDay.length) {
			isNowMonthDay = isMonthDay[position];
		} else {
			isNowMonthDay = false;
		}
		return isNowMonthDay;
	}

	/**
	 * 更新日历各属性，用来刷新日历
	 */
	public void updateCalendar(int year, int month) {
		isLeapYear = calV.isLeapYear(year); // 是否为闰年
		daysOfMonth = calV.getDaysInMonth(isLeapYear, month); // 某月的总天数
		dayOfWeek = calV.getFirstWeekday(year, month); // 某月第一天为星期几
		// For January, month - 1 is 0, which matches no case in getDaysInMonth, so it returns the
		// days held from the call above, January's 31, which equals December's.
		lastDaysOfMonth = calV.getDaysInMonth(isLeapYear, month - 1); // 上一个月的总天数
		Log.d("DAY",
				isLeapYear + " ======  " + daysOfMonth + "  ============  "
						+ dayOfWeek + "  =========   " + lastDaysOfMonth);
		fillDayCells(year, month);
	}

	public void setSelectedDay(String day) {
		// If no current-month cell matches, selectPosition keeps its earlier value.
		selectedDay = day;
		for (int i = 0; i < dayNumber.length; i++) {
			// Matches the cell of the current month with this label, skipping the leading
			// and trailing cells from the neighbouring months.
			if (day.equals(dayNumber[i]) && isMonthDay[i]) {
				selectPosition = i;
				break;
			}
		}
	}

	public String getDayLabel(int position) {
		return dayNumber[position];
	}

	public void setDisplayYear(String dispYear) {
		displayYear = dispYear;
	}

	public String[] getDayLabels() {
		return dayNumber;
	}

	public void setDisplayMonth(String dispMonth) {
		displayMonth = dispMonth;
	}

	public String[] getMonthLabels() {
		return monthNumber;
	}

	public int getSelectedPosition() {
		return selectPosition;
	}

	public String getDisplayYear() {
		return displayYear;
	}

	public String getDisplayMonth() {
		return displayMonth;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_item, null);
		}
		TextView v = (TextView) convertView.findViewById(R.id.TV_day);
		v.setText(dayNumber[position]);
		// Recycled views may carry an earlier cell's border or colour, so every cell is reset to a
		// white background and grey text first.
		v.setBackgroundColor(context.getResources().getColor(R.color.white));
		v.setTextColor(Color.GRAY);
		// The same range that fillDayCells marks as the current month.
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			v.setTextColor(Color.BLACK);
			if (selectPosition == position) {
				selectedDrawable = res
						.getDrawable(R.drawable.selector_red_border_white_bg);
				v.setBackgroundDrawable(selectedDrawable);
				v.setTextColor(Color.BLACK);
			}
		}

		if (markArr != null && markArr.length > 0) {
			for (int i = 0; i < markArr.length; i++) {
				// A marked position gets the border even when it is outside the current month.
				if (markArr[i] == position) {
					v.setBackgroundResource(R.drawable.selector_red_border_white_bg);
				}
			}
		}
		return convertView;
	}
}
