/*
 * Click handler that subtracts one minute through adjustMinute; at 00 the minute stays at 00.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class DecMinuteClickListener implements View.OnClickListener {

	final ActivityPeriodScheduleEdit outer;

	DecMinuteClickListener(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.adjustMinute(-1);
	}
}
