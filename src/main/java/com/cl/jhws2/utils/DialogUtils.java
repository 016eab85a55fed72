/*
 * Builds the app's modal dialogs: a spinner progress dialog that closes itself after a timeout, a
 * one-button notice, a list picker and two update prompts. The four non-progress builders inflate
 * a layout, fill its text views, show an AlertDialog, install the inflated view as the window
 * content and set the window width to 80% of the display width. Their buttons and list rows are
 * wired to small listener classes that dismiss the dialog before calling the caller's callback.
 * The progress dialog state lives in static fields that ProgressDismissTask reads when the timeout
 * fires.
 */
package com.cl.jhws2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.view.adapter.StringListAdapter;

/**
 * Only one progress dialog is tracked at a time; showing a new one closes the old one and replaces
 * the static reference.
 */
public class DialogUtils {
	/**
	 * Package-private so that ProgressDismissTask can check this dialog and dismiss it.
	 */
	static ProgressDialog progressDialog;
	/**
	 * A new handler and a new dismissTask are created on every showProgressDialog call.
	 */
	private static Handler handler;
	private static Runnable pendingTask;
	private static Runnable dismissTask;

	/**
	 * Before any dialog has been shown, both fields are null and this does nothing. Otherwise it
	 * closes the dialog and cancels the pending timeout, so the task does not fire later.
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null && handler != null) {
			progressDialog.dismiss();
			handler.removeCallbacks(dismissTask);
		}
	}
	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one, normally the UI thread. It closes any earlier progress dialog before replacing the
	 * static reference.
	 */
	public static void showProgressDialog(Context context, int timeout) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
		progressDialog.show();
		// The content view is set after show() because the dialog installs its own layout when it
		// is first shown, and that would replace a view set earlier.
		progressDialog.setContentView(R.layout.progress_dialog);
		handler = new Handler();
		dismissTask = new ProgressDismissTask();
		// 超时（秒）后自动关闭
		handler.postDelayed(dismissTask, timeout * 1000);
	}
	
	/**
	 * The layout and the dialog use context1. The context parameter is only used to read the
	 * display size and is cast to Activity, so it must be one. The dialog is shown only while
	 * context1 is not finishing, and there is no cancel path: only the button closes it.
	 */
	public static void showSureDialog(Context context,String title, String content, Activity context1, SureListener callback) {
		LinearLayout linearLayout = 
				(LinearLayout) LayoutInflater.from(context1).inflate(R.layout.sure_dialog, null);
		TextView titleText = (TextView) linearLayout.findViewById(R.id.title_text);
		TextView contentText = (TextView) linearLayout.findViewById(R.id.content_text);
		TextView sureButton  = (TextView) linearLayout.findViewById(R.id.sure_button);
		
		titleText.setText(title);
		contentText.setText(content);
		
		final Dialog dialog = new AlertDialog.Builder(context1).create();
		dialog.setCancelable(false); 
		dialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失 
		if (!context1.isFinishing()) {
			dialog.show();
		}
		
		// As with the progress dialog, the content view is replaced after show().
		dialog.getWindow().setContentView(linearLayout);
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
			// The width is 80% of the display, so a display 1080 pixels wide gives a dialog 864
			// pixels wide.
			params.width = (int) (width * 0.8);// 设置宽度 
		dialog.getWindow().setAttributes(params);
		sureButton.setOnClickListener(new SureClickListener(dialog, callback));
	}
	
	/**
	 * context must be an Activity because of the cast below. cancelable controls both the back key
	 * and taps outside the dialog.
	 */
	public static void showListDialog(Context context,	String[] arr, boolean cancelable, ItemClickCallback callback) {
		LinearLayout linearLayout = 
				(LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		ListView listView = (ListView) linearLayout.findViewById(R.id.activity_common_dialog_list);
		StringListAdapter adapter = new StringListAdapter(context, arr);
		listView.setAdapter(adapter);
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(cancelable); 
		dialog.setCanceledOnTouchOutside(cancelable);// 设置点击进度对话框外的区域对话框是否消失 
		dialog.show();
		
		dialog.getWindow().setContentView(linearLayout);
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
			params.width = (int) (width * 0.8);// 设置宽度 
		dialog.getWindow().setAttributes(params);
		// The listener keeps arr so the callback receives the tapped string; tapping row 2 yields
		// arr[2] and position 2.
		listView.setOnItemClickListener(new ListItemClickListener(dialog, callback, arr));
	}
	
	/**
	 * The dialog cannot be closed with the back key or an outside tap. Each of the two buttons
	 * dismisses it and then calls onSure or onCancel on callback. context must be an Activity.
	 */
	public static void showUpdateDialog(String title, String content, String info, Context context, UpdateDialogListener callback) {
		LinearLayout linearLayout = 
				(LinearLayout) LayoutInflater.from(context).inflate(R.layout.update_info_dialog, null);
		TextView titleText = (TextView) linearLayout.findViewById(R.id.title_text);
		TextView contentText = (TextView) linearLayout.findViewById(R.id.content_text);
		TextView infoText = (TextView) linearLayout.findViewById(R.id.update_info_text);
		TextView sureButton  = (TextView) linearLayout.findViewById(R.id.sure_button);
		TextView cancelButton = (TextView) linearLayout.findViewById(R.id.cancel_button);
		
		titleText.setText(title);
		contentText.setText(content);
		infoText.setText(info);
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false); 
		dialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失 
		dialog.show();
		
		dialog.getWindow().setContentView(linearLayout);
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
			params.width = (int) (width * 0.8);// 设置宽度 
		dialog.getWindow().setAttributes(params);
		sureButton.setOnClickListener(new UpdateSureClickListener(dialog, callback));
		cancelButton.setOnClickListener(new UpdateCancelClickListener(dialog, callback));
	}
	
	/**
	 * Works like showUpdateDialog, plus a checkbox. The same CheckBox is passed to both listeners,
	 * so each one reads its state at the moment of the click.
	 */
	public static void showUpdateCheckboxDialog(String title, String content, String checkbox, String info, Context context, CheckboxDialogListener callback) {
		LinearLayout linearLayout = 
				(LinearLayout) LayoutInflater.from(context).inflate(R.layout.update_info_checkbox_dialog, null);
		TextView titleText = (TextView) linearLayout.findViewById(R.id.title_text);
		TextView contentText = (TextView) linearLayout.findViewById(R.id.content_text);
		TextView checkboxText = (TextView) linearLayout.findViewById(R.id.checkbox_text);
		TextView infoText = (TextView) linearLayout.findViewById(R.id.update_info_text);
		CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkbox);
		TextView sureButton  = (TextView) linearLayout.findViewById(R.id.sure_button);
		TextView cancelButton = (TextView) linearLayout.findViewById(R.id.cancel_button);
		
		titleText.setText(title);
		contentText.setText(content);
		checkboxText.setText(checkbox);
		infoText.setText(info);
		
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false); 
		dialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失 
		dialog.show();
		
		dialog.getWindow().setContentView(linearLayout);
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
			params.width = (int) (width * 0.8);// 设置宽度 
		dialog.getWindow().setAttributes(params);
		sureButton.setOnClickListener(new CheckSureClickListener(dialog, callback, checkBox));
		cancelButton.setOnClickListener(new CheckCancelClickListener(dialog, callback, checkBox));
	}
}
