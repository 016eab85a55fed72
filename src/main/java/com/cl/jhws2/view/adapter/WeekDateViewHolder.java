/*
 * Holds the year and month text views of one cell for reuse by WeekDateAdapter2.getView.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

/**
 * 月份列表项的视图缓存
 */
final class WeekDateViewHolder {
	final WeekDateAdapter2 adapter;
	public TextView itemText;

	public TextView dateText;

	WeekDateViewHolder(WeekDateAdapter2 adapter) {
		this.adapter = adapter;
	}

}
