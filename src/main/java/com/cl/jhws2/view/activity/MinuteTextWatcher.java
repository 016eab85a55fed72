/*
 * Keeps the minute field within 59 as the user types and copies the accepted number into the
 * activity's minute field.
 */
package com.cl.jhws2.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class MinuteTextWatcher implements TextWatcher {

	final ActivityPeriodScheduleEdit outer;

	MinuteTextWatcher(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks only once the change starts at the third character or later, then caps values
		// above 59 by rewriting the text.
		if (start > 1) {
			int minuteContent = Integer.parseInt(s.toString());
			if (minuteContent > 59) {
				String content1 = String.valueOf(59);
				outer.minuteEdit.setText(content1);
			} else if (minuteContent < 0) {
				String content2 = String.valueOf(0);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || s.equals(""))
			return;
		else {
			// Despite its name, this local holds the minute value.
			int hour = 0;
			try {
				// Text that does not parse is treated as out of range, so it is clamped; empty text
				// is left as it is.
				hour = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				hour = s.length() == 0 ? 0 : Integer.MAX_VALUE;
			}
			// Rewriting the text re-enters this watcher; the second pass reads "59", so the
			// clamping stops there.
			if (hour > 59) {
				Toast.makeText(outer.context, "分钟数不能超过59", Toast.LENGTH_SHORT)
						.show();
				outer.minuteEdit.setText(String.valueOf(59));
			}
			// An empty field leaves the previous minute in place.
			if (!outer.minuteEdit.getText().toString().equals(""))
				outer.minute = Integer.valueOf(outer.minuteEdit.getText()
						.toString());
		}
	}

}
