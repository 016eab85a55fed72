/*
 * Confirm callback for the missing SD card notice; its onSure body is empty, so confirming
 * triggers no further action.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.utils.SureListener;

class PupilSettingsFragment$14$1 implements SureListener {
	final PupilSettingsFragment$14 messageHandler;

	PupilSettingsFragment$14$1(PupilSettingsFragment$14 messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public void onSure() {

	}
}
