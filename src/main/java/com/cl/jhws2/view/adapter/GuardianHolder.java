/*
 * Caches a guardian row's avatar, nickname and phone views, along with the adapter that created
 * it.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GuardianHolder {
	final GuardianListAdapter adapter;

	ImageView headImage;

	TextView nicknameText;

	TextView phoneText;

	GuardianHolder(GuardianListAdapter adapter) {
		this.adapter = adapter;
	}

}
