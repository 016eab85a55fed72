/*
 * Click handler that adds one hour through adjustHour, so 23 wraps to 00 and the field is redrawn.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class AddHourClickListener implements View.OnClickListener {

	final ActivityPeriodScheduleEdit outer;

	AddHourClickListener(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.adjustHour(1);
	}
}
