/*
 * Click handler that asks ActivityOnceScheduleEdit.deleteSchedule to delete the activity's
 * schedule, passing a DeleteResultCallback for the boolean outcome.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final ActivityPeriodScheduleEdit outer;

	DeleteClickListener(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		ActivityOnceScheduleEdit.deleteSchedule(outer.context,
				outer.schedule, new DeleteResultCallback(this));
	}
}
