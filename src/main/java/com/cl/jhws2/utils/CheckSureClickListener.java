/*
 * Handles the confirm button of the checkbox dialog from DialogUtils.showUpdateCheckboxDialog. It
 * dismisses the dialog, then passes the checkbox's state to onSure.
 */
package com.cl.jhws2.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class CheckSureClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final CheckboxDialogListener dialogListener;
	private final CheckBox checkBox;

	CheckSureClickListener(Dialog dialog,
			CheckboxDialogListener dialogListener, CheckBox checkBox) {
		this.dialog = dialog;
		this.dialogListener = dialogListener;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialogListener.onSure(checkBox.isChecked());
	}
}
