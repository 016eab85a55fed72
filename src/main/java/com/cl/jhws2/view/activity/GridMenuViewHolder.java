/*
 * Caches one grid cell's icon and label views, found once at inflation.
 */
package com.cl.jhws2.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GridMenuViewHolder {
	final GridMenuAdapter adapter;

	GridMenuViewHolder(GridMenuAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView image;
	public TextView text;
}
