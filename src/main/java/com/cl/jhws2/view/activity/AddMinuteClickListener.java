/*
 * Click handler that adds one minute through adjustMinute, which carries into the hour when
 * reaching 60.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class AddMinuteClickListener implements View.OnClickListener {

	final ActivityPeriodScheduleEdit outer;

	AddMinuteClickListener(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.adjustMinute(1);
	}
}
