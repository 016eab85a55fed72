/*
 * Reports which list row was tapped, with its view, its text and its index.
 */
package com.cl.jhws2.utils;

import android.view.View;

public interface ItemClickCallback {
	void onItemSelected(View view, String arrStr, int position);
}
