/*
 * Caches a schedule row's icon, title, message and arrow views.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ScheduleViewHolder {
	TextView titleView;
	TextView messageView;
	ImageView operationView;
	ImageView iconView;
}
