/*
 * Acts as both trigger and menu handler for picking an image. A click on any other view opens a
 * bottom popup with camera and gallery entries, and those entries call back into this same
 * onClick. Either entry checks that external storage is mounted, creates a galbs folder and builds
 * timestamped photo and temp URIs. The camera entry passes photoUri to ImageCropper.takePhoto, and
 * the gallery entry calls ImageCropper.pickFromGallery.
 */
package com.cl.jhws2.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImagePickerClickListener implements View.OnClickListener {
	
	private GeneralPopupWindow popupWindow;
	protected Activity activity;
	private ImageLoader listener;
	private int[] itemIds;
	private Uri photoUri = Uri.parse("");
	private Uri tempUri;

	/**
	 * Leaves popupWindow null, and onClick dereferences it, so instances built here must not
	 * receive clicks.
	 */
	public ImagePickerClickListener() {
	}

	public ImagePickerClickListener(Context ctx, ImageLoader listener) {
		// ctx must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) ctx;
		this.listener = listener;

		itemIds = new int[] { R.string.image_source_camera,
				R.string.image_source_lib };

		popupWindow = new GeneralPopupWindow(activity, this, itemIds);
	}

	@Override
	public void onClick(View view) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch (view.getId()) {
		case R.id.pop_window_item1:
		case R.id.pop_window_item2: {
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils.showTextWithDuration(activity,
						"没有sd卡，请插入sd卡！", Toast.LENGTH_SHORT);
				return;
			}

			String photoPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File parentFile = new File(photoPath + "/galbs/");
			// If the folder can't be created, the click ends silently without any message.
			if (!parentFile.exists())
				if (!parentFile.mkdirs())
					return;

			String fileName = System.currentTimeMillis() + ".jpg";

			this.photoUri = Uri.fromFile(new File(parentFile.getAbsolutePath()
					+ "/" + fileName));
			this.tempUri = Uri.fromFile(new File(parentFile.getAbsolutePath()
					+ "/temp_" + fileName));

			if (view.getId() == R.id.pop_window_item1) {
				ImageCropper.takePhoto(activity, null, photoUri);
			} else if (view.getId() == R.id.pop_window_item2) {
				ImageCropper.pickFromGallery(activity, null);
			}
		}
			break;
		case R.id.pop_window_item_cancel:
			break;
		default:
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		}
	}
}
