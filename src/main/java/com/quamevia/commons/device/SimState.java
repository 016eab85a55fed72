/*
 * Maps the integer SIM states of TelephonyManager onto enum constants, each constant holding the
 * platform code it stands for; `of` turns a code read from the platform back into a constant.
 */
package com.quamevia.commons.device;

import android.telephony.TelephonyManager;

/** The SIM card states of TelephonyManager. */
public enum SimState {
	SIM_STATE_UNKNOWN(TelephonyManager.SIM_STATE_UNKNOWN),
	SIM_STATE_ABSENT(TelephonyManager.SIM_STATE_ABSENT),
	SIM_STATE_PIN_REQUIRED(TelephonyManager.SIM_STATE_PIN_REQUIRED),
	SIM_STATE_PUK_REQUIRED(TelephonyManager.SIM_STATE_PUK_REQUIRED),
	SIM_STATE_NETWORK_LOCKED(TelephonyManager.SIM_STATE_NETWORK_LOCKED),
	SIM_STATE_READY(TelephonyManager.SIM_STATE_READY),
	SIM_STATE_NOT_READY(TelephonyManager.SIM_STATE_NOT_READY),
	SIM_STATE_PERM_DISABLED(TelephonyManager.SIM_STATE_PERM_DISABLED),
	SIM_STATE_CARD_IO_ERROR(TelephonyManager.SIM_STATE_CARD_IO_ERROR),
	SIM_STATE_CARD_RESTRICTED(TelephonyManager.SIM_STATE_CARD_RESTRICTED);

	/**
	 * The TelephonyManager code this constant matches; `of` compares against it.
	 */
	private final int state;

	SimState(int state) {
		this.state = state;
	}

	/**
	 * Scans `values()` in declaration order and returns the first constant whose code equals the
	 * argument; the scan is linear, which is cheap for ten constants.
	 */
	static SimState of(int state) {
		for (SimState s : values()) {
			if (s.state == state) {
				return s;
			}
		}
		// Any code that no constant lists falls back here rather than giving null, so callers
		// always get a constant.
		return SIM_STATE_UNKNOWN;
	}
}
