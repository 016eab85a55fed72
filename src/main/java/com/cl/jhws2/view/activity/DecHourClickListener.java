/*
 * Click handler that subtracts one hour through adjustHour; at 00 the hour stays at 00.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class DecHourClickListener implements View.OnClickListener {

	final ActivityPeriodScheduleEdit outer;

	DecHourClickListener(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.adjustHour(-1);
	}
}
