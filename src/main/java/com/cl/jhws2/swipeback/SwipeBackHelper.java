package com.cl.jhws2.swipeback;

import android.app.Activity;
import android.view.View;

/**
 * Gives an activity the swipe-back gesture: onActivityCreate() in onCreate, onPostCreate() in
 * onPostCreate, once the content view is set.
 */
public class SwipeBackHelper {
	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		// This must run after onActivityCreate, or swipeBackLayout is null. It must also run after
		// setContentView, so the decor already holds the content.
		swipeBackLayout.attachToActivity();
	}

	public View findViewById(int id) {
		// Content views are found here only after onPostCreate has moved them into the layout.
		return swipeBackLayout.findViewById(id);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
