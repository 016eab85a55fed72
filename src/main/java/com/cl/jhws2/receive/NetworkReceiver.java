/*
 * Handles connectivity-change broadcasts and ignores every other action. It starts the
 * StartNetwork service whenever the mobile or the Wi-Fi network is connected.
 */
package com.cl.jhws2.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.quamevia.cloud.push.StartNetwork;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Message message = Message.obtain();
			// A network type counts as down when its NetworkInfo is null or not connected. For
			// example, connected Wi-Fi with no mobile info takes the else branch and starts the
			// service.
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				message.what = 1; // 未连接网络
				
			} else {
				message.what = 2; // 已连接网络
				context.startService(new Intent(context, StartNetwork.class));
			}

		}
	}

}
