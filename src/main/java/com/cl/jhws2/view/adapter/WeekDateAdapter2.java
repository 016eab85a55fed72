/*
 * Builds seven year and month labels ending with the current month, for a seven-cell strip in
 * which index 6 is always today's month. initDates computes the labels once from the system date,
 * and the selection is fixed at construction from startOffset. getView fills the selected cell
 * with the app color and white text.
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
import java.util.Date;

/**
 * 导航栏月份列表适配器
 */
public class WeekDateAdapter2 extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context = null;

	/**
	 * Index 0 is July and index 6 is January, so indices 0 to 5 are July–December of the previous
	 * year when the window wraps.
	 */
	private static final String[] MONTH_LABELS = { "7月", "8月", "9月", "10月", "11月",
			"12月", "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月",
			"11月", "12月" };

	private String[] monthLabels = new String[7];
	private String[] yearLabels = new String[7];

	private CalendarAdapter dataSource = null;

	/**
	 * 当前选中项
	 */
	private int selectedIndex = 0;

	/**
	 * 开始偏移量
	 */
	private int startOffset = 0;

	private String currentYear = "";

	private String currentMonth = "";

	private String currentDay = "";

	/**
	 * startOffset must lie in -6..0 so that selectedIndex stays in 0..6; for example, -2 selects
	 * the cell two months before today.
	 */
	public WeekDateAdapter2(Context context, int startOffset) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.startOffset = startOffset;
		initDates();
	}

	/**
	 * 初始化显示文本
	 */
	private void initDates() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String currentDate = sdf.format(date);
		currentYear = currentDate.split("-")[0];
		currentMonth = currentDate.split("-")[1];
		currentDay = currentDate.split("-")[2];
		int month = Integer.parseInt(currentMonth);
		// Both branches give offset = month - 1, so index offset+6 is always the current month.
		// Month 3 takes indices 2 to 8 (9月 to 3月), and indices 2 to 5 get last year.
		if (month <= 6) {
			month = month + 5;
			int offset = month - 6;
			for (int i = 0; i < 7; i++) {
				monthLabels[i] = MONTH_LABELS[offset + i];
				if ((offset + i) <= 5) {
					yearLabels[i] = String
							.valueOf(Integer.parseInt(currentYear) - 1);
				} else {
					yearLabels[i] = currentYear;
				}
			}
		} else {
			// Month 9 takes indices 8 to 14 (3月 to 9月), all in the current year.
			month = month - 6;
			int offset = month + 5;
			for (int i = 0; i < 7; i++) {
				yearLabels[i] = currentYear;
				monthLabels[i] = MONTH_LABELS[offset + i];
			}
		}
		selectedIndex = startOffset + 6;

	}

	/**
	 * 获取月份字符串数组
	 */
	public String[] getMonthLabels() {
		return monthLabels;
	}

	public String getSelectedDate() {
		// Joins the year and month label with a slash, e.g. the current year followed by "/3月" in
		// March.
		return yearLabels[selectedIndex] + "/" + monthLabels[selectedIndex];
	}

	/**
	 * 获取选中索引
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 获取当前日期索引
	 */
	public int getTodayIndex() {
		// Matches initDates, which always puts the current month last.
		return 6;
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
		WeekDateViewHolder dateViewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.week_date_gridview_item,
					parent, false);
			dateViewHolder = new WeekDateViewHolder(this);
			dateViewHolder.itemText = (TextView) convertView
					.findViewById(R.id.item_text);
			dateViewHolder.dateText = (TextView) convertView
					.findViewById(R.id.TV_date_text);
			convertView.setTag(dateViewHolder);
		} else {
			dateViewHolder = (WeekDateViewHolder) convertView.getTag();
		}
		Resources res = context.getResources();
		dateViewHolder.itemText.setTextSize(14);
		// Upper text shows the year and lower text the month label.
		dateViewHolder.itemText.setText(yearLabels[position]);
		dateViewHolder.dateText.setText(monthLabels[position]);
		if (selectedIndex == position) {
			convertView.setBackgroundColor(res
					.getColor(R.color.app_main_color));
			dateViewHolder.itemText.setTextColor(res.getColor(R.color.white));
			dateViewHolder.dateText.setTextColor(res.getColor(R.color.white));

		} else {
			dateViewHolder.itemText.setTextColor(res
					.getColor(R.color.app_main_color));
			dateViewHolder.dateText.setTextColor(res
					.getColor(R.color.app_main_color));
		}
		return convertView;
	}
}
