/*
 * Tests for the call centre cover text and voice chat, incoming voices and shared locations, the
 * long-press menu, voice dialing, the recording monitor, the photo upload and refused sends. The
 * stored messages are read from MsgDaoImpl by the watch's number, and the server's side from its
 * talk list and file map. Each screen is built from the intent the previous one started, since
 * Robolectric only records starts. Timers and playback advance by idling the main looper, while a
 * few steps sleep for real because the app measures wall time.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;
import com.cl.jhws2.dao.Recording;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.cl.jhws2.dao.impl.RecordingDaoImpl;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.view.activity.CallCenterActivity;
import com.cl.jhws2.view.activity.GroupsSetActivity;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.RecordingMonitorActivity;
import com.cl.jhws2.view.activity.ShareLocationActivity;
import com.cl.jhws2.view.activity.TalkActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class TalkTest extends AppTestBase {
	/**
	 * Serves as the content of every watch voice; its first six bytes are the AMR header that
	 * aVoiceIsRecordedConvertedToAmrSentAndUploaded checks.
	 */
	private static final byte[] AMR = "#!AMR\n||||".getBytes();

	private CallCenterActivity callCentre() throws Exception {
		Main main = login();
		main.findViewById(R.id.main_headBar_call).performClick();
		// The header call button starts the call centre; the test builds it from the recorded
		// intent.
		return Robolectric.buildActivity(CallCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private TalkActivity chat() throws Exception {
		CallCenterActivity centre = callCentre();
		centre.findViewById(R.id.center_menu_voice_intercom).performClick();
		return Robolectric.buildActivity(TalkActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
	}

	private RecordingMonitorActivity recordingMonitor() throws Exception {
		CallCenterActivity centre = callCentre();
		centre.findViewById(R.id.center_menu_recording_monitor).performClick();
		return Robolectric.buildActivity(RecordingMonitorActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
	}

	/** 16 s on, the countdown shows nothing and no "generating" dialog is open. */
	private static void assertCountdownEnded(RecordingMonitorActivity monitor) {
		// Advances the main looper's clock by 16 seconds, so the countdown can run out without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("", ((TextView) monitor.findViewById(R.id.recording_left_time)).getText().toString());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static List<MsgBean> messages() {
		return MsgDaoImpl.getInstance().findMsgByPhone(WATCH);
	}

	private static MsgState lastState() {
		List<MsgBean> list = messages();
		// Null while no message is stored, so waitFor conditions keep polling instead of failing.
		return list.isEmpty() ? null : list.get(list.size() - 1).getState();
	}

	private static void sendText(TalkActivity talk, String text) {
		((EditText) talk.findViewById(R.id.msg_chat_edit)).setText(text);
		talk.findViewById(R.id.msg_send_view).performClick();
	}

	/** Opens the voice pad, presses the record button, holds it for held ms (plus setBack ms: the press time is moved back) and lets go. */
	private static void record(TalkActivity talk, long held, long setBack) throws Exception {
		// With empty text the send button opens the voice pad.
		talk.findViewById(R.id.msg_send_view).performClick();
		// Lets the pad's pending layout run, so the button has its final size and position.
		shadowOf(Looper.getMainLooper()).idle();
		View button = talk.findViewById(R.id.chat_voice_rc_btn);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// The touch lands at the button's centre, in window coordinates.
		float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
		// Sent through the activity, so the touch reaches the button as a real press would.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Real time passes, because the recording length is measured by the clock.
		Thread.sleep(held);
		Field start = TalkActivity.class.getDeclaredField("recordStartTime");
		start.setAccessible(true);
		// Moving the recorded start back lengthens the measured press without waiting, for example
		// held 0 and setBack 16000 measures about 16 seconds.
		start.setLong(talk, start.getLong(talk) - setBack);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The bubble of the message at this row of the chat. */
	private static View bubble(Activity talk, int row) {
		ListView list = (ListView) talk.findViewById(R.id.mb_list);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView children are counted from the first visible row, so the row number is shifted
		// by it.
		return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.layout_bj);
	}

	@Test
	public void theCallCentreOpensFromMainAndLeadsToItsScreens() throws Exception {
		CallCenterActivity centre = callCentre();
		centre.findViewById(R.id.center_menu_recording_monitor).performClick();
		// getNextStartedActivity consumes each intent, so each check sees only the screen just
		// started.
		assertEquals(RecordingMonitorActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.center_menu_anti_harassment).performClick();
		assertEquals(GroupsSetActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		centre.findViewById(R.id.center_menu_voice_intercom).performClick();
		assertEquals(TalkActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTextGoesToTheWatchAndIsKeptAsSent() throws Exception {
		sendText(chat(), "回家吃饭");
		waitFor(() -> lastState() == MsgState.SUCCESS);
		assertEquals("回家吃饭", messages().get(0).getText());
		// The server's talk list keeps the text as its content.
		assertEquals("回家吃饭", watch().list("talk").get(0).get("content"));
	}

	@Test
	public void aVoiceIsRecordedConvertedToAmrSentAndUploaded() throws Exception {
		// Held 1100 ms, which is stored as a voice time of 1.
		record(chat(), 1100, 0);
		waitFor(() -> lastState() == MsgState.SUCCESS);
		MsgBean sent = messages().get(0);
		assertEquals(MsgBean.RcvMsgType.SEND_VOICE, sent.getMsgBeanType());
		assertEquals(1, sent.getVoiceTime());
		String url = (String) watch().list("talk").get(0).get("downFile");
		// The server keeps uploads under the last path segment of the download URL.
		byte[] kept = server.files.get(url.substring(url.lastIndexOf('/') + 1));
		// The uploaded bytes match the file kept on the phone.
		assertArrayEquals(Files.readAllBytes(new File(sent.getVoicePath()).toPath()), kept);
		assertEquals("#!AMR\n", new String(kept, 0, 6));
	}

	@Test
	public void aTextSentWhileAVoiceUploadsLeavesEachItsOwnOutcome() throws Exception {
		TalkActivity talk = chat();
		record(talk, 1100, 0);
		// Runs main-looper tasks one at a time until the voice is sent but its file is still
		// uploading, at most 1000 steps, so the text is sent inside that window.
		for (int i = 0; i < 1000 && lastState() != MsgState.VOICE_UN_UPLOAD; i++) { // sent, its file on the way up
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(1);
		}
		sendText(talk, "收到吗");
		// Both messages must reach SUCCESS, so neither send overwrites the other's state.
		waitFor(() -> messages().size() == 2 && messages().stream().allMatch(m -> m.getState() == MsgState.SUCCESS));
	}

	@Test
	public void aVoiceOfTheWatchArrivesByPushIsDownloadedAndPlays() throws Exception {
		TalkActivity talk = chat();
		startPush();
		// Placed before the push, so the download succeeds on arrival.
		server.files.put("w1.amr", AMR);
		server.push(WATCH, reply("respType", CommandCode.VOICE_TALK.getValue(), "speakType", 1, "recodeLen", 2,
				"downFile", server.url("/files/w1.amr")));
		waitFor(() -> lastState() == MsgState.SUCCESS);
		MsgBean voice = messages().get(0);
		assertEquals(MsgBean.RcvMsgType.RECV_VOICE, voice.getMsgBeanType());
		assertArrayEquals(AMR, Files.readAllBytes(new File(voice.getVoicePath()).toPath()));
		// A 2000 ms length lets the player reach its end in the three seconds idled below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getVoicePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		bubble(talk, 0).performClick();
		MsgBean shown = (MsgBean) ((ListView) talk.findViewById(R.id.mb_list)).getItemAtPosition(0);
		assertTrue(shown.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // played to its end: a tap plays it again
		assertFalse(shown.isPlaying());
	}

	@Test
	public void aVoiceNotDownloadedOnArrivalIsFetchedWhenTheChatOpens() throws Exception {
		login();
		startPush();
		server.files.put("w2.amr", AMR);
		for (String name : new String[] { "w1.amr", "w2.amr" }) { // the first's file is not on the server yet
			server.push(WATCH, reply("respType", CommandCode.VOICE_TALK.getValue(), "speakType", 1, "recodeLen", 2,
					"downFile", server.url("/files/" + name)));
		}
		// The second voice succeeds only after the first's failed download, so by now the first is
		// left undownloaded.
		waitFor(() -> messages().size() == 2 && lastState() == MsgState.SUCCESS); // after the first's failed download
		server.files.put("w1.amr", AMR);
		// Opening the chat for the watch's number retries the voice that was not downloaded.
		Robolectric.buildActivity(TalkActivity.class, new Intent(context, TalkActivity.class)
				.putExtra(AppPreferences.SEND_SMS_KEY, WATCH)).setup();
		waitFor(() -> messages().get(0).getState() == MsgState.SUCCESS);
		assertArrayEquals(AMR, Files.readAllBytes(new File(messages().get(0).getVoicePath()).toPath()));
	}

	@Test
	public void moreVoicesWaitingThanTheDownloadQueueHoldsDoNotStopTheChat() throws Exception {
		login();
		server.files.put("w.amr", AMR);
		for (int i = 0; i < 12; i++) {
			// Twelve voices are stored as waiting for download before the chat opens.
			MsgDaoImpl.getInstance().addMsg(new MsgBean(RcvMsgType.RECV_VOICE, MsgState.VOICE_UN_DOWNLOAD, WATCH, null, 2,
					server.url("/files/w.amr"), "", false));
		}
		Robolectric.buildActivity(TalkActivity.class, new Intent(context, TalkActivity.class)
				.putExtra(AppPreferences.SEND_SMS_KEY, WATCH)).setup();
		// Exactly ten finish, so the screen must open and keep working even when more wait than
		// are fetched.
		waitFor(() -> messages().stream().filter(m -> m.getState() == MsgState.SUCCESS).count() == 10); // the rest stay for the next opening
	}

	@Test
	public void aMessageIsCopiedAndDeletedFromItsLongPressMenu() throws Exception {
		TalkActivity talk = chat();
		sendText(talk, "放学等我");
		waitFor(() -> lastState() == MsgState.SUCCESS);
		bubble(talk, 0).performLongClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_common_dialog_list);
		menu.performItemClick(null, 0, 0); // 复制文本内容
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy entry puts the text on the clipboard.
		assertEquals("放学等我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		bubble(talk, 0).performLongClick();
		menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_common_dialog_list);
		menu.performItemClick(null, 1, 1); // 删除
		// The delete entry removes the message from storage and from the list.
		assertTrue(messages().isEmpty());
		assertEquals(0, ((ListView) talk.findViewById(R.id.mb_list)).getCount());
	}

	@Test
	public void aSharedLocationOfTheWatchOpensOnTheMap() throws Exception {
		TalkActivity talk = chat();
		startPush();
		server.push(WATCH, reply("respType", CommandCode.LOCATION_SHARE.getValue(), "posInfo", "学校门口", "posMapUrl", "",
				"lat", 22.54, "lon", 113.93));
		// The list count is awaited too, so the bubble exists before the tap.
		waitFor(() -> lastState() == MsgState.SUCCESS && ((ListView) talk.findViewById(R.id.mb_list)).getCount() == 1);
		bubble(talk, 0).performClick();
		// Tapping a location bubble starts the map screen with the message attached.
		Intent map = shadowOf(talk).getNextStartedActivity();
		assertEquals("学校门口", ((MsgBean) map.getSerializableExtra("SHARE_LOCATION_MSG_BEAN")).getText());
		ShareLocationActivity share = Robolectric.buildActivity(ShareLocationActivity.class, map).setup().get();
		LatLng shown = ((MapView) share.findViewById(R.id.bmapView)).getMap().getInfoWindow().getPosition();
		// The map is expected at the Baidu conversion of the coordinates the watch sent.
		LatLng sent = MapCoordinateUtils.gcj02ToBd09(22.54, 113.93);
		assertEquals(sent.latitude, shown.latitude, 1e-9);
		assertEquals(sent.longitude, shown.longitude, 1e-9);
		assertEquals("学校门口", ((TextView) field(share, "addressView")).getText().toString());
	}

	@Test
	public void voiceDialingAsksTheWatchToCallThisPhone() throws Exception {
		CallCenterActivity centre = callCentre();
		centre.findViewById(R.id.center_menu_voice_dialing).performClick();
		String done = context.getString(R.string.voice_intercom_success);
		// Voice dialing ends in a success dialog once the watch answers.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && done.equals(dialogMessage()));
	}

	@Test
	public void aRecordingOfTheWatchArrivesByPushIsDownloadedAndListed() throws Exception {
		RecordingMonitorActivity monitor = recordingMonitor();
		startPush();
		// The start request makes the server push the watch's answer and its recording.
		monitor.findViewById(R.id.recording_start).performClick();
		ListView list = (ListView) monitor.findViewById(R.id.recording_list);
		waitFor(() -> list.getCount() == 1);
		assertCountdownEnded(monitor);
		String name = ((com.cl.jhws2.dao.Recording) list.getItemAtPosition(0)).getName();
		// The downloaded file is kept in the app's files directory under the listed name.
		assertArrayEquals(server.files.get(name), Files.readAllBytes(new File(monitor.getFilesDir(), name).toPath()));
	}

	@Test
	public void aRecordingIsDeletedFromItsRowWhenTheRowIsReused() throws Exception {
		for (String name : new String[] { "r1.amr", "r2.amr" }) {
			RecordingDaoImpl.getInstance().add(new Recording(null, name, new Date()));
		}
		RecordingMonitorActivity monitor = recordingMonitor();
		ListView list = (ListView) monitor.findViewById(R.id.recording_list);
		// The view for row 0 is passed back as the convertView of row 1, as happens when a list
		// scrolls.
		View first = list.getAdapter().getView(0, null, list);
		// The delete tap on the reused view must remove row 1, so r1 is the one that stays.
		list.getAdapter().getView(1, first, list).findViewById(R.id.recording_del_img).performClick(); // scrolled to the second
		assertEquals("r1.amr", RecordingDaoImpl.getInstance().findAll().get(0).getName());
		assertEquals(1, list.getCount());
	}

	@Test
	public void aRecordingThatCannotBeFetchedEndsTheCountdown() throws Exception {
		RecordingMonitorActivity monitor = recordingMonitor();
		monitor.findViewById(R.id.recording_start).performClick();
		waitFor(() -> server.pushed.size() == 2); // the watch's answer and recording, while the phone had no push connection
		// The push connection opens only after both pushes are queued.
		startPush();
		// Points at a file the server does not have, so the download fails.
		server.push(WATCH, reply("respType", CommandCode.RECORD_MONITOR.getValue(), "msgId", 1, "opStatus", 1, "isResp", 1,
				"downFile", server.url("/files/lost.amr")));
		// The failed download shows the network toast and must still end the countdown.
		waitFor(() -> "亲！网络异常，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
		assertCountdownEnded(monitor);
	}

	@Test
	public void theWatchsPhotoIsPickedCroppedAndUploaded() throws Exception {
		CallCenterActivity centre = callCentre();
		centre.findViewById(R.id.call_center_head).performClick();
		// The base class's helper carries on from the photo tap through picking, cropping and
		// uploading.
		pickCropAndUpload(centre);
	}

	@Test
	public void sendsAreRefusedWithoutASimTooShortTooLongOrToANumberThatIsNoWatch() throws Exception {
		TalkActivity talk = chat();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a SIM the send is refused with a toast.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		sendText(talk, "在吗");
		assertEquals("请插入有效sim卡！", ShadowToast.getTextOfLatestToast());
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		((EditText) talk.findViewById(R.id.msg_chat_edit)).setText("");
		TextView warning = (TextView) talk.findViewById(R.id.voice_warn_text);
		// A press released at once is too short.
		record(talk, 0, 0);
		assertEquals(context.getString(R.string.time_too_short), warning.getText().toString());
		Thread.sleep(1000); // a press within a second of the last one is ignored
		// A press measured at 16 seconds is too long.
		record(talk, 0, 16000);
		assertEquals(context.getString(R.string.time_too_long), warning.getText().toString());
		// Neither refused voice is stored.
		assertTrue(messages().isEmpty());
		// A chat opened for a number that is not a watch ends its message in RECEIVER_INVALID.
		talk = Robolectric.buildActivity(TalkActivity.class, new Intent(context, TalkActivity.class)
				.putExtra(AppPreferences.SEND_SMS_KEY, "13800000009")).setup().get();
		sendText(talk, "在吗");
		waitFor(() -> MsgDaoImpl.getInstance().findMsgByPhone("13800000009").get(0).getState() == MsgState.RECEIVER_INVALID);
	}
}
