/*
 * Handles the server reply to the second step of an avatar upload. On success it restores the
 * masked bytes and parses a CommonUploadResponseInfo. State 1 writes the returned avatar URL onto
 * the current pupil, persists it through pupilDao and posts what=4 to the fragment's static
 * handler when that handler exists. Any other state shows that state as an error.
 */
package com.cl.jhws2.view.activity;

import android.os.Message;
import android.util.Log;

import com.cl.jhws2.entity.CommonUploadResponseInfo;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.HttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

// 图像上传成功后的处理
class PupilSettingsFragment$12$1 implements HttpResponseHandler {
	final PupilSettingsFragment$12 responseHandler;

	PupilSettingsFragment$12$1(PupilSettingsFragment$12 responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		bytes = DataMasker.maskData(bytes);
		String response = new String(bytes);
		Log.i("Accounts", response);
		try {
			CommonUploadResponseInfo res = GsonHelper.fromJson(response,
			        CommonUploadResponseInfo.class);
			int state = res.getState();
			if (state == 1) {
				responseHandler.fragment.pupilDao.getCurrPupil().setHdUrl(res.getAvatorUrl());
				responseHandler.fragment.pupilDao.modifyPupil(responseHandler.fragment.pupilDao.getCurrPupil());
				// 在此刷新头像
				if (PupilSettingsFragment.handler != null) {
					Message msg = new Message();
					msg.what = 4;
					PupilSettingsFragment.handler.sendMessage(msg);
				}
			} else {
				ErrorMessageHelper.showError(responseHandler.fragment.context, "Accounts", state);
			}
		} catch (Exception e) {
			// Parse or update exceptions, such as a null parsed response, reuse the failure path,
			// so they end with the same generic -555 error.
			onFailure(statusCode, headers, bytes, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes,
	        Throwable throwable) {
		ErrorMessageHelper.showError(responseHandler.fragment.context, "Accounts", -555);
	}
}
