/*
 * Posts status-bar notifications for new chat messages and for alarm messages, as a process-wide
 * singleton. Each notify method first runs its need-check, which reads the class name of the top
 * activity in the first running task and compares phone numbers. It then counts unread rows
 * through a DAO and posts only when that count is above zero. The NotificationManager and DAOs are
 * fetched in the constructor, so getInstance must run before any other method.
 */
package com.cl.jhws2.receive;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.ActivityMsg;
import com.cl.jhws2.view.activity.TalkActivity;

public class NotificationHelper {

	private static NotificationHelper instance;

	// 通知ID
	private static int TALK_NOTIFY_ID = 1;

	/**
	 * Chat and alarm notifications use fixed, distinct IDs, so a new chat notice replaces the
	 * previous one whatever phone it came from, and the same holds for alarm notices.
	 */
	private static int ALARM_NOTIFY_ID = 2;

	private static NotificationManager notificationManager;

	private static MsgDaoImpl msgDao;
	
	private PupilInfoDaoImpl pupilDao;

	private AlarmMsgDaoImpl alarmMsgDao;

	private Notification.Builder builder = null;

	private NotificationHelper(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		msgDao = MsgDaoImpl.getInstance();
		pupilDao = PupilInfoDaoImpl.getInstance();
		alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	}

	/**
	 * Only the context passed on the first call is used; later contexts are ignored because the
	 * instance already exists.
	 */
	public synchronized static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	// 判断是否需要提醒聊天消息
	public boolean needNotifyTalk(Context context, String phone) {
		if (phone != null) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(context.ACTIVITY_SERVICE);
			// Only the top activity of the first running task is examined, and any class name
			// containing TalkActivity counts as the chat screen.
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			String runningActivityName = info.topActivity.getClassName();
			// For example, with TalkActivity on top and targetPhone A, a message from B returns
			// true and a message from A returns false.
			String CurTalkingPhone = TalkActivity.targetPhone;

			// 不是在聊天框页面
			if (!runningActivityName.contains("TalkActivity")) {
				return true;
			}

			// 当前页面是聊天框页面，但收到的消息不是当前聊天对象发来的
			if (!CurTalkingPhone.equals(phone)) {
				return true;
			}
		}
		return false;
	}

	// 发送聊天消息提醒
	public void notifyTalk(Context context, String phone) {
		if (needNotifyTalk(context, phone)) {
			// Counts the unread messages from this phone, so 3 unread gives the text with 3; with
			// 0 the builder is still prepared but nothing is posted.
			int sum = msgDao.findUnReadMsgByPhone(phone).size();
			Intent intent = new Intent(context, TalkActivity.class);
			intent.putExtra(AppPreferences.SEND_SMS_KEY, phone);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			builder = new Notification.Builder(context);
			builder.setAutoCancel(true).setTicker("您有新的消息")
					.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher))
					.setContentIntent(PendingIntent.getActivity(context,
									15, intent, PendingIntent.FLAG_UPDATE_CURRENT))
					.setDefaults(5);

			if (sum > 0) {
				builder.setContentTitle(phone).setContentText("收到 " + sum + " 条未读消息");
				Notification notification = builder.build();
				notification.icon = R.drawable.ic_launcher;
				notificationManager.notify(TALK_NOTIFY_ID, notification);
			}

		}
	}

	// 发送报警消息提醒
	public void notifyAlarm(Context context, String phones) {
		if (needNotifyAlarm(context, phones)) {
			// The phones argument is used as one sender number, both for the check and for
			// counting unread alarm rows.
			int sum = alarmMsgDao.findUnReadMsgBySender(phones).size();
			Intent intent = new Intent(context, ActivityMsg.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			builder = new Notification.Builder(context);
			builder.setAutoCancel(true).setTicker("您有新的报警消息")
					.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher))
					.setContentIntent(PendingIntent.getActivity(context,
									15, intent, PendingIntent.FLAG_UPDATE_CURRENT))
					.setDefaults(5);

			if (sum > 0) {
				builder.setContentTitle(phones).setContentText("收到 " + sum + " 条未读报警消息");
				Notification notification = builder.build();
				notification.icon = R.drawable.ic_launcher;
				notificationManager.notify(ALARM_NOTIFY_ID, notification);
			}
		}
	}

	// 判断是否需要提醒报警消息
	public boolean needNotifyAlarm(Context context, String phone) {
		if (phone != null) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			String runningActivityName = info.topActivity.getClassName();

			// 当前在报警消息页面
			if (runningActivityName.contains("ActivityMsg")) {
				// Alarm notices are suppressed while any class whose name contains ActivityMsg is
				// on top.
				return false;
			}

			// Only alarms from the current pupil's phone are notified; any other number returns
			// false.
			String currPupilPhone = pupilDao.getCurrPupil().getPhone();
			if (currPupilPhone.equals(phone)) {
				return true;
			}

		}
		return false;
	}

}
