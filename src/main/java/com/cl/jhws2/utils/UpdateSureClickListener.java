/*
 * Handles the confirm button of DialogUtils.showUpdateDialog. It dismisses the dialog first, then
 * calls the listener's onSure.
 */
package com.cl.jhws2.utils;

import android.app.Dialog;
import android.view.View;

class UpdateSureClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final UpdateDialogListener dialogListener;

	UpdateSureClickListener(Dialog dialog, UpdateDialogListener dialogListener) {
		this.dialog = dialog;
		this.dialogListener = dialogListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialogListener.onSure();
	}
}
