/*
 * Holds one health row's views so HealthListAdapter.getView can skip findViewById when a row is
 * recycled.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 健康监测列表项的视图缓存
 */
class HealthViewHolder {
	final HealthListAdapter adapter;
	public ImageView icon;

	public TextView title;
	public TextView date;
	public TextView info;
	public ImageView operation;

	HealthViewHolder(HealthListAdapter adapter) {
		this.adapter = adapter;
	}
}
