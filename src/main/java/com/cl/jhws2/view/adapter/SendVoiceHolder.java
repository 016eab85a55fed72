/*
 * Holds the avatar, bubble, message, duration and date views of one sent-voice row, stored as that
 * row's tag.
 */
package com.cl.jhws2.view.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.view.RoundedImageView;

class SendVoiceHolder {
    final MessageAdapter adapter;

    SendVoiceHolder(MessageAdapter messageadapter) {
        adapter = messageadapter;
    }

    public RoundedImageView avatar;
    LinearLayout bubbleLayout;
    TextView messageText;
    TextView voiceTimeText;
    TextView dateText;
}
