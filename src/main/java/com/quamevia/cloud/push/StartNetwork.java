/*
 * Service whose start command takes a partial wake lock and runs a single NetworkStarterTask retry
 * thread; that task stops the service once connected and frees the lock.
 */
package com.quamevia.cloud.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public final class StartNetwork extends Service {

	static volatile PowerManager.WakeLock wakeLock;
	/**
	 * Keeps repeated start commands from launching a second retry thread until the task's finally
	 * block resets it.
	 */
	boolean started = false;
	
	/**
	 * Reference counted, but acquired only when not held, so the task's single release frees it.
	 */
	static synchronized void acquireWakeLock(Context context) {
		if (wakeLock != null) {
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		} else {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock  = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,StartNetwork.class.getName());
			wakeLock.setReferenceCounted(true);
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (!started) {
			started = true;
			acquireWakeLock(this);
			new Thread(new NetworkStarterTask(this)).start();
		}
		return START_STICKY;
	}
}
