package com.cl.jhws2.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期选择：wraps the row of seven day toggles (the CompoundButtons inside the given view, in
 * layout order, Monday first). As an int the selection is written like fence alert times and
 * schedule periods: the 1-based days as decimal digits in ascending order (Monday 1 .. Sunday 7),
 * e.g. Monday, Wednesday and Sunday give 137; no day gives 0.
 */
public class WeekDaySelector {
	private final View view;
	private final List<CompoundButton> days = new ArrayList<CompoundButton>();

	public WeekDaySelector(View view) {
		this.view = view;
		// Buttons are gathered depth first, in layout order. The digit form assumes exactly seven
		// buttons, Monday first.
		collect(view);
	}

	private void collect(View v) {
		if (v instanceof CompoundButton) {
			days.add((CompoundButton) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	public boolean[] getSelectedDays() {
		boolean[] selected = new boolean[days.size()];
		for (int i = 0; i < selected.length; i++) {
			selected[i] = days.get(i).isChecked();
		}
		return selected;
	}

	/** A null array clears every day. */
	public void setSelectedDays(boolean[] selected) {
		for (int i = 0; i < days.size(); i++) {
			// A non-null array needs at least as many entries as there are buttons.
			days.get(i).setChecked(selected != null && selected[i]);
		}
	}

	public int getSelectedWeekDays() {
		int value = 0;
		for (int i = 0; i < days.size(); i++) {
			if (days.get(i).isChecked()) {
				// Each checked day shifts the value one decimal place: Monday, Wednesday and
				// Sunday give 1, then 13, then 137.
				value = value * 10 + i + 1;
			}
		}
		return value;
	}

	public void setSelectedDays(int value) {
		String digits = String.valueOf(value);
		for (int i = 0; i < days.size(); i++) {
			// '1' + i is the char of digit i + 1, so 0 clears every day and 137 checks Monday,
			// Wednesday and Sunday.
			days.get(i).setChecked(digits.indexOf('1' + i) >= 0);
		}
	}

	public void setVisibility(int visibility) {
		view.setVisibility(visibility);
	}
}
