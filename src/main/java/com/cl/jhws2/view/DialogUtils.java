package com.cl.jhws2.view;

import android.content.Context;
import android.view.View;

/**
 * 单按钮提示框：a click closes the dialog, then runs the listener.
 */
public class DialogUtils {
	public static void showDialog(Context context, String title, int message, final View.OnClickListener listener) {
		LoadingDialog.show(context, title, message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, so a listener that opens a new dialog keeps it open.
				LoadingDialog.dismiss();
				listener.onClick(v);
			}
		});
	}
}
