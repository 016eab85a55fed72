/*
 * Holds the avatar, bubble, message, duration and date views of one received-voice row, stored as
 * that row's tag by MessageAdapter.
 */
package com.cl.jhws2.view.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.view.RoundedImageView;

class ReceiveVoiceHolder {

    final MessageAdapter adapter;

    ReceiveVoiceHolder(MessageAdapter messageadapter) {
        adapter = messageadapter;
    }

    public RoundedImageView avatar;
    LinearLayout bubbleLayout;
    TextView messageText;
    TextView voiceTimeText;
    TextView dateText;
}
