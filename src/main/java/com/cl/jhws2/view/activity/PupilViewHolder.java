/*
 * Holds three text views of one list row and the MsgAdapter that created it.
 */
package com.cl.jhws2.view.activity;

import android.widget.TextView;

class PupilViewHolder {
	public TextView valueText;

	public TextView nameText;

	public TextView titleText;
	final MsgAdapter owner;

	PupilViewHolder(MsgAdapter msgAdapter) {
		this.owner = msgAdapter;
	}
}
