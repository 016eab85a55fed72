/*
 * Handles the single button of DialogUtils.showSureDialog. It dismisses the dialog before calling
 * the listener's onSure.
 */
package com.cl.jhws2.utils;

import android.app.Dialog;
import android.view.View;

class SureClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final SureListener sureListener;

	SureClickListener(Dialog dialog, SureListener sureListener) {
		this.dialog = dialog;
		this.sureListener = sureListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		sureListener.onSure();
	}

}
