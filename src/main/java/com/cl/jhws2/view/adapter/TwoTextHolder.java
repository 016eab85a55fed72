/*
 * Holds the two TextViews of a TrackHistoryAdapter row, together with that adapter.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

class TwoTextHolder {
	final TrackHistoryAdapter adapter;

	TextView firstText;

	TextView secondText;

	TwoTextHolder(TrackHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
