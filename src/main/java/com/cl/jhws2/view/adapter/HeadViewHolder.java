/*
 * Holds the title view of a list header row between bindings.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

final class HeadViewHolder {
	TextView titleView;
}
