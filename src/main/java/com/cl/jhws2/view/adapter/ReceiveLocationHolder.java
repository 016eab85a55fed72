/*
 * Holds the avatar, bubble, location image, message and date views of one received-location row,
 * stored as that row's tag by MessageAdapter.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.view.RoundedImageView;

class ReceiveLocationHolder {
    final MessageAdapter adapter;

    ReceiveLocationHolder(MessageAdapter messageadapter) {
        adapter = messageadapter;
    }

    RoundedImageView avatar;
    LinearLayout bubbleLayout;
    ImageView locationImage;
    TextView messageText;
    TextView dateText;
}
