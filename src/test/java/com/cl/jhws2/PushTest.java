/*
 * Robolectric tests of the push side. After login and startPush, the test server pushes messages
 * to the watch account, and the app stores them with MsgDaoImpl, downloads the voice file and
 * posts a notification. Other tests drop the connection and check that a scheduled alarm starts
 * CloudService again to reconnect. They also check that system broadcasts start StartNetwork and
 * the lock-screen notice. The work runs off the test thread, so checks wait with waitFor or idle
 * the main looper.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.LockScreenNotification;
import com.cl.jhws2.view.activity.TalkActivity;
import com.quamevia.cloud.push.CloudService;
import com.quamevia.cloud.push.StartNetwork;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class PushTest extends AppTestBase {

	@Test
	public void aVoiceFromTheWatchIsStoredNotifiedAndDownloaded() throws Exception {
		login();
		startPush();
		// The server serves these bytes at /files/v1.amr, the URL given in the push's downFile.
		byte[] voice = "#!AMR\n voice".getBytes();
		server.files.put("v1.amr", voice);
		// The battery value in the push ends up as the app's stored battery level, as checked
		// below.
		server.push(WATCH, reply("respType", CommandCode.VOICE_TALK.getValue(), "speakType", 1, "recodeLen", 3,
				"downFile", server.url("/files/v1.amr"), "battery", 42));
		// Waits for exactly one stored message and for it to reach SUCCESS before its file is
		// read.
		waitFor(() -> MsgDaoImpl.getInstance().findMsgByPhone(WATCH).size() == 1
				&& MsgDaoImpl.getInstance().findMsgByPhone(WATCH).get(0).getState() == MsgBean.MsgState.SUCCESS);
		MsgBean msg = MsgDaoImpl.getInstance().findMsgByPhone(WATCH).get(0);
		assertArrayEquals(voice, Files.readAllBytes(new File(msg.getVoicePath()).toPath()));
		assertEquals(42, AppPreferences.getInstance().getBatteryVolume());
		// The one notification opens TalkActivity for the watch's number.
		Intent open = shadowOf(onlyNotification().contentIntent).getSavedIntent();
		assertEquals(TalkActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(WATCH, open.getStringExtra(AppPreferences.SEND_SMS_KEY));
	}

	@Test
	public void twoVoicesPushedAtOnceAreEachDownloadedWithTheirOwnBytes() throws Exception {
		login();
		startPush();
		server.files.put("v1.amr", "#!AMR\n one".getBytes());
		server.files.put("v2.amr", "#!AMR\n two".getBytes());
		// Both pushes are sent without waiting, so the two downloads may overlap.
		for (String name : new String[] { "v1.amr", "v2.amr" }) {
			server.push(WATCH, reply("respType", CommandCode.VOICE_TALK.getValue(), "speakType", 1, "recodeLen", 3,
					"downFile", server.url("/files/" + name)));
		}
		waitFor(() -> MsgDaoImpl.getInstance().findMsgByPhone(WATCH).stream().filter(m -> m.getState() == MsgBean.MsgState.SUCCESS).count() == 2);
		// Each message's URL names its server file by its last segment, so any mixup between the
		// two shows as wrong bytes.
		for (MsgBean msg : MsgDaoImpl.getInstance().findMsgByPhone(WATCH)) {
			String url = msg.getVoiceUrl();
			assertArrayEquals(server.files.get(url.substring(url.lastIndexOf('/') + 1)), Files.readAllBytes(new File(msg.getVoicePath()).toPath()));
		}
	}

	@Test
	public void aDroppedConnectionIsOpenedAgainByTheScheduledCheck() throws Exception {
		login();
		startPush();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		// The first scheduled alarm is the regular check; after the drop, an earlier one must be
		// scheduled.
		long keepAlive = alarms.peekNextScheduledAlarm().triggerAtTime;
		// Cleared so the next started service is the one the alarm starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		server.disconnect(WATCH);
		waitFor(() -> alarms.peekNextScheduledAlarm().triggerAtTime < keepAlive);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(4098, check.getFlags());
		// Robolectric only records started services, so the test creates CloudService with the
		// alarm's intent and runs its start command itself.
		Robolectric.buildService(CloudService.class, check).create().startCommand(0, 2);
		waitFor(() -> server.isConnected(WATCH));
	}

	@Test
	public void theSystemsBroadcastsStartTheReconnectServiceAndTheLockScreenNotice() throws Exception {
		// Cleared so the service found below comes from the connectivity broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the receiver queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StartNetwork.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// Android sends screen off only to receivers registered from code, none declared in the manifest
		assertTrue(context.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_SCREEN_OFF), 0).isEmpty());
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(LockScreenNotification.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fails unless exactly one notification was posted, then returns it.
	 */
	private Notification onlyNotification() {
		List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}
}
