/*
 * Click listener that opens AboutActivity, with the Intent built from the fragment's stored
 * context and started through the fragment.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.view.View;

class PupilSettingsFragment$16 implements View.OnClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$16(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, AboutActivity.class);
		fragment.startActivity(intent);
	}
}
