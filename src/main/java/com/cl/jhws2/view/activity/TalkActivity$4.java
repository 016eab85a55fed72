/*
 * Passed to voiceRecorder.stopWithCallback when a press ends, it turns the press times into whole
 * seconds. Anything under 1 or over 15 is rejected with a hint; otherwise it hides the popup,
 * passes TalkActivity$4$2 to the a method of an android.media.c built from the pcm and amr paths,
 * and starts it.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.R;

class TalkActivity$4 implements com.gauss.recorder.d {
    /**
     * 外部类
     */
    final TalkActivity activity;
    
    TalkActivity$4(TalkActivity talkActivity) {
        activity = talkActivity;
    }

    @Override
    public void a() {
        // Integer division truncates: 1999 ms gives 1 second and is kept, while 999 ms gives 0 and
        // is rejected.
        activity.voiceDuration = (int) ((activity.recordEndTime - activity.recordStartTime) / 1000L);
        // 如果没有录到音时间时长小于1s或大于15S
        if (activity.voiceDuration < 1 || activity.voiceDuration > 15) {
            activity.recordingHintLayout.setVisibility(View.GONE);
            activity.tooShortHintLayout.setVisibility(View.VISIBLE);
            if (activity.voiceDuration < 1) {// 录制的声音时间太短
                activity.voiceWarnText.setText(R.string.time_too_short);
            } else {// 录制的声音时间太长
                activity.voiceWarnText.setText(R.string.time_too_long);
            }
            activity.handler.postDelayed(new TalkActivity$4$1(this), 500);
            activity.recordState = 1;
            return;
        }
        activity.popupView.setVisibility(View.INVISIBLE);
        android.media.c converter = new android.media.c(activity.pcmPath,activity.amrPath);
        converter.a(new TalkActivity$4$2(this));
        converter.start();
    }
}
