/*
 * Both public methods go through schedule(), which posts a one-shot wake-up alarm for CloudService
 * after 60 s for keep-alive or after 10 s for reconnect.
 */
package com.quamevia.cloud.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quamevia.cloud.app.CloudApp;

/**
 * Wakes CloudService with flags 4098 (check the connection, reconnect if needed). Both schedules
 * use the same PendingIntent, so the latest replaces the one before.
 */
final class PushScheduler {
	private static final long KEEP_ALIVE_INTERVAL = 60 * 1000;
	private static final long RECONNECT_DELAY = 10 * 1000;
	private static PushScheduler instance;

	private PushScheduler() {
	}

	static synchronized PushScheduler getInstance() {
		if (instance == null) {
			instance = new PushScheduler();
		}
		return instance;
	}

	void scheduleNext() {
		schedule(KEEP_ALIVE_INTERVAL);
	}

	void scheduleReconnect() {
		schedule(RECONNECT_DELAY);
	}

	private void schedule(long delay) {
		Context context = CloudApp.getInstance().getContext();
		Intent intent = new Intent(context, CloudService.class);
		// The service reads these intent flags to pick what to do.
		intent.setFlags(4098);
		// Request code 0 and the same intent give the same PendingIntent each time;
		// FLAG_UPDATE_CURRENT keeps the newest extras.
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device. On API 19 and later the system may defer a set() alarm, so
		// the delay is a minimum rather than an exact time.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pIntent);
	}
}
