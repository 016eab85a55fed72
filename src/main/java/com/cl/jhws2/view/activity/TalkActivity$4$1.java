/*
 * Posted 500 ms after TalkActivity$4 rejects a recording's length, it hides the warning hint and
 * the recording popup again.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class TalkActivity$4$1 implements Runnable {
    /**
     * 外部类
     */
    final TalkActivity$4 callback;
    
    TalkActivity$4$1(TalkActivity$4 talkActivity$4) {
        callback = talkActivity$4;
    }

    public void run() {
        callback.activity.tooShortHintLayout.setVisibility(View.GONE);
        callback.activity.popupView.setVisibility(View.INVISIBLE);
    }
}
