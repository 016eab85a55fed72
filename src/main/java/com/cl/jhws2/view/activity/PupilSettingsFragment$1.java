/*
 * Dialog button listener whose click only cancels the dialog, whatever button index it receives.
 */
package com.cl.jhws2.view.activity;

import android.content.DialogInterface;

class PupilSettingsFragment$1 implements DialogInterface.OnClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$1(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
