package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.dao.EleFence;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Forwards messages to HandlerHolder: 1 draws the fence list in obj, 2 reloads fences, and 3 shows
 * the saved position. Messages that arrive after the target is gone are dropped.
 */
class PositionHandler extends Handler {
	WeakReference<HandlerHolder> activityRef;

	PositionHandler(HandlerHolder a) {
		activityRef = new WeakReference<HandlerHolder>(a);
	}

	@Override
	public void handleMessage(Message msg) {
		HandlerHolder activity = activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 2:
			activity.loadFences();
			break;
		case 3:
			activity.showPosition(null);
			break;
		case 1:
			// obj must be a List<EleFence>. A null or empty list makes drawFences fall back to the
			// saved fence center.
			@SuppressWarnings("unchecked")
			List<EleFence> fences = (List<EleFence>) msg.obj;
			activity.drawFences(fences);
			break;
		}
	}
}
