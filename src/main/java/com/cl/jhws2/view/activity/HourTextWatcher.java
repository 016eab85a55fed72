/*
 * Keeps the hour field within 23 as the user types and copies the accepted number into the
 * activity's hour field.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class HourTextWatcher implements TextWatcher {

	final ActivityPeriodScheduleEdit outer;

	HourTextWatcher(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks only once the change starts at the third character or later, then caps values
		// above 23 by rewriting the text.
		if (start > 1) {
			int hourContent = Integer.parseInt(s.toString());

			if (hourContent > 23) {
				String content1 = String.valueOf(23);
				outer.hourEdit.setText(content1);
			} else if (hourContent < 0) {
				String content2 = String.valueOf(0);
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || s.equals(""))
			return;
		else {
			int hour = 0;
			try {
				// Text that does not parse is treated as out of range, so it is clamped; empty text
				// is left as it is.
				hour = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				hour = s.length() == 0 ? 0 : Integer.MAX_VALUE;
			}
			// Rewriting the text re-enters this watcher; the second pass reads "23", so the
			// clamping stops there.
			if (hour > 23) {
				Toast.makeText(outer.context, "小时数不能超过23", Toast.LENGTH_SHORT)
						.show();
				outer.hourEdit.setText(String.valueOf(23));
			}
			// An empty field leaves the previous hour in place.
			if (!outer.hourEdit.getText().toString().equals(""))
				outer.hour = Integer.valueOf(outer.hourEdit.getText()
						.toString());
		}
	}

}
