package com.cl.jhws2.view.activity;

import android.widget.TextView;

/**
 * 适配器holder
 * 
 */
class ViewHolder {
	public TextView dateTitleText;
	public TextView msgText;
	public TextView dateText;
	/**
	 * Holds the adapter that created this holder.
	 */
	final MsgListAdapter adapter;

	ViewHolder(MsgListAdapter adapter) {
		this.adapter = adapter;
	}
}
