package com.cl.jhws2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 头像图片：拍照、从图库选取、裁剪、上传。The intents are started from the fragment when one is
 * given, else from the activity, with the request codes the screens' onActivityResult expect:
 * 1 camera, 2 gallery, 3 crop finished.
 */
public class ImageCropper {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;

	private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
		// When a fragment starts the intent, the result reaches the fragment's own
		// onActivityResult.
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/** 拍照，照片写到 output */
	public static void takePhoto(Activity activity, Fragment fragment, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to output, so the caller must keep that URI to read the photo back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		start(activity, fragment, intent, REQUEST_CAMERA);
	}

	/** 从图库选取；the result's data is a MediaStore image URI. */
	public static void pickFromGallery(Activity activity, Fragment fragment) {
		start(activity, fragment, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_GALLERY);
	}

	/** 裁剪 source 为 width x height 的 JPEG，写到 output */
	public static void crop(Activity activity, Fragment fragment, Uri source, Uri output, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// Aspect and output size are both width x height, so the crop keeps that ratio and is
		// scaled to exactly that size.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// The image comes back only through output, not as data in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		start(activity, fragment, intent, REQUEST_CROP);
	}

	/**
	 * 上传头像：multipart POST of the file at path as part "jpg" named sn.jpg. The URL already
	 * carries the request type and sn. The reply body goes to the handler as it came.
	 */
	public static void uploadImage(String sn, String url, String path, String requestType, Context context,
			HttpResponseHandler handler) {
		// The uploaded part is named sn + ".jpg" whatever the local file is called, for example sn
		// 123 gives 123.jpg.
		upload(url, new File(path), sn + ".jpg", handler);
	}

	/** 上传头像 under the file's own name. */
	public static void uploadImage(String url, String path, Context context, HttpResponseHandler handler) {
		File file = new File(path);
		upload(url, file, file.getName(), handler);
	}

	private static void upload(String url, File file, String fileName, final HttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		try {
			// A missing file is reported through the handler with status 0 and no headers or body,
			// and nothing is sent.
			params.put("jpg", file, null, fileName);
		} catch (FileNotFoundException e) {
			handler.onFailure(0, null, null, e);
			return;
		}
		// The status, headers and body pass to the caller's handler unchanged.
		HttpRequests.sendMultipart(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handler.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
