/*
 * Background service that dispatches on the start intent's flags. Flag 4097 with the
 * start-listener action starts PushManager, and flag 4098 runs a keep-alive check. The check
 * reschedules through PushScheduler when already connected or offline. Otherwise it takes a wake
 * lock and restarts the connection on a worker thread that frees the lock.
 */
package com.quamevia.cloud.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;

import com.quamevia.cloud.app.CloudApp;

public class CloudService extends Service {
	/**
	 * Set while a keep-alive check is running, so overlapping start commands are ignored;
	 * CloudServiceRunnable clears it when its thread ends.
	 */
	boolean started = false;
	static volatile PowerManager.WakeLock wakeLock;
	PushManager pushManager = null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// When create cloud service.
		CloudApp.init(this);
		this.pushManager = PushManager.getInstance();	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int cmdMode = intent.getFlags();
			switch(cmdMode){
			case 4097: // start the push listener
				handleStartIntent(intent);
				break;
			case 4098: // check the connection and reconnect if needed
				startPush();
				break;
				
			}
		}
		// With START_STICKY the system may recreate the service and pass a null intent, which the
		// check above skips.
		return START_STICKY;
	}
	
	private void handleStartIntent(Intent intent){
		if (intent != null) {
			String action = intent.getAction();
			if ("com.quamevia.cloud.push.START_PUSH_LISTENER_ACTION".equals(action)) {
				if (pushManager == null) {
					pushManager = PushManager.getInstance();
				}
				pushManager.start();
			} 
		}
	}
	
	private void startPush() {
		if (!started) {
			started = true;
			try {
				if (PushManager.getInstance().isConnected()) {
					PushScheduler.getInstance().scheduleNext();
					started = false;
				} else {
					if (!isNetworkAvailable()) {							
						// 无网络的情况，不保活
						PushScheduler.getInstance().scheduleNext();
						started = false;
					} else {
						// 有网络则控制重新连接
						acquireWakeLock();
						new Thread(new CloudServiceRunnable(this)).start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
				// Resetting here after a failure keeps later keep-alive commands from being
				// ignored forever.
				started = false;
			}
		}
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    return (info != null && info.isConnectedOrConnecting());
	}
	
	/**
	 * The lock is reference counted but acquired only when not held, so this path holds it at most
	 * once; the worker releases it and nulls the field.
	 */
	synchronized void acquireWakeLock() {
		if (wakeLock != null) {
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		} else {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock  = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,CloudService.class.getName());
			wakeLock.setReferenceCounted(true);
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		}
	}
}
