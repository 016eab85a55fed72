package com.quamevia.commons.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** How the app was built. */
public class AppConfig {
	private static AppConfig instance;
	private boolean debug;

	private AppConfig(Context context) {
		// Fixed by the first context passed; the flag comes from the build.
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	/** Whether the app is a debuggable build. */
	public boolean isDebug() {
		return debug;
	}
}
