/*
 * Receives the confirmation when a one-button dialog's button is tapped.
 */
package com.cl.jhws2.utils;

public interface SureListener {
	void onSure();
}
