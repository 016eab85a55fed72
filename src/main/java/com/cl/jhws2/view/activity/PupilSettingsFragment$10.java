/*
 * Click listener that logs out through the fragment's static logout entry with mode 2, while the
 * avatar list's last item passes mode 1.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class PupilSettingsFragment$10 implements View.OnClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$10(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PupilSettingsFragment.logout(fragment, 2);
	}
}
