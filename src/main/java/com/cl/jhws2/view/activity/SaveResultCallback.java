/*
 * Handles the modify result: on success returns operation type 2 with the updated schedule and
 * closes the screen; on failure shows a toast.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.entity.InquirySDDataResp;
import com.cl.jhws2.utils.ToastUtils;

class SaveResultCallback implements BooleanCallback {

	final SaveClickListener clickListener;

	SaveResultCallback(SaveClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onToggle(boolean value) {

		if (value) {
			// Read before collectSchedule overwrites the title, so SCHEDULE_NAME carries the title
			// from before the edit.
			String nameString = clickListener.outer.schedule.getTitle();
			InquirySDDataResp.SDInfo scheduleInfo = clickListener.outer.collectSchedule();
			clickListener.outer.finishWithResult(2, scheduleInfo, nameString);
			clickListener.outer.finish();
		} else {
			ToastUtils.showText(clickListener.outer.context, "修改日程失败");
		}
	}
}
