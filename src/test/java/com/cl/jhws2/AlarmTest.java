/*
 * Tests alarms that reach the phone by server push and by SMS. They check the unread count on
 * Main, the notification that opens the message screen, the four tabs of that screen, and the
 * marking of alarms as read. By the assertions, tab 0 lists all alarms, tab 1 the fence alarms,
 * tab 2 SOS and tab 3 the rest. Alarms belonging to another watch must not show. The `tab` helper
 * taps a tab and reads the rows of whichever fragment is visible through its list adapter.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.view.activity.ActivityMsg;
import com.cl.jhws2.view.activity.AlarmMsgFragment;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.MsgFragment;
import com.cl.jhws2.view.activity.MsgFragment2;
import com.cl.jhws2.view.activity.MsgListFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AlarmTest extends AppTestBase {

	/**
	 * By the assertions, the first text lands in the fence tab, the second in the SOS tab, and the
	 * other four in tab 3, each with a different respType.
	 */
	private static final String[] SMS_TEXTS = { "监护对象已离开围栏", "SOS 求救", "被监护人设备已脱落", "设备电量低",
			"当前收缩血压 150", "当前体温 39" };

	/** The screens' handlers are static: none is left behind for the next test. */
	@After
	public void dropHandlers() {
		// The chained assignment clears all four static handlers in one statement.
		MsgFragment.handler = AlarmMsgFragment.messageHandler = MsgFragment2.handler = MsgListFragment.refreshHandler = null;
	}

	@Test
	public void pushedAlarmsShowInTheirTabsOpenedFromTheNotificationAndAreReadOnLeaving() throws Exception {
		Main main = login();
		startPush();
		int[] kinds = { CommandCode.CARE_SOS.getValue(), CommandCode.CARE_AGAINST_FALL_ALARM.getValue(),
				CommandCode.CARE_LOWER_BATTERY_ALARM.getValue(), CommandCode.HEALTH_BLOOD_ALARM.getValue(),
				CommandCode.HEALTH_THERMOMETER_ALARM.getValue() };
		for (int i = 0; i < kinds.length; i++) {
			// Each push gets its own msgId (1 to 5), so no alarm is taken for another.
			server.push(WATCH, reply("respType", kinds[i], "msgId", i + 1, "respMsg", "alarm" + kinds[i]));
		}
		waitFor(() -> "消息(5)".equals(unread(main)));
		// The fence alarm carries its text under `content` rather than `respMsg`.
		server.push(WATCH, reply("respType", CommandCode.ELETRONIC_FENCE_ALARM.getValue(), "msgId", 9, "content", "left the school"));
		waitFor(() -> "消息(6)".equals(unread(main)));

		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification's content intent is what opens the message screen.
		Notification alarm = shadowOf(notifications).getAllNotifications().get(0);
		Intent opened = shadowOf(alarm.contentIntent).getSavedIntent();
		ActivityController<ActivityMsg> controller = Robolectric.buildActivity(ActivityMsg.class, opened).setup();
		ActivityMsg screen = controller.get();

		String all = tab(screen, 0);
		// Six rows are expected: the five pushed kinds plus the fence alarm.
		assertEquals(6, all.split("\n").length);
		for (int kind : kinds) {
			assertTrue(all, all.contains("alarm" + kind + " (网络)"));
		}
		assertTrue(all.contains("left the school (网络)"));
		assertEquals("left the school (网络)", tab(screen, 1));
		assertEquals("alarm" + CommandCode.CARE_SOS.getValue() + " (网络)", tab(screen, 2));
		String others = tab(screen, 3);
		// The tab has four rows: fall, battery, blood and thermometer, since SOS and the fence
		// alarm have their own tabs.
		assertEquals(4, others.split("\n").length);
		assertTrue(others.contains("alarm" + CommandCode.HEALTH_THERMOMETER_ALARM.getValue() + " (网络)"));

		// Stopping the screen marks its alarms read, so the counter falls to 0 and the DAO has no
		// unread alarm left.
		controller.pause().stop();
		waitFor(() -> "消息(0)".equals(unread(main)));
		assertEquals(0, AlarmMsgDaoImpl.getInstance().findUnReadMsgBySender(WATCH).size());
	}

	@Test
	public void smsAlarmsReachTheOpenScreenByTheirKeywords() throws Exception {
		Main main = login();
		// The screen is opened before the texts arrive, so they must reach a screen that is
		// already showing.
		main.findViewById(R.id.main_unread).performClick();
		ActivityController<ActivityMsg> controller = Robolectric
				.buildActivity(ActivityMsg.class, shadowOf(main).getNextStartedActivity()).setup();
		ActivityMsg screen = controller.get();
		for (String text : SMS_TEXTS) {
			// The sender carries a +86 prefix and must still be matched to the watch.
			receiveSms("+86" + WATCH, text);
		}
		waitFor(() -> tab(screen, 0).split("\n").length == 6);
		assertEquals("监护对象已离开围栏 (短信)", tab(screen, 1));
		assertEquals("SOS 求救 (短信)", tab(screen, 2));
		String others = tab(screen, 3);
		for (int i = 2; i < SMS_TEXTS.length; i++) {
			assertTrue(others, others.contains(SMS_TEXTS[i] + " (短信)"));
		}
		waitFor(() -> "消息(6)".equals(unread(main)));
		Set<Integer> kinds = new HashSet<>();
		for (AlarmMsg msg : AlarmMsgDaoImpl.getInstance().fetchAllMsg()) {
			kinds.add(msg.getRespType());
		}
		// Six texts must give six different respTypes.
		assertEquals(6, kinds.size());

		controller.pause().stop();
		waitFor(() -> "消息(0)".equals(unread(main)));
	}

	/**
	 * Another watch's alarms: a text from its number, a push it sent, one kept from earlier: none shows
	 * on the screen the more tab opens.
	 */
	@Test
	public void anotherWatchsAlarmsDoNotShow() throws Exception {
		Main main = login();
		startPush();
		String other = "13800000002";
		// Pushed on the watch's connection but naming another sender, so it is not counted.
		server.push(WATCH, reply("respType", CommandCode.CARE_SOS.getValue(), "msgId", 1, "respMsg", "SOS", "sender", other));
		receiveSms(other, "SOS");
		// Only this text, from the watch's bare number, raises the count to 1.
		receiveSms(WATCH, "SOS mine");
		waitFor(() -> "消息(1)".equals(unread(main)));
		server.push(WATCH, reply("respType", CommandCode.CARE_SOS.getValue(), "msgId", 2, "respMsg", "SOS mine"));
		waitFor(() -> "消息(2)".equals(unread(main)));
		// Stored directly under the other number; with the watch's two alarms this makes the three
		// rows the DAO holds at the end.
		AlarmMsgDaoImpl.getInstance().addMsg(new AlarmMsg(null, 3, CommandCode.CARE_SOS.getValue(), new Date(), other, "SOS", 1, false));
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 6, 6);
		// The more tab builds its rows after the switch, hence the wait.
		waitFor(() -> main.findViewById(R.id.activity_message) != null);
		main.findViewById(R.id.activity_message).performClick();
		ActivityMsg screen = Robolectric.buildActivity(ActivityMsg.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Only the watch's two alarms, one by push and one by text, appear.
		assertEquals(2, tab(screen, 0).split("\n").length);
		String sos = tab(screen, 2);
		assertEquals(2, sos.split("\n").length);
		assertTrue(sos, sos.contains("SOS mine (网络)") && sos.contains("SOS mine (短信)"));
		assertEquals(3, AlarmMsgDaoImpl.getInstance().fetchAllMsg().size());
	}

	private static String unread(Main main) {
		return ((TextView) main.findViewById(R.id.main_unread)).getText().toString();
	}

	/** Taps the tab and gives the rows of its list, one a line. */
	private static String tab(ActivityMsg screen, int index) {
		GridView menu = (GridView) screen.findViewById(R.id.pedometer_menu_grid);
		// Passing the child view mimics a real tap, and idling lets the fragment switch take
		// effect.
		menu.performItemClick(menu.getChildAt(index), index, index);
		ShadowLooper.idleMainLooper();
		ViewGroup frame = (ViewGroup) screen.findViewById(R.id.pedometer_fragment);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			// Hidden fragments stay in the frame, so only the visible one is read.
			if (child.getVisibility() == View.VISIBLE) {
				ListView list = (ListView) child.findViewById(R.id.msg_list);
				ListAdapter adapter = list.getAdapter();
				for (int row = 0; row < adapter.getCount(); row++) {
					View view = adapter.getView(row, null, list);
					// Rows are joined by newlines for counting, but an empty list gives "", and
					// `"".split("\n").length` is 1.
					rows.append(rows.length() > 0 ? "\n" : "").append(((TextView) view.findViewById(R.id.msg_text)).getText());
				}
			}
		}
		return rows.toString();
	}
}
