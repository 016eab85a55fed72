/*
 * Caches a tab cell's title and divider views so recycled cells skip repeated lookups.
 */
package com.cl.jhws2.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class CareFragmentMenuHolder
{
	public TextView titleText;
	public ImageView dividerImage;

	final CareFragmentMenuAdapter adapter;

	CareFragmentMenuHolder(CareFragmentMenuAdapter adapter)
	{
		this.adapter = adapter;
	}

}
