/*
 * Handles a row tap in the list dialog from DialogUtils.showListDialog. It closes the dialog, then
 * passes the tapped view, the matching string from arr and the position to the callback.
 */
package com.cl.jhws2.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final String[] arr;
	private final ItemClickCallback callback;
	private final Dialog dialog;

	ListItemClickListener(Dialog dialog, ItemClickCallback callback, String[] arr) {
		this.dialog = dialog;
		this.callback = callback;
		this.arr = arr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		callback.onItemSelected(view, arr[position], position);
	}
}
