/*
 * Click listener that opens CareActivity with the Bundle extra tabindex set to "weather", the same
 * launch pattern as the schedule and timesync listeners.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PupilSettingsFragment$20 implements View.OnClickListener {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$20(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, CareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tabindex", "weather");
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
