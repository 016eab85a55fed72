/*
 * Holds the avatar, bubble, message and date views of one sent-text row, stored as that row's tag.
 */
package com.cl.jhws2.view.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.view.RoundedImageView;

class SendTextHolder {
    final MessageAdapter adapter;

    SendTextHolder(MessageAdapter messageadapter) {
        adapter = messageadapter;
    }

    RoundedImageView avatar;
    LinearLayout bubbleLayout;
    TextView messageText;
    TextView dateText;
}
