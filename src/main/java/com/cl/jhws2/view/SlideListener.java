package com.cl.jhws2.view;

import android.view.View;

/**
 * State of a SlideView row: 0 closed, 1 touched, 2 slid open.
 */
public interface SlideListener {
	void onSlideStateChanged(View view, int state);
}
