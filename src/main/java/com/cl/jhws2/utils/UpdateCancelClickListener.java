/*
 * Handles the cancel button of DialogUtils.showUpdateDialog. It dismisses the dialog first, then
 * calls the listener's onCancel.
 */
package com.cl.jhws2.utils;

import android.app.Dialog;
import android.view.View;

class UpdateCancelClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final UpdateDialogListener dialogListener;

	UpdateCancelClickListener(Dialog dialog, UpdateDialogListener dialogListener) {
		this.dialog = dialog;
		this.dialogListener = dialogListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialogListener.onCancel();
	}
}
