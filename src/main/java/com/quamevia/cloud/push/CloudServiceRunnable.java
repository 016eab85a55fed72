/*
 * Worker for CloudService's keep-alive check: it reschedules if connected, otherwise restarts
 * PushManager. In every case it then releases the shared wake lock and clears the service's
 * started flag.
 */
package com.quamevia.cloud.push;

class CloudServiceRunnable implements Runnable {
	final CloudService service;

	CloudServiceRunnable(CloudService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			PushManager pushClient = PushManager.getInstance();
			if (pushClient.isConnected()) {
				PushScheduler.getInstance().scheduleNext();
			} else {
				pushClient.restart();
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			if (CloudService.wakeLock != null) {
				if (CloudService.wakeLock.isHeld())
					CloudService.wakeLock.release();
				// Nulling the field makes the next acquireWakeLock create a fresh lock.
				CloudService.wakeLock = null;
			}
			service.started = false;
		}
	}
}
