/*
 * Caches a row's three text views so recycled rows skip repeated lookups.
 */
package com.cl.jhws2.view.activity;

import android.widget.TextView;

/**
 * 消息视图缓存
 */
class MsgViewHolder {
	public TextView dateTitleText;
	public TextView msgText;
	public TextView dateText;
	
	final AlarmMsgAdapter adapter;
	
	MsgViewHolder(AlarmMsgAdapter alarmMsgAdapter) {
		this.adapter = alarmMsgAdapter;
	}
}
