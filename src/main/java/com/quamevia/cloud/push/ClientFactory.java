/*
 * Creates PushClient instances whose socket events go to the given Handler; PushTask gets a new
 * one for each connection attempt.
 */
package com.quamevia.cloud.push;

import android.os.Handler;

import java.net.URI;

public final class ClientFactory {
	private ClientFactory() {}

	public static ClientFactory create() {
		return new ClientFactory();
	}
	
	PushClient newClient(URI serverUri, Handler handler) {
		return new PushClient(serverUri, handler);
	}
	
}
