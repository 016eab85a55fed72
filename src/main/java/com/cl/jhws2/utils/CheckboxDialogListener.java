/*
 * Receives a dialog's confirm or cancel choice together with its checkbox state.
 */
package com.cl.jhws2.utils;

public interface CheckboxDialogListener {
	void onSure(boolean isChecked);
	void onCancel(boolean isChecked);
}
