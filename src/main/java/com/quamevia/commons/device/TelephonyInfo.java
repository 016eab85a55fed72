package com.quamevia.commons.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM card of this phone. */
public class TelephonyInfo {

	/** The SIM's subscriber id (IMSI); null when there is no SIM or the app may not read it. */
	public static String getImsi(Context context) {
		try {
			// Reading the subscriber id needs the phone-state permission; without it a
			// SecurityException is thrown.
			return manager(context).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static SimState getSimState2(Context context) {
		// Goes through SimState.of, so a code it does not list comes back as SIM_STATE_UNKNOWN.
		return SimState.of(manager(context).getSimState());
	}

	private static TelephonyManager manager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
