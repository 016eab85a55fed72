/*
 * Click listener that opens SetNicknameActivity, building the Intent from the fragment's stored
 * context and starting it through the fragment itself.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.view.View;

class PupilSettingsFragment$11 implements View.OnClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$11(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, SetNicknameActivity.class);
		fragment.startActivity(intent);
	}
}
