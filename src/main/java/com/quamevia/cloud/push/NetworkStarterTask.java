/*
 * Retry loop for StartNetwork. After 5 s it makes up to 10 checks 6 s apart, starting PushManager
 * while disconnected and stopping the service once connected, for about 65 s at most. The finally
 * block frees the wake lock and clears started however the loop ends.
 */
package com.quamevia.cloud.push;

class NetworkStarterTask implements Runnable {
	final StartNetwork service;

	NetworkStarterTask(StartNetwork service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000);
			int count = 10;
			while (count-- > 0) {
				PushManager pushClient = PushManager.getInstance();
				if(pushClient != null){
					if (pushClient.isConnected()) {
						service.stopSelf();
						break;
					}
					pushClient.start();
				}	
				Thread.sleep(6000);
			}
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		} finally {
			if (StartNetwork.wakeLock != null) {
				if (StartNetwork.wakeLock.isHeld())
					StartNetwork.wakeLock.release();
				StartNetwork.wakeLock = null;
			}
			service.started = false;
		}
	}
}
