/*
 * On a successful delete, returns operation type 3 with the schedule and an empty name, then
 * finishes the activity; otherwise shows a failure toast.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.utils.ToastUtils;

class DeleteResultCallback implements BooleanCallback {

	final DeleteClickListener clickListener;

	DeleteResultCallback(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onToggle(boolean value) {

		if (value) {
			clickListener.outer.finishWithResult(3, clickListener.outer.schedule, "");
			clickListener.outer.finish();
		} else {
			ToastUtils.showText(clickListener.outer.context, "删除日程失败");
		}
	}
}
