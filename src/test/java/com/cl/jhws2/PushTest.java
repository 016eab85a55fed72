package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.NotificationManager;

import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.packet.CommandCode;

import org.junit.Test;

public class PushTest extends AppTestBase {

	@Test
	public void anSosPushEndsAsAStoredAlarmAndANotification() throws Exception {
		login();
		startPush();
		server.push(WATCH, reply("respType", CommandCode.CARE_SOS.getValue(), "msgId", 5, "respMsg", "SOS"));
		waitFor(() -> AlarmMsgDaoImpl.getInstance().findUnReadMsgBySender(WATCH).size() == 1);
		NotificationManager notifications = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}
}
