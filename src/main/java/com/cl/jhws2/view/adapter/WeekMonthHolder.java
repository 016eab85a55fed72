/*
 * Caches a week cell's month and day TextViews, along with its owning WeekMonthAdapter.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

final class WeekMonthHolder {

	final WeekMonthAdapter adapter;

	public TextView itemText;

	public TextView dateText;

	WeekMonthHolder(WeekMonthAdapter adapter) {
		this.adapter = adapter;
	}
}
