/*
 * Caches a week-grid cell's weekday and date TextViews, along with its owning WeekDateAdapter.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

final class WeekDateHolder {

	final WeekDateAdapter adapter;

	public TextView itemText;

	public TextView dateText;

	WeekDateHolder(WeekDateAdapter adapter) {
		this.adapter = adapter;
	}
}
