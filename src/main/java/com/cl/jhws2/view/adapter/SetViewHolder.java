/*
 * Caches an option row's title and icon views, plus the adapter that created it.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SetViewHolder {

	final SetListAdapter owner;
	public TextView titleView;
	public ImageView enterView;
	
	SetViewHolder(SetListAdapter owner) {
		this.owner = owner;
	}
}
