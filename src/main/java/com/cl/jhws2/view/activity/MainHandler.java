/*
 * Toggles Main's updateHint: message 1 hides it, message 2 shows it, and other values do nothing.
 * A cleared activity reference, or any other exception, is swallowed.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {
	WeakReference<Main> activityRef;

	public MainHandler(Main a) {
		activityRef = new WeakReference<Main>(a);
	}

	@Override
	public void dispatchMessage(Message msg) {
		try {
			Main activity = activityRef.get();
			switch (msg.what) {
			case 1:
				activity.updateHint.setVisibility(View.GONE);
				break;
			case 2:
				activity.updateHint.setVisibility(View.VISIBLE);
				break;
			}
		} catch (Exception e) {
		}
	}
}
