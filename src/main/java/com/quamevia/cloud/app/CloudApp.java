/*
 * A process-wide holder for the application context, set once by init and then read by the push
 * code.
 */
package com.quamevia.cloud.app;

import android.content.Context;

/** Holds the context the push library works with. */
public final class CloudApp {
	private static CloudApp instance;
	private final Context context;

	private CloudApp(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call has any effect, and it keeps the application context instead of the
	 * caller's.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CloudApp(context.getApplicationContext());
		}
	}

	/**
	 * Returns null until init has run, so schedule() would fail before that.
	 */
	public static CloudApp getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}
}
