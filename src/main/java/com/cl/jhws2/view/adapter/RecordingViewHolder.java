/*
 * Caches a recording row's title, time and delete icon views.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecordingViewHolder {
	TextView titleView;
	TextView timeView;
	ImageView deleteView;
}
