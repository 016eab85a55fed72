/*
 * Click listener that posts message what=2 to Main's static mainHandler; if that handler is null,
 * the click does nothing.
 */
package com.cl.jhws2.view.activity;

import android.os.Message;
import android.view.View;

class PupilSettingsFragment$17 implements View.OnClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$17(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (Main.mainHandler != null) {
			Message msg = new Message();
			msg.what = 2;
			Main.mainHandler.sendMessage(msg);
		}
	}
}
