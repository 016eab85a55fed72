package com.cl.jhws2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cl.jhws2.entity.GalbsAllData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import sun.misc.Unsafe;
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
	protected static final String WATCH = "13800000001", PASSWORD = "123456";
	protected static WatchServer server;
	private static final String[] SINGLETONS = { "com.cl.jhws2.utils.AppPreferences", "com.cl.jhws2.utils.AppLogger",
			"com.cl.jhws2.dao.impl.AlarmMsgDaoImpl", "com.cl.jhws2.dao.impl.MsgDaoImpl",
			"com.cl.jhws2.dao.impl.PupilInfoDaoImpl", "com.cl.jhws2.dao.impl.PushMsgDaoImpl",
			"com.cl.jhws2.dao.impl.RecordingDaoImpl", "com.cl.jhws2.receive.NotificationHelper",
			"com.cl.jhws2.receive.VoiceDownloader", "com.quamevia.cloud.push.PushManager",
			"com.quamevia.cloud.push.AlarmNotifier", "com.quamevia.cloud.push.PushScheduler",
			"com.quamevia.cloud.app.CloudApp" };

	protected Context context;

	@Before
	public void setUpApp() throws Exception {
		if (server == null) {
			server = new WatchServer(18080, 18081);
		}
		server.reset();
		context = RuntimeEnvironment.getApplication();
		for (String name : SINGLETONS) {
			try {
				renew(Class.forName(name));
			} catch (ClassNotFoundException notBuiltYet) {
			}
		}
		GalbsAllData.setAppConfigNull();
		GalbsAllData.setHdConfigNull();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number(MY_PHONE);
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive from the server. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Each singleton field of the class starts afresh: set to null, or to a new instance where it is final. */
	private static void renew(Class<?> type) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
				Object value = null;
				if (Modifier.isFinal(field.getModifiers())) {
					Constructor<?> constructor = type.getDeclaredConstructor();
					constructor.setAccessible(true);
					value = constructor.newInstance();
				}
				Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
				unsafeField.setAccessible(true);
				Unsafe unsafe = (Unsafe) unsafeField.get(null);
				unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
			}
		}
	}
}
