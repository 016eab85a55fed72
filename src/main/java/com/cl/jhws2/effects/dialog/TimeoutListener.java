package com.cl.jhws2.effects.dialog;

/**
 * Called when a loading dialog shown with a timeout is still open after that time; the dialog is
 * already closed when this runs.
 */
public interface TimeoutListener {
	/**
	 * The dialog is already dismissed, so implementations don't need to close it.
	 */
	void onTimeout();
}
