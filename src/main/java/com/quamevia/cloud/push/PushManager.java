/*
 * Singleton that owns the push connection. start launches a PushTask on a new thread, PushHandler
 * feeds socket events back, and handleMessage sets connected only after a successful CONNECT
 * reply. Other typed messages go to AlarmNotifier. A Wi-Fi lock is taken for each connection and
 * released by stop.
 */
package com.quamevia.cloud.push;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.quamevia.cloud.app.CloudApp;
import com.quamevia.cloud.entity.ConnectResp;
import com.quamevia.cloud.entity.PushEntity;
import com.quamevia.cloud.entity.PushEntity.CloudMsgType;
import com.quamevia.commons.device.GsonHelper;

public final class PushManager {
	private static PushManager instance;
	Context context;
	Handler handler;
	private Thread pushThread;
	private WifiManager.WifiLock wifiLock;
	private PushTask task;
	private AlarmNotifier notifier;
	/**
	 * True only between a CONNECT reply with respType 1 and opStatus 1 and the next stop or remote
	 * close.
	 */
	boolean connected;
	
	private PushManager() {
		context = CloudApp.getInstance().getContext();
		notifier = AlarmNotifier.getInstance(context);
		handler = new PushHandler(this);
		task = new PushTask(this);
	}

	static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}
	
	/**
	 * Parse or field failures are printed and the message is dropped; an unknown type number
	 * becomes UN_DEFINE and is ignored.
	 */
	final void handleMessage(String message) {
		try {
			PushEntity entity = GsonHelper.fromJson(message, PushEntity.class);
			CloudMsgType msgType = entity.getType();
			switch (msgType) {
			case CONNECT:
				ConnectResp connectResp = GsonHelper.fromJson(entity.getDetail(), ConnectResp.class);
				if (connectResp.getRespType() == 1
						&& connectResp.getOpStatus() == 1) {
					this.connected = true;
					PushScheduler.getInstance().scheduleNext();
				} else {
					this.connected = false;
				}
				break;
			case UN_DEFINE:
				break;
			default:
				notifier.scheduleAlarm(entity);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Releasing first keeps at most one lock held. When Wi-Fi is off, no lock is taken and the
	 * field keeps its old, released value.
	 */
	final void acquireWifiLock() {
		releaseWifiLock();
		WifiManager wifiMan = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
    	if (wifiMan.isWifiEnabled()) { // Take Wifi lock to prevent Wifi from going to sleep  
    		this.wifiLock  = wifiMan.createWifiLock(WifiManager.WIFI_MODE_FULL,"com.quamevia.cloud.net");
	        this.wifiLock.acquire();
    	}
	}
	
	private void releaseWifiLock(){
		if ((this.wifiLock != null) && (this.wifiLock.isHeld()))
        	this.wifiLock.release();
	}

	final void onDisconnected() {
		this.connected = false;
		PushScheduler.getInstance().scheduleReconnect();
	}

	/**
	 * Does nothing while connected; otherwise it tears down any old client before the new thread
	 * connects.
	 */
	public void start() {
		if (!this.connected) {
			stop();
			task = new PushTask(this);
			pushThread = new Thread(task);
			pushThread.setName("Push Thread");
			pushThread.start();
		}
	}

	/**
	 * Can be called repeatedly: with no task or client it only releases the lock and clears the
	 * fields. closeBlocking waits until the socket has closed.
	 */
	public void stop() {
		if (task != null) {
			if(task.client != null){
				try {
					task.client.closeBlocking();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				task.client = null;
			}
		} 
		releaseWifiLock();
		task = null;
		pushThread = null;
		wifiLock = null;
		connected = false;
	}

	public void restart() {
		try {
			stop();
		} catch (Exception ignore) {
		} finally {
			// start runs even if stop threw.
			start();
		}
	}
	
	public boolean isConnected(){
		return this.connected;
	}
}
