/*
 * Closes DialogUtils' current progress dialog when the delayed timeout runs, if the dialog is
 * still showing.
 */
package com.cl.jhws2.utils;

class ProgressDismissTask implements Runnable {
	@Override
	public void run() {
		if (DialogUtils.progressDialog != null && DialogUtils.progressDialog.isShowing()) {
			DialogUtils.progressDialog.dismiss();
		}
	}
}
