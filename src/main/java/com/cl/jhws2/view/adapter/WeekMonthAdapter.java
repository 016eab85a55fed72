/*
 * Shows seven consecutive weeks in a grid, the last of which is the current week. initWeeks fills
 * eight month and day entries by calling dateForWeek, which counts back from the Sunday that
 * starts the current week. Each entry is a Sunday seven days after the one before it. Cell p
 * displays entry p + 1, the Sunday that closes week p, while getRangeLabel joins entry p and entry
 * p + 1 as the range of the selected week. The selected week starts as weekStart + 6.
 */
package com.cl.jhws2.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.calendar.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class WeekMonthAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context = null;
	private static final String[] MONTH_NAMES = new String[] { "7月", "8月", "9月",
			"10月", "11月", "12月", "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };
	/**
	 * Eight entries: index 0 is the Sunday six weeks before the current week's Sunday, index 6 is
	 * the Sunday that starts the current week, and index 7 is the Sunday after it.
	 */
	private String[] months = new String[8];
	private String[] days = new String[8];
	private CalendarAdapter calendar = null;

	private int selectedIndex = 0;
	private int weekStart = 0;
	private String year = "";
	private String month = "";
	private String day = "";
	/**
	 * Set to -1 by each dateForWeek call, which moves the Monday anchor back to Sunday.
	 */
	private int offset = 0;

	public WeekMonthAdapter(Context context, int weekStart) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.weekStart = weekStart;
		initWeeks();
	}

	/**
	 * Returns the Sunday that lies index weeks before the current week's Sunday; for example, on a
	 * Wednesday todayIndex is -2, so index 0 adds -3 days and index 1 adds -10.
	 */
	private String dateForWeek(int index) {
		offset = 0;
		offset -= 1;
		int num = todayIndex();
		GregorianCalendar g = new GregorianCalendar();
		// GregorianCalendar.add rolls over month and year boundaries, so the result is always a
		// real date.
		g.add(Calendar.DATE, num + -index * 7 + offset);
		Date d = g.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String d1 = sdf.format(d);
		return d1;
	}

	private void initWeeks() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String d1 = sdf.format(d);

		year = d1.split("-")[0];
		month = d1.split("-")[1];
		day = d1.split("-")[2];

		int currentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_MONTH);
		int currentMonth = Integer.parseInt(month);
		// i runs from 0 to 7, so the index passed to dateForWeek runs from 6 down to -1; index -1
		// gives the Sunday after the current week's Sunday.
		for (int i = 0; i < 8; i++) {
			String d2 = dateForWeek(6 - i);
			String tmpYear = d2.split("-")[0];
			String tmpMonth = d2.split("-")[1];
			String tmpDay = d2.split("-")[2];

			months[i] = tmpMonth + "月";
			days[i] = tmpDay;

		}

		// Defaults to the last range, whose label spans the current week when weekStart is 0.
		this.selectedIndex = this.weekStart + 6;
	}

	private int todayIndex() {
		Calendar c = Calendar.getInstance();
		// target is 0 for Sunday through 6 for Saturday, and num is the day shift to a Monday; for
		// example, Wednesday gives 1 - 3 = -2, while Sunday gives +1, the next day.
		int target = c.get(Calendar.DAY_OF_WEEK) - 1;
		int num = 1 - target;
		if (target == 1) {
			num = 0;
		}
		return num;
	}

	public String[] getMonths() {
		return months;
	}

	public String[] getDays() {
		return days;
	}

	public String getRangeLabel() {
		// Only indexes below 7 have a following entry; for example, 6 gives this week's Sunday ~
		// next Sunday.
		if (selectedIndex < 7)
			return months[selectedIndex] + days[selectedIndex] + "~"
					+ months[selectedIndex + 1] + days[selectedIndex + 1];
		return "";
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getMaxIndex() {
		// 6 is the last index that getRangeLabel turns into a label.
		return 8 - 2;
	}

	@Override
	public int getCount() {
		return 7;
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
		WeekMonthHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.week_date_gridview_item, parent, false);
			holder = new WeekMonthHolder(this);
			holder.itemText = (TextView) convertView
					.findViewById(R.id.item_text);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.TV_date_text);
			convertView.setTag(holder);
		} else {
			holder = (WeekMonthHolder) convertView.getTag();
		}
		Resources resources = this.context.getResources();

		// Cells show entries shifted by one, so cell p shows the Sunday that closes week p.
		holder.itemText.setText(months[1 + position]);
		holder.dateText.setText(days[1+position]);

		// The selected cell gets the main-color background and white text; the other cells get
		// main-color text.
		if (this.selectedIndex == position) {
			convertView.setBackgroundColor(resources
					.getColor(R.color.app_main_color));
			holder.itemText.setTextColor(resources.getColor(R.color.white));
			holder.dateText.setTextColor(resources.getColor(R.color.white));
		} else {
			holder.itemText.setTextColor(resources
					.getColor(R.color.app_main_color));
			holder.dateText.setTextColor(resources
					.getColor(R.color.app_main_color));
		}
		return convertView;
	}

}
