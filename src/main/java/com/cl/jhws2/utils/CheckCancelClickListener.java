/*
 * Handles the cancel button of the checkbox dialog built by DialogUtils.showUpdateCheckboxDialog.
 * It dismisses the dialog first, then passes the checkbox's current state to onCancel.
 */
package com.cl.jhws2.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class CheckCancelClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final CheckboxDialogListener dialogListener;
	private final CheckBox checkBox;

	CheckCancelClickListener(Dialog dialog,
			CheckboxDialogListener dialogListener, CheckBox checkBox) {
		this.dialog = dialog;
		this.dialogListener = dialogListener;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialogListener.onCancel(checkBox.isChecked());
	}
}
