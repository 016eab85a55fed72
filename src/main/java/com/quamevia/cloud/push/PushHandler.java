/*
 * Runs on the looper of the thread where PushManager was built and routes PushClient's message
 * codes. Text goes to handleMessage, errors and local closes stop the manager, and a remote close
 * calls onDisconnected to schedule a reconnect.
 */
package com.quamevia.cloud.push;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PushHandler extends Handler {
	/**
	 * Weak reference, so this handler alone does not keep the manager alive.
	 */
	WeakReference<PushManager> managerRef;

	public PushHandler(PushManager manager) {
		managerRef = new WeakReference<PushManager>(manager);
	}

	@Override
	public void dispatchMessage(Message msg) {
		PushManager manager = managerRef.get();
		switch (msg.what) {
		case 4: // text message
			manager.handleMessage((String) msg.obj);
			break;
		case 2: // connection opened
			System.out.println("连接建立！！！");
			break;
		case 3: // exception
			((Exception) msg.obj).printStackTrace();
			manager.stop();
			break;
		case 0: // closed by the remote side
			System.out.println(msg.obj);
			manager.onDisconnected();
			break;
		case 1: // closed locally
			System.out.println(msg.obj);
			manager.stop();
			break;
		}

	}
}
