/*
 * Connection attempt run on PushManager's push thread. It takes the Wi-Fi lock, opens a PushClient
 * to the server URL from resources and, once the socket is open, sends an encoded ConnectMessage.
 * The reply arrives through PushHandler, so this task never sets connected itself.
 */
package com.quamevia.cloud.push;

import com.quamevia.cloud.CloudStrings;
import com.quamevia.commons.device.TelephonyInfo;
import com.quamevia.commons.device.ShellHelper;
import com.quamevia.cloud.message.connect.ConnectMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.NotYetConnectedException;
import java.util.TimerTask;

class PushTask extends TimerTask {
	PushClient client;
	final PushManager manager;

	PushTask(PushManager manager) {
		super();
		this.manager = manager;
	}

	private void connectAndSend() {
		boolean isOpen = false;
		if(this.manager.connected ){
			this.manager.stop();
		}	
		this.manager.acquireWifiLock();
		try {
			URI serverUri = new URI(this.manager.context.getString(CloudStrings.serverUrl));	
			client = ClientFactory.create().newClient(serverUri,
					this.manager.handler);
			try {
				// Blocks until the handshake finishes; a failed or interrupted attempt leaves
				// isOpen false, and nothing is sent.
				isOpen = client.connectBlocking();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			if (isOpen) {
				ShellHelper shellHelper = ShellHelper.getInstance(this.manager.context);
				int versionCode = shellHelper.getVersionCode();
				String appid = this.manager.context.getString(CloudStrings.appId);
				String usertoken = this.manager.context.getString(CloudStrings.userToken);
				String imei = TelephonyInfo.getImsi(this.manager.context);
				// The shell version code goes in the userId slot and the TelephonyInfo.getImsi
				// value in the channel slot.
				ConnectMessage connMsg = new ConnectMessage(versionCode, appid,usertoken, imei);
				byte[] buf = connMsg.encode().toByteArray();
				client.send(buf);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (NotYetConnectedException e1) {
			e1.printStackTrace();
		} catch (org.java_websocket.exceptions.WebsocketNotConnectedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		connectAndSend();
	}

}
