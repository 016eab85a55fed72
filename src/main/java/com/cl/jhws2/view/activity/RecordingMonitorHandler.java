package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.RecordingMonitorResp;

import java.lang.ref.WeakReference;

/**
 * Forwards messages to RecordingMonitorActivity. 1 shows the remaining time from arg1, 2 shows the
 * generating dialog, 3 downloads the RecordingMonitorResp in obj, and 5 refreshes the list. The
 * messages arriving after the activity is gone are ignored, as are other values.
 */
final class RecordingMonitorHandler extends Handler {

	WeakReference<RecordingMonitorActivity> activityRef;

	public RecordingMonitorHandler(RecordingMonitorActivity a) {
		activityRef = new WeakReference<RecordingMonitorActivity>(a);
	}

	@Override
	public void dispatchMessage(Message msg) {
		RecordingMonitorActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 3:
			RecordingMonitorResp response = (RecordingMonitorResp) msg.obj;
			activity.downloadRecording(response);
			break;
		case 2:
			activity.showGeneratingDialog();
			break;
		case 1:
			int leftTime = msg.arg1;
			activity.recodingLeftTime.setText(activity.getString(
					R.string.recoding_left_time, leftTime));
			break;
		case 5:
			activity.refreshList();
			break;
		}
	}
}
