/*
 * Shows a message over the lock screen and turns the screen on, then closes when its layout gets
 * two taps within one second. onTouch counts ACTION_DOWN events in pairs: the first records a
 * time, the second compares against it and always resets the count.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;

import com.cl.jhws2.R;

public class LockScreenNotification extends Activity implements OnTouchListener {

	private View lockLayout;
	private long firstTapTime, secondTapTime;
	private int tapCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added before setContentView so the window can appear over the keyguard and wake the
		// display.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.lock_screen_msg);

		lockLayout = findViewById(R.id.lock_screen_layout);
		lockLayout.setOnTouchListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			tapCount++;

			if (tapCount == 1) {

				firstTapTime = System.currentTimeMillis();
			} else if (tapCount == 2) {

				secondTapTime = System.currentTimeMillis();

				/** means that double tap has done, finish() this Activity */
				if (secondTapTime - firstTapTime < 1000) {
					finish();
				}

				tapCount = 0;
				firstTapTime = secondTapTime = 0;
			}
		}
		// Returning true consumes every event, so the layout keeps getting each touch.
		return true;
	}
}
