/*
 * Turns incoming SMS broadcasts into stored alarm messages. onReceive joins all PDUs of a
 * broadcast into one text and keeps it only when the sender matches the current pupil's phone. It
 * picks a command code from keywords in the text and saves an AlarmMsg through the DAO. It then
 * sends a Message carrying that code to each UI handler that is set.
 */
package com.cl.jhws2.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.utils.NameValidator;
import com.cl.jhws2.view.activity.AlarmMsgFragment;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.MsgFragment;
import com.cl.jhws2.view.activity.MsgFragment2;
import com.cl.jhws2.view.activity.MsgListFragment;
import com.quamevia.commons.SensitiveConstants;

import java.util.Date;

public class SmsReceiver extends BroadcastReceiver {

	private PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();

	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();

	/**
	 * Read once when the class loads; broadcasts with any other action are ignored.
	 */
	private static final String SMS_RECEIVE_ACTION = SensitiveConstants
			.getSmsReceiverSMSRECEIVEACTION();

	private NotificationHelper notificationHelper;

	public void onReceive(Context context, Intent intent) {

		notificationHelper = NotificationHelper.getInstance(context);

		String action = intent.getAction();

		// 接收短信
		if (SMS_RECEIVE_ACTION.equals(action)) {
			Bundle bundle = intent.getExtras();
			SmsMessage[] messages = null;

			// 解析短信PDU
			if (bundle != null) {
				// A long SMS arrives as several PDUs; each is decoded separately and the bodies
				// are concatenated in order below.
				Object[] objects = (Object[]) bundle.get("pdus");
				messages = new SmsMessage[objects.length];

				for (int i = 0; i < objects.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) objects[i]);
				}

			}

			// 电话号码
			String alarmFrom = NameValidator.formatPhone(String.valueOf(messages[0]
					.getOriginatingAddress()));
			String alarmContent = "";

			// 短信内容
			StringBuffer stringBuffer = new StringBuffer(70);
			for (int i = 0; i < messages.length; i++) {
				stringBuffer.append(messages[i].getMessageBody());
			}
			alarmContent = stringBuffer.toString();

			// The sender comes from the first PDU and is normalised with NameValidator.formatPhone
			// before comparing, so texts from any other number are dropped unstored.
			if (!pupilDao.getCurrPupil().getPhone().equals(alarmFrom)) {
				return;
			}

			boolean hasNew = false;
			// The checks below run in order and each match overwrites commandCode, so the last
			// matching keyword wins. A text containing both SOS and the low-battery keyword is
			// saved as CARE_LOWER_BATTERY_ALARM. If no keyword matches, nothing is stored.
			CommandCode commandCode = CommandCode.ELETRONIC_FENCE_ALARM;

			if (alarmContent.contains("监护对象已")) {
				hasNew = true;
				commandCode = CommandCode.ELETRONIC_FENCE_ALARM;
			}

			if (alarmContent.contains("SOS")) {
				hasNew = true;
				commandCode = CommandCode.CARE_SOS;
			}

			if (alarmContent.contains("被监护人设备已脱落")||alarmContent.contains("被监控手机更换了SIM卡")) {
				hasNew = true;
				commandCode = CommandCode.CARE_AGAINST_FALL_ALARM;
			}

			if (alarmContent.contains("设备电量低")) {
				hasNew = true;
				commandCode = CommandCode.CARE_LOWER_BATTERY_ALARM;
			}

			if (alarmContent.contains("当前收缩血压") || alarmContent.contains("当前收缩血压")) {

				hasNew = true;

				commandCode = CommandCode.HEALTH_BLOOD_ALARM;
			}

			if (alarmContent.contains("当前体温")) {
				hasNew = true;
				commandCode = CommandCode.HEALTH_THERMOMETER_ALARM;
			}

			if (hasNew) {

				// The timestamp comes from the first PDU; the remaining constructor arguments are
				// fixed here.
				alarmMsgDao
						.addMsg(new AlarmMsg(new Date(messages[0]
								.getTimestampMillis()), 0, alarmFrom,
								alarmContent, commandCode.getValue(),
								2, false));

				// Each handler is a static field checked for null, and every non-null one gets its
				// own obtained Message, because one Message instance cannot be sent to two
				// handlers.
				if (Main.mainHandler != null) {
					Message m = Message.obtain();
					m.what = commandCode.getValue();
					Main.mainHandler.sendMessage(m);
				}

				if (MsgFragment.handler != null) {
					Message m = Message.obtain();
					m.what = commandCode.getValue();
					MsgFragment.handler.sendMessage(m);
				}

				if (AlarmMsgFragment.messageHandler != null) {
					Message m = Message.obtain();
					m.what = commandCode.getValue();
					AlarmMsgFragment.messageHandler.sendMessage(m);
				}

				if (MsgFragment2.handler != null) {
					Message m = Message.obtain();
					m.what = commandCode.getValue();
					MsgFragment2.handler.sendMessage(m);
				}

				if (MsgListFragment.refreshHandler != null) {
					Message m = Message.obtain();
					m.what = commandCode.getValue();
					MsgListFragment.refreshHandler.sendMessage(m);
				}

			}

		}
	}
}
