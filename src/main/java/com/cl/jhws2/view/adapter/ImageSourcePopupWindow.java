/*
 * Shows a full-width popup with camera, library and cancel buttons. Any button dismisses it.
 * Camera and library then report the choice to the handler given at construction as a message with
 * what 1 and arg1 1 for camera or 2 for library. The context must be an Activity, because its
 * layout inflater builds the content.
 */
package com.cl.jhws2.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cl.jhws2.R;

/**
 * 选择图片弹出框
 */
public class ImageSourcePopupWindow extends PopupWindow implements
		OnClickListener {

	private Context context;
	private Button cameraButton;
	private Button libraryButton;
	private Button cancelButton;
	private Handler handler;

	public ImageSourcePopupWindow(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		// A Context that is not an Activity throws ClassCastException here.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.image_source_pop_window, null);
		this.setContentView(view);
		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A background is required for a focusable PopupWindow to close on outside touches and the
		// back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.animation);
		this.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		cameraButton = (Button) view.findViewById(R.id.image_source_camera);
		cameraButton.setOnClickListener(this);
		libraryButton = (Button) view.findViewById(R.id.image_source_lib);
		libraryButton.setOnClickListener(this);
		cancelButton = (Button) view.findViewById(R.id.image_source_cancel);
		cancelButton.setOnClickListener(this);
	}

	public void showAboveAnchor(View parent, View anchor) {
		// Places the window at x 0, with y equal to the anchor's height minus the window's
		// configured height.
		this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getHeight()
				- this.getHeight());
	}

	@Override
	public void onClick(View v) {
		if (this.isShowing()) {
			this.dismiss();
		}
		// Cancel matches no case, so it only dismisses and sends nothing.
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.image_source_camera:
			msg.what = 1;
			msg.arg1 = 1;
			handler.sendMessage(msg);
			break;
		case R.id.image_source_lib:
			msg.what = 1;
			msg.arg1 = 2;
			handler.sendMessage(msg);
			break;
		}
	}
}
