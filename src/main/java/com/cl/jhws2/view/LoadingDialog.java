package com.cl.jhws2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;

import com.cl.jhws2.effects.dialog.DialogEffect;
import com.cl.jhws2.effects.dialog.NiftyDialogBuilder;
import com.cl.jhws2.effects.dialog.TimeoutListener;

/**
 * 全局唯一的对话框：加载提示（可超时）、提示信息、确认框、自定义内容。Showing a new one closes the
 * open one. The dialogs cannot be cancelled with the back key: button listeners close them
 * through dismiss(), loading dialogs close on dismiss() or on their timeout. With two buttons the
 * first listener belongs to the sure button, the second to the cancel button.
 */
public class LoadingDialog {
	/**
	 * This is the one open dialog for the whole app. The static field holds its Context until
	 * dismiss().
	 */
	private static NiftyDialogBuilder dialog;
	/**
	 * Timeouts are posted to the main looper, so they run on the UI thread wherever show was
	 * called.
	 */
	private static final Handler timeoutHandler = new Handler(Looper.getMainLooper());

	private static NiftyDialogBuilder create(Context context, String title, DialogEffect effect) {
		// Closing first also cancels any pending timeout, so an old timer cannot close the new
		// dialog.
		dismiss();
		dialog = new NiftyDialogBuilder(context).withTitle(title).withEffect(effect);
		dialog.setCancelable(false);
		return dialog;
	}

	/** 加载提示，不超时 */
	public static void show(Context context, String message) {
		show(context, message, 0, null, DialogEffect.FADE_IN);
	}

	/** 加载提示：after ms milliseconds the dialog closes and listener.onTimeout() runs. */
	public static void show(Context context, String message, int ms, TimeoutListener listener) {
		show(context, message, ms, listener, DialogEffect.FADE_IN);
	}

	/** 加载提示：closes itself after ms milliseconds. */
	public static void show(Context context, String message, int ms, DialogEffect effect) {
		show(context, message, ms, null, effect);
	}

	private static void show(Context context, String message, int ms, final TimeoutListener listener, DialogEffect effect) {
		create(context, null, effect).withMessage(message).withProgress().show();
		// An ms of 0 or less means the dialog has no timeout.
		if (ms > 0) {
			timeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Any later show removes this callback, so the dialog closed here is always
					// the one this call opened.
					dismiss();
					if (listener != null) {
						listener.onTimeout();
					}
				}
			}, ms);
		}
	}

	/** 提示信息，一个按钮 */
	public static void show(Context context, String title, String message, OnClickListener sure) {
		create(context, title, DialogEffect.FADE_IN).withMessage(message).setButton1Click(sure).show();
	}

	public static void show(Context context, String title, int message, OnClickListener sure) {
		show(context, title, context.getString(message), sure);
	}

	/** 确认框 */
	public static void show(Context context, String title, int message, OnClickListener sure, OnClickListener cancel) {
		create(context, title, DialogEffect.FADE_IN).withMessage(context.getString(message))
				.setButton1Click(sure).setButton2Click(cancel).show();
	}

	/** 自定义内容，确定/取消 */
	public static void show(Context context, String title, View view, OnClickListener sure, OnClickListener cancel) {
		create(context, title, DialogEffect.FADE_IN).setCustomView(view).setButton1Click(sure).setButton2Click(cancel).show();
	}

	/** 自定义内容，一个按钮；the returned dialog lets the caller retitle it while it is open. */
	public static NiftyDialogBuilder show(Context context, String title, View view, OnClickListener sure) {
		create(context, title, DialogEffect.FADE_IN).setCustomView(view).setButton1Click(sure).show();
		// This is the static dialog just shown. After dismiss() the reference is stale.
		return dialog;
	}

	/** Replaces the text of the open dialog; does nothing when none is open. */
	public static void showMessage(String message) {
		if (dialog != null) {
			dialog.withMessage(message);
		}
	}

	public static void dismiss() {
		// A null token removes every pending timeout on this handler.
		timeoutHandler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
			// The field is cleared so that showMessage and a second dismiss do nothing until the
			// next show.
			dialog = null;
		}
	}
}
