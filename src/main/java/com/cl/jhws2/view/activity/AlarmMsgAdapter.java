/*
 * Feeds a list of alarm messages into list rows, showing a date header only on the first row of
 * each day as formatted by the title date format. Each row shows the message body plus a channel
 * tag: network for notify type 1 and SMS for type 2. The body is red while unread and dark once
 * read, and the tag is in the app's main colour. Rows are recycled through a MsgViewHolder kept in
 * the view tag, and the list is held by reference so the fragment can refill it in place.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.quamevia.commons.CommonConstants;

import java.util.List;

public class AlarmMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater = null; 
	private Context context = null;
	private List<AlarmMsg> msgs;
	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	final AlarmMsgFragment fragment;
	
	public AlarmMsgAdapter(AlarmMsgFragment alarmMsgFragment, Context context, List<AlarmMsg> msgs) {
		this.fragment = alarmMsgFragment;
		this.context = context;
		this.msgs = msgs;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a message once the list is
		// refilled and re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder holder = null;
		// A new row is inflated without attaching to the parent, because ListView attaches it
		// itself; its three text views are looked up once and cached in the holder.
		if (null == convertView) {
			holder = new MsgViewHolder(this);
			convertView = inflater.inflate(R.layout.fragment_msg_list, parent, false);
			holder.dateTitleText = (TextView) convertView.findViewById(R.id.date_title_text);
			holder.msgText = (TextView) convertView.findViewById(R.id.msg_text);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
			convertView.setTag(holder);
		} else {
			holder = (MsgViewHolder) convertView.getTag();
		}
		
		// 与上一条日期相同时隐藏日期标题
		if (0 == position) {
			holder.dateTitleText.setText(CommonConstants.TITLE_DATE_FORMAT.format(msgs.get(position).getDate()));
			holder.dateTitleText.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			// Both branches set visibility explicitly because a recycled row may still carry
			// another row's state; for example, when two adjacent messages format to the same
			// title date, the second header is hidden.
			if (CommonConstants.TITLE_DATE_FORMAT.format(msgs.get(position).getDate())
					.equals(CommonConstants.TITLE_DATE_FORMAT.format(msgs.get(position - 1).getDate()))) {
				holder.dateTitleText.setVisibility(View.GONE);
			} else {
				holder.dateTitleText.setText(CommonConstants.TITLE_DATE_FORMAT.format(msgs.get(position).getDate()));
				holder.dateTitleText.setVisibility(View.VISIBLE);
			}
		}
		
		// Notify type 1 appends ' (网络)', type 2 appends ' (短信)', and any other type appends a
		// single space, so a body 'abc' with type 2 becomes 'abc (短信)'.
		String msg = msgs.get(position).getRespMsg() + 
				(msgs.get(position).getNotifyType() == 1 ? " (网络)" : 
					(msgs.get(position).getNotifyType() == 2 ? " (短信)" : " "));
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		// The tag is searched without its leading space, so for 'abc (网络)' rightIndex is 4: the
		// read-state colour covers 'abc ' and the app colour covers the tag to the end.
		int rightIndex = msg.indexOf("(网络)");
		int falseIndex = msg.indexOf("(短信)");
		if (rightIndex >= 0) {
			if (!msgs.get(position).getIsRead()) {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)), rightIndex, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (falseIndex >= 0) {
			if (!msgs.get(position).getIsRead()) {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, falseIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0, falseIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)), falseIndex, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			if (!msgs.get(position).getIsRead()) {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.msgText.setText(builder);
		holder.dateText.setText(CommonConstants.ITEM_DATE_FORMAT.format(msgs.get(position).getDate()));
		
		return convertView;
	}
	
}
