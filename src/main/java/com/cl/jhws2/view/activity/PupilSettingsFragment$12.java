/*
 * Handles the reply to the first avatar upload request and dismisses the progress dialog on both
 * success and failure. On state 1 it takes the returned sn, clears the fragment's cached
 * avatarPath and passes the file named by avatarFileName to ImageCropper.uploadImage, whose reply
 * goes to PupilSettingsFragment$12$1. Other states show an error, and an empty body does nothing.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;
import android.util.Log;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.UploadHeadImgResponse;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.DialogUtils;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.ImageCropper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

// 图像上传的响应处理
class PupilSettingsFragment$12 extends AsyncHttpResponseHandler {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$12(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 上传图像失败后的处理
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes,
	        Throwable throwable) {
		DialogUtils.dismissProgressDialog();
		ErrorMessageHelper.showError(fragment.context, "Accounts", -555);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		bytes=DataMasker.maskData(bytes);//恢复数据
		DialogUtils.dismissProgressDialog();
		try {
			String result = new String(bytes, "UTF-8");
			Log.i("Accounts", result);
			if (!TextUtils.isEmpty(result)) {
				UploadHeadImgResponse res = GsonHelper.fromJson(result,
				        UploadHeadImgResponse.class);
				int state = res.getState();
				if (state == 1) {
					Log.i("Accounts", fragment.avatarFileName);
					String sn = res.getSn();
					// Example: if the url_photo_upload string is U and sn is abc, the second
					// request goes to U?RequestType=10601&sn=abc.
					String headImgUrl = fragment.getString(R.string.url_photo_upload)
					        + "?RequestType=10601&sn=" + sn;
					// 图像上传后清除图像缓存
					fragment.avatarPath = null;
					ImageCropper.uploadImage(sn, headImgUrl, fragment.avatarFileName,
					        String.valueOf(CommandCode.AVATORICO), fragment.context,
					        new PupilSettingsFragment$12$1(this));
				} else {
					ErrorMessageHelper.showError(fragment.context, "Accounts", state);
				}
			}
		} catch (Exception e) {
			// Exceptions in this path are only printed and no error dialog is shown, unlike the
			// nested handler, which routes them to onFailure.
			e.printStackTrace();
		}
	}
}
