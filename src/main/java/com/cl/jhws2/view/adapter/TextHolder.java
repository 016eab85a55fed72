/*
 * Holds one row TextView for TrackHistoryAdapter, plus a reference to that adapter.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

class TextHolder {
	final TrackHistoryAdapter adapter;

	TextView text;

	TextHolder(TrackHistoryAdapter adapter) {
		this.adapter = adapter;
	}

}
