/*
 * Launches the LockScreenNotification activity five seconds after any broadcast arrives. The wait
 * runs on a new thread, so onReceive returns at once.
 */
package com.cl.jhws2.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cl.jhws2.view.activity.LockScreenNotification;

public class LockScreenReceiver extends BroadcastReceiver{

	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		new Thread(){
			@Override
			public void run() {
				try {
					// An interrupted wait skips the launch. FLAG_ACTIVITY_NEW_TASK is needed
					// because a receiver's context is not an activity.
					Thread.sleep(5000);
					Intent lockScreen = new Intent(context,LockScreenNotification.class); 
					lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					context.startActivity(lockScreen);      
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		

	}
}
