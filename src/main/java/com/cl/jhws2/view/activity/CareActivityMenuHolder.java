/*
 * Caches a menu cell's title and divider views, tied to its adapter, so reused cells skip lookups.
 */
package com.cl.jhws2.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class CareActivityMenuHolder
{
	public TextView titleText;
	public ImageView dividerImage;

	final CareActivityMenuAdapter adapter;

	CareActivityMenuHolder(CareActivityMenuAdapter adapter)
	{
		this.adapter = adapter;
	}
}
