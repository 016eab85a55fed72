package com.cl.jhws2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.gsm.SmsMessage;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.activity.Activity_login;
import com.cl.jhws2.view.activity.GuardianListActivity;
import com.cl.jhws2.view.activity.Main;
import com.quamevia.cloud.push.CloudService;
import com.quamevia.cloud.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import watchserver.Watch;
import watchserver.WatchServer;

/**
 * Base of the app's tests: the stand-in watch server on this machine, a phone whose own number is
 * the main guardian's and whose SIM is ready, and the app's singletons made anew for each test's
 * new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The phone's own number: the seeded watch's main guardian. */
	protected static final String MY_PHONE = "13900000001";
	/**
	 * Number and password of the watch seeded on the server.
	 */
	protected static final String WATCH = "13800000001", PASSWORD = "123456";
	protected static WatchServer server;
	/**
	 * Classes whose static instance renewSingletons resets. A class left out here carries state
	 * from an earlier test's application.
	 */
	private static final String[] SINGLETONS = { "com.cl.jhws2.utils.AppPreferences", "com.cl.jhws2.utils.AppLogger",
			"com.cl.jhws2.dao.impl.AlarmMsgDaoImpl", "com.cl.jhws2.dao.impl.MsgDaoImpl",
			"com.cl.jhws2.dao.impl.PupilInfoDaoImpl", "com.cl.jhws2.dao.impl.PushMsgDaoImpl",
			"com.cl.jhws2.dao.impl.RecordingDaoImpl", "com.cl.jhws2.receive.NotificationHelper",
			"com.cl.jhws2.receive.VoiceDownloader", "com.quamevia.cloud.push.PushManager",
			"com.quamevia.cloud.push.AlarmNotifier", "com.quamevia.cloud.push.PushScheduler",
			"com.quamevia.cloud.app.CloudApp" };

	protected Context context;

	@After
	public void stopPush() throws Exception {
		// Read by reflection, so stopping never creates a PushManager; one left running would keep
		// its connection into the next test.
		Field instance = PushManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((PushManager) instance.get(null)).stop();
		}
	}

	@Before
	public void setUpApp() throws Exception {
		// One server for the whole run, on fixed ports; reset empties it before each test.
		if (server == null) {
			server = new WatchServer(18080, 18081);
		}
		server.reset();
		context = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The phone's own number is the seeded watch's main guardian.
		shadowOf(phone).setLine1Number(MY_PHONE);
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		// Main is reported as the top running task, as when the app is in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, Main.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Starts the push service as GalbsApplication asks for it, and waits until the server has its connection. */
	protected void startPush() throws Exception {
		Robolectric.buildService(CloudService.class, new Intent("com.quamevia.cloud.push.START_PUSH_LISTENER_ACTION")
				.setFlags(4097)).create().startCommand(0, 1);
		// Pushes sent before the server has this connection would not reach the app.
		waitFor(() -> server.isConnected(WATCH));
	}

	/** Logs in through the login screen with the seeded watch and returns the screen it starts next. */
	protected Intent loginStarts() throws Exception {
		Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(WATCH);
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		login.findViewById(R.id.login_button).performClick();
		// The login screen finishes only after the server has answered and the next screen has
		// been started.
		waitFor(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Logs in and returns the main screen the login opens. */
	protected Main login() throws Exception {
		return Robolectric.buildActivity(Main.class, loginStarts()).setup().get();
	}

	/**
	 * Runs the main looper and fires the alarms that are due, as Android would, until the condition
	 * holds: the app's replies arrive from the server, pushes reach the receivers.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		// At most 1000 rounds with a 10 ms sleep each: at least 10 s before giving up.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				// Alarms are compared with wall-clock time: due ones fire, later ones wait for a
				// later round.
				if (alarm.triggerAtTime <= System.currentTimeMillis()) {
					alarms.fireAlarm(alarm);
				}
			}
			// The pause lets the server's replies come in on their own threads.
			Thread.sleep(10);
		}
		// Checked again after the last round, so a condition met during it still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static Watch watch() {
		return server.watches.get(WATCH);
	}

	/** The screen the given one started, asserted to be of this class, created and shown. */
	protected static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Taps a cell of a grid menu (Main's tabs, a screen's tabs) and lets the screen switch. */
	protected static void tab(Activity activity, int grid, int position) {
		GridView menu = (GridView) activity.findViewById(grid);
		// Idles first so the grid has laid out its cells and getChildAt finds one.
		shadowOf(Looper.getMainLooper()).idle();
		menu.performItemClick(menu.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog showing now, or "" when none shows. */
	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.nifty_dialog_message)).getText().toString() : "";
	}

	/** Main → "more" → the grant row: the guardian list, filled from the server. */
	protected static GuardianListActivity openGuardianList(Main main) throws Exception {
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 6, 6);
		// The more tab builds its rows after switching, so the grant row is waited for.
		waitFor(() -> main.findViewById(R.id.activity_set_grant) != null);
		main.findViewById(R.id.activity_set_grant).performClick();
		GuardianListActivity list = started(main, GuardianListActivity.class);
		// The list's adapter is set only once the server's list has arrived.
		waitFor(() -> ((ListView) list.findViewById(R.id.activity_guardian_list)).getAdapter() != null);
		return list;
	}

	/** A text message from this number reaches the phone, as the SMS receivers get it. */
	protected void receiveSms(String from, String text) {
		// The pdu is built with no SMSC address.
		SmsMessage.SubmitPdu pdu = SmsMessage.getDeliverPdu(null, from, text, System.currentTimeMillis());
		// A received pdu begins with the SMSC part; the extra leading zero byte gives that address
		// a length of zero.
		byte[] withSmsc = new byte[pdu.encodedMessage.length + 1];
		System.arraycopy(pdu.encodedMessage, 0, withSmsc, 1, pdu.encodedMessage.length);
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] { withSmsc });
		// 3gpp tells the receivers the bytes are a GSM pdu.
		intent.putExtra("format", "3gpp");
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The phone's gallery holds a picture: picked in the screen's image source popup, it goes to the crop
	 * app, which writes its cropped bytes where the screen asks; they go up as the watch's photo, kept by
	 * the server and on the phone.
	 */
	protected void pickCropAndUpload(Activity screen) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
		File picture = new File(context.getCacheDir(), "picture.jpg");
		Files.write(picture.toPath(), "a picture".getBytes());
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the phone's gallery
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				// Every query gets one row: the picture's path, in the first column asked for.
				cursor.addRow(new Object[] { picture.getPath() });
				return cursor;
			}
			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.image_source_lib).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pick returns a media uri, which the gallery provider above resolves to the picture
		// file.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		// The crop app is asked to crop that same file.
		assertEquals(Uri.fromFile(picture), crop.getData());
		byte[] cropped = "the cropped picture".getBytes();
		// The crop app's result is written where EXTRA_OUTPUT points.
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		// Done once the server has a photo url and the phone's record holds the same one.
		waitFor(() -> !watch().hdUrl.isEmpty()
				&& watch().hdUrl.equals(PupilInfoDaoImpl.getInstance().getCurrPupil().getHdUrl()));
		String url = watch().hdUrl;
		// The server keeps uploaded files by the last path segment of their url.
		assertArrayEquals(cropped, server.files.get(url.substring(url.lastIndexOf('/') + 1)));
	}

	/** The value of a screen's private field. */
	protected static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The texts a view shows, its children's included, one after another. */
	protected static String textOf(View view) {
		if (view instanceof TextView) {
			// The trailing space keeps the texts of neighbouring views apart.
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		// Views that are neither text views nor groups add nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(textOf(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** The app's singletons start afresh with each test's new application, before it creates its receivers. */
	static void renewSingletons() throws Exception {
		for (String name : SINGLETONS) {
			renew(Class.forName(name));
		}
		// The loaded configs belong to the previous test's login.
		GalbsAllData.setAppConfigNull();
		GalbsAllData.setHdConfigNull();
		Field dialog = LoadingDialog.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		// The static loading dialog belongs to an activity of the previous application.
		dialog.set(null, null);
	}

	/**
	 * Each singleton of the class starts afresh: a plain singleton field is emptied; a final one keeps
	 * its object (the JIT may have folded the reference) and takes the fields of a new instance.
	 */
	private static void renew(Class<?> type) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			// Only static fields of the class's own type count as its singleton.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
				field.setAccessible(true);
				if (!Modifier.isFinal(field.getModifiers())) {
					field.set(null, null);
					continue;
				}
				// A final singleton needs a no-argument constructor; without one this throws
				// NoSuchMethodException.
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object fresh = constructor.newInstance();
				for (Field state : type.getDeclaredFields()) {
					if (!Modifier.isStatic(state.getModifiers())) {
						state.setAccessible(true);
						// Copies every instance field, final ones included, from the new object
						// into the one that is kept.
						state.set(field.get(null), state.get(fresh));
					}
				}
			}
		}
	}
}
