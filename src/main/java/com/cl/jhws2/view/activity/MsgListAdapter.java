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

/**
 * Shows alarm messages in list order, with a date heading above the first message of each day.
 */
public class MsgListAdapter extends BaseAdapter {

	final MsgFragment fragment;
	
	private LayoutInflater inflater = null;
	private Context context = null;

	private List<AlarmMsg> msgs;
	
	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	
	public MsgListAdapter(MsgFragment fragment, Context ctx, List lst) {
		super();
		this.fragment = fragment;
		context = ctx;
		// Keeps the caller's list itself, so changes the fragment makes to it appear after
		// notifyDataSetChanged.
		msgs = lst;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int pos) {
		return msgs.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View cView, ViewGroup parent) {

		ViewHolder holder;
		if (cView == null) {
			holder = new ViewHolder(this);
			cView = inflater.inflate(R.layout.fragment_msg_list, parent, false);
			holder.dateTitleText = (TextView) cView
					.findViewById(R.id.date_title_text);
			holder.msgText = (TextView) cView.findViewById(R.id.msg_text);
			holder.dateText = (TextView) cView.findViewById(R.id.date_text);

			cView.setTag(holder);
		} else {
			holder = (ViewHolder) cView.getTag();
		}


		// Recycled rows keep their old heading state, so every branch sets visibility. The heading
		// shows on the first row, and on later rows only when the formatted date differs from the
		// row above.
		if (pos == 0) {
			holder.dateTitleText.setText(CommonConstants.dateFormat.format(msgs
					.get(pos).getDate()));
			holder.dateTitleText.setVisibility(View.VISIBLE);
		} else if (pos > 0) {
			if (CommonConstants.dateFormat.format(msgs.get(pos).getDate())
					.equals(CommonConstants.dateFormat.format(msgs.get(pos - 1)
							.getDate()))) {
				holder.dateTitleText.setVisibility(View.GONE);
			} else {
				holder.dateTitleText.setText(CommonConstants.dateFormat
						.format(msgs.get(pos).getDate()));
				holder.dateTitleText.setVisibility(View.VISIBLE);
			}
		}

		// Notify type 1 adds " (网络)", type 2 adds " (短信)", and any other type adds a single space
		// with no tag.
		String respText = msgs.get(pos).getRespMsg()
				+ (msgs.get(pos).getNotifyType() == 1 ? " (网络)" : (msgs.get(pos)
						.getNotifyType() == 2 ? " (短信)" : " "));
		SpannableStringBuilder style = new SpannableStringBuilder(respText);
		int hasNet = respText.indexOf("(网络)");
		int hasSms = respText.indexOf("(短信)");
		// If a tag is present, the text before it is coloured by read state and the tag in the
		// main colour. For example, "ABC (网络)" puts the tag at index 4, so 0–4 is red or dark and
		// 4 to the end is the main colour. Without a tag, the whole text is coloured by read
		// state.
		int hasNetOrSms = (hasNet >= 0 ? hasNet : (hasSms >= 0 ? hasSms : -1));
		if (hasNetOrSms >= 0) {
			if (!msgs.get(pos).getIsRead()) { // 未读的消息
				style.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.red)), 0, hasNetOrSms,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				style.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.dark)), 0, hasNetOrSms,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			style.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.app_main_color)), hasNetOrSms,
					respText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			if (!msgs.get(pos).getIsRead()) { // 未读的消息
				style.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.red)), 0, respText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				style.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.dark)), 0, respText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.msgText.setText(style);

		holder.dateText.setText(CommonConstants.timeFormat.format(msgs.get(pos)
				.getDate()));

		return cView;
	}

}
