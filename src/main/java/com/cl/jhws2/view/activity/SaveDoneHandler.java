/*
 * Finishes the group screen once a save reports what=1, closing the dialog first; any other value
 * leaves both open.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.view.LoadingDialog;

class SaveDoneHandler extends Handler {
    final SaveGroupClickListener listener;

    SaveDoneHandler(SaveGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            LoadingDialog.dismiss();
            // Reaches the activity through the save listener's outer edit listener.
            listener.outer.activity.finish();
        }
    }
}
