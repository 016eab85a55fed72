/*
 * Callback pair that AlertDialogFragment invokes when its positive or negative button is clicked.
 */
package com.cl.jhws2.dialogs;

public interface DialogActionListener {
	public void onPositiveClick();
	public void onNegativeClick();
}
