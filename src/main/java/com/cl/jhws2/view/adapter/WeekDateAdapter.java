/*
 * Shows the seven days of the current week in a grid, each cell with a weekday label and a day
 * label. On construction, initDates reads today's date and builds a CalendarAdapter for it. It
 * then copies the seven-cell row of that calendar that holds the selected position, together with
 * the matching entries from its month labels. The selected column, shifted by weekStart, is
 * highlighted by getView and used by getTitle.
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

public class WeekDateAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Indexed by grid position, with position 0 labelled 日.
	 */
	private static final String[] WEEKDAY_NAMES = new String[] { "日", "一", "二",
			"三", "四", "五", "六", "八", "九" };
	/**
	 * Seven entries, one for each column of the copied calendar row.
	 */
	private String[] dates = new String[7];
	private String[] lunarDays = new String[7];
	private CalendarAdapter calendar = null;

	private int selectedIndex = 0;
	private int weekStart = 0;
	private int offset = 0;

	private String year = "";
	private String month = "";
	private String day = "";

	public WeekDateAdapter(Context context, int weekStart) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.weekStart = weekStart;
		initDates();
	}

	private void initDates() {
		Date d = new Date();
		// Formats today as yyyy-MM-dd and splits it into year, month and day to seed the calendar.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String d1 = sdf.format(d);

		year = d1.split("-")[0];
		month = d1.split("-")[1];
		day = d1.split("-")[2];

		calendar = new CalendarAdapter(context, context.getResources(),
				Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));

		String[] dayNumbers = calendar.getDayLabels();
		String[] lunarDayNumbers = calendar.getMonthLabels();
		int offset = calendar.getSelectedPosition();
		// The calendar lays cells out in rows of seven; for example, selected position 17 falls in
		// row 2, so cells 14 to 20 are copied and the column is 3.
		int index = offset / 7;

		for (int i = 0; i < 7; i++) {
			dates[i] = dayNumbers[index * 7 + i];
			lunarDays[i] = lunarDayNumbers[index * 7 + i];
		}
		// The field keeps only the column, while the local offset is the cell position in the
		// whole calendar.
		this.offset = offset % 7;
		// Must stay within 0 to 6, because getTitle uses it to index dates and lunarDays.
		this.selectedIndex = this.offset + this.weekStart;
	}

	public String[] getDates() {
		return dates;
	}

	public String getTitle() {
		// Joins the weekday label, the month label entry, 月 and the day label of the selected
		// column.
		return "星期" + WEEKDAY_NAMES[this.selectedIndex] + " "
				+ lunarDays[this.selectedIndex] + "月" + dates[selectedIndex];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getOffset() {
		return offset;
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
		WeekDateHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.week_date_gridview_item, parent, false);
			holder = new WeekDateHolder(this);
			holder.itemText = (TextView) convertView
					.findViewById(R.id.item_text);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.TV_date_text);
			convertView.setTag(holder);
		} else {
			holder = (WeekDateHolder) convertView.getTag();
		}
		Resources resources = this.context.getResources();

		holder.itemText.setText(WEEKDAY_NAMES[position]);
		holder.dateText.setText(this.dates[position]);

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
