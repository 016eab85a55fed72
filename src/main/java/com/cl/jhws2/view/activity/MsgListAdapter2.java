/*
 * Supplies the rows of an alarm message list. Each row shows a day header only when its day
 * differs from the previous row's, the message text coloured by read state with an optional
 * delivery-channel suffix, and a full timestamp. The list is stored by reference, so contents
 * changed by the owner appear after notifyDataSetChanged. Row views are inflated once and then
 * recycled through a holder kept in each view's tag.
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

public class MsgListAdapter2 extends BaseAdapter
{

    private LayoutInflater inflater = null;

    private Context context = null;

    private List<AlarmMsg> msgs;

    final MsgListFragment fragment;

    private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();

    /**
     * Keeps the caller's list itself rather than a copy, which lets the fragment refill it in
     * place.
     */
    public MsgListAdapter2(MsgListFragment fragment, Context context, List msgs)
    {
        this.fragment = fragment;
        this.context = context;
        this.msgs = msgs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return msgs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id names a slot and not a particular message once
        // the list is reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView)
    {

        MsgViewHolder2 holder;
        // A null convertView means there is no recycled row, so the row layout is inflated and its
        // three text views are cached in a new holder; later calls reuse that holder from the tag.
        if (convertView == null)
        {
            holder = new MsgViewHolder2(this);
            convertView = inflater.inflate(R.layout.fragment_msg_list, parentView, false);

            holder.dateTitle = (TextView) convertView.findViewById(R.id.date_title_text);
            holder.msgText = (TextView) convertView.findViewById(R.id.msg_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MsgViewHolder2) convertView.getTag();
        }

        // The first row always starts a day group, so its header is always shown.
        if (position == 0)
        {
            holder.dateTitle.setText(CommonConstants.dateOnlyFormat.format(this.msgs.get(position).getDate()));
            holder.dateTitle.setVisibility(View.VISIBLE);
        }
        else if (position > 0)
        {
            // Days are compared as formatted date-only strings, so two messages that format to the
            // same day string share one header; this groups correctly only when messages of the
            // same day sit next to each other in the list.
            if (CommonConstants.dateOnlyFormat.format(this.msgs.get(position).getDate()).equals(
                    CommonConstants.dateOnlyFormat.format(this.msgs.get(position - 1).getDate())))
            {
                // Visibility is set in both branches because a recycled view keeps whatever
                // visibility its previous row left.
                holder.dateTitle.setVisibility(View.GONE);
            }
            else
            {
                holder.dateTitle.setText(CommonConstants.dateOnlyFormat.format(this.msgs.get(position).getDate()));
                holder.dateTitle.setVisibility(View.VISIBLE);
            }
        }

        // A notify type of 1 appends the network suffix and 2 the SMS suffix; any other value
        // appends a single space, so neither suffix is found below.
        String s1 = this.msgs.get(position).getRespMsg()
                + (this.msgs.get(position).getNotifyType() == 1 ? " (网络)" : this.msgs.get(position).getNotifyType() == 2 ? " (短信)" : " ");
        SpannableStringBuilder spnBuilder = new SpannableStringBuilder(s1);
        // indexOf points at the opening parenthesis, so the space before it stays in the
        // message-coloured part; for "SOS (网络)" the index is 4, giving "SOS " in red or dark and
        // "(网络)" in the main colour.
        int networkStartIndex = s1.indexOf("(网络)");
        int smsStartIndex = s1.indexOf("(短信)");
        if (networkStartIndex >= 0)
        {
            if (!this.msgs.get(position).getIsRead())
            {
                spnBuilder
                        .setSpan(
                                new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
                                0, networkStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体红色
            }
            else
            {
                spnBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0,
                        networkStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体黑色
            }
            spnBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)),
                    networkStartIndex, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if (smsStartIndex >= 0)
        {
            if (!this.msgs.get(position).getIsRead())
            {
                spnBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0,
                        smsStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体红色
            }
            else
            {
                spnBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0,
                        smsStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体黑色
            }
            spnBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)),
                    smsStartIndex, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            // With no suffix the whole string, including the trailing space, takes the read-state
            // colour.
            if (!this.msgs.get(position).getIsRead())
            {
                spnBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0,
                        s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体红色
            }
            else
            {
                spnBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0,
                        s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体黑色
            }
        }

        holder.msgText.setText(spnBuilder);

        // The date-and-time appears on every row, while the day header above appears only at day
        // boundaries.
        holder.dateText.setText(CommonConstants.dateTimeFormat.format(this.msgs.get(position)
                .getDate()));

        return convertView;
    }

}
