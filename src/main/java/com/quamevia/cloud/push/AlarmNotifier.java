package com.quamevia.cloud.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quamevia.cloud.entity.PushEntity;
import com.quamevia.cloud.entity.PushEntity.CloudMsgType;

/**
 * Tools method for alarm.
 * 
 * 
 */
public final class AlarmNotifier {
	/**
	 * The first context passed is kept for the life of the process; later contexts are ignored.
	 */
	private static AlarmNotifier instance;
	Context context;
	// one request code per alarm, so pushes handled in the same millisecond do not replace each other
	private int requestCode;

	private AlarmNotifier(Context context) {
		this.context = context;
	}

	static synchronized AlarmNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmNotifier(context);
		}
		return instance;
	}

	/**
	 * NOTIFICATION broadcasts on the app name itself; other types use a per-type action, e.g.
	 * UPDATE becomes "com.quamevia.action.base_3".
	 */
	private String resolveAction(CloudMsgType msgType, String appName) {
		String res_action;
		if (msgType == CloudMsgType.NOTIFICATION) {
			res_action = appName;
		} else {
			res_action = "com.quamevia.action.base_"
					+ msgType.getIndex();
		}
		return res_action;
	}

	/**
	 * Set alarm to alert client to handle received message.
	 * 
	 * @param entity
	 */
	void scheduleAlarm(PushEntity entity) {
		CloudMsgType msgType = entity.getType();
		String appName = entity.getAppName();
		String detail = entity.getDetail();

		String res_action = resolveAction(msgType, appName);
		// The payload travels as the "detail" extra.
		Intent intent = new Intent(res_action);
		intent.putExtra("detail", detail);
		PendingIntent pIntent = PendingIntent.getBroadcast(context,
				requestCode++, intent,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Triggering at the current time fires the broadcast at once, waking the device if asleep.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pIntent);
	}

}
