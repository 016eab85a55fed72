/*
 * Renders each alarm message as one list row that shows a date header, the colored message text
 * and the time. Rows are built from the list passed to the constructor, and views are recycled
 * through a holder stored in each row's tag. The date header appears only when a row's formatted
 * date differs from the row above it. Message text is red while unread and dark once read, and the
 * delivery tag after it is drawn in the app's main color.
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

public class MsgAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance(); 
	/**
	 * The constructor stores the caller's list reference without copying it, so the caller can
	 * refill that same list and call notifyDataSetChanged.
	 */
	private List<AlarmMsg> msgs;
	final  MsgFragment2 outer;
	public MsgAdapter(MsgFragment2 outer,Context context,List anMsgs) {
		this.outer = outer;
		this.context = context;
		msgs = anMsgs;
		
		inflater = LayoutInflater.from(context);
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
		// The row index doubles as the item id, so ids are not stable when the list is re-sorted
		// or refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PupilViewHolder holder = null;

		// A recycled row already carries its holder in its tag, so inflating the layout and
		// looking up its views happens only for new rows.
		if (convertView == null) {
			holder = new PupilViewHolder(this);
			convertView = inflater.inflate(R.layout.fragment_msg_list, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.date_title_text);
			holder.titleText = (TextView) convertView.findViewById(R.id.msg_text);
			holder.valueText = (TextView) convertView.findViewById(R.id.date_text);
			convertView.setTag(holder);
		} else {
			holder = (PupilViewHolder) convertView.getTag();
		}
		// show the date header only on the first item of each day
		if (position == 0) {
			// The first row has no previous row to compare with, so it always shows its date.
			holder.nameText.setText(CommonConstants.DATE_FORMAT.format(msgs.get(position).getDate()));
			holder.nameText.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			// Comparing formatted strings groups rows by calendar day, so two rows dated the same
			// day but at different times hide the second header. Both branches set visibility
			// because a recycled row may still carry the state of another position.
			if (CommonConstants.DATE_FORMAT.format(msgs.get(position).getDate()).equals(CommonConstants.DATE_FORMAT.format(msgs.get(position - 1).getDate()))) {
				holder.nameText.setVisibility(View.GONE);
			} else {
				holder.nameText.setText(CommonConstants.DATE_FORMAT.format(msgs.get(position).getDate()));
				holder.nameText.setVisibility(View.VISIBLE);
			}
		} 

		// Notify type 1 appends the first tag and type 2 the second. Any other type appends only a
		// space, so neither indexOf below matches.
		String cont = msgs.get(position).getRespMsg()+(msgs.get(position).getNotifyType()==1?" (网络)":msgs.get(position).getNotifyType()==2?" (短信)":" ");
		SpannableStringBuilder style = new SpannableStringBuilder(cont);
		 
		// For example, "SOS" with type 1 gives "SOS (网络)", so fontStart is 4.
		int fontStart=cont.indexOf("(网络)"); 
		int fontStart2=cont.indexOf("(短信)"); 
		if(fontStart >= 0){  
			 
			if(!msgs.get(position).getIsRead()){				  
				// The span covers [0, fontStart), so in that example the text plus the trailing
				// space, indices 0 to 3, take the read-state color.
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),0, fontStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)),0, fontStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
			// The tag and everything after it are colored apart from the read state.
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)),fontStart, cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if( fontStart2 >= 0){  
			if(!msgs.get(position).getIsRead()){				  
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),0, fontStart2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)),0, fontStart2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)),fontStart2, cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			if(!msgs.get(position).getIsRead()){	 
				// With no tag found, the whole string takes the read-state color.
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),0, cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)),0, cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
		}
		 
		holder.titleText.setText(style);
		
		// The date header shows the day and this field shows the time of day, using the same
		// message date.
		holder.valueText.setText(CommonConstants.TIME_FORMAT.format(msgs.get(position).getDate()));
		return convertView;
	}
}
