/*
 * A wrapper around ConnectivityManager. Each check reads the current state again when it is
 * called.
 */
package com.quamevia.commons.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state. */
public class NetworkStatus {
	private ConnectivityManager manager;

	public NetworkStatus(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isWifiConnected() {
		// getNetworkInfo returns null when the device has no network of this type, and that counts
		// as not connected.
		return isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
	}

	public boolean isMobileConnected() {
		return isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	public boolean isConnected() {
		return isConnected(manager.getActiveNetworkInfo());
	}

	/**
	 * Available means a connection is possible; it can be true while isConnected() is still false.
	 */
	public boolean isAvailable() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	private static boolean isConnected(NetworkInfo info) {
		return info != null && info.isConnected();
	}
}
