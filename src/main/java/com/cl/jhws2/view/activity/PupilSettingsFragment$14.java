/*
 * Runs the settings fragment's UI requests by message code. what=1 prepares a galbs folder on
 * external storage and sets cameraUri and cropUri from channelId. It then starts the camera for
 * arg1 1 or the gallery for arg1 2. what=4 refreshes the pupil list, and what=5 first makes the
 * selected pupil current when it has a phone. what=6 shows the nickname carried in obj when both
 * it and the text view exist.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cl.jhws2.utils.DialogUtils;
import com.cl.jhws2.utils.ImageCropper;

import java.io.File;

// 处理用户操作的回调
class PupilSettingsFragment$14 extends Handler {
	final PupilSettingsFragment fragment;

	PupilSettingsFragment$14(PupilSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 跳转到照相机
			case 1: {
				String sdString = Environment.MEDIA_MOUNTED;// 检查是否有sd卡
				String state = Environment.getExternalStorageState();
				// Without mounted external storage a notice is shown, and the break leaves
				// cameraUri and cropUri unchanged.
				if (!sdString.equals(state)) {
					DialogUtils.showSureDialog(fragment.context, "获取图片",
					        "没有sd卡，请插入sd卡！", (Activity) fragment.context,
					        new PupilSettingsFragment$14$1(this));
					break;
				}
				String sdcard = Environment.getExternalStorageDirectory()
				        .getAbsolutePath();
				Log.i("Accounts", sdcard);
				File file = new File(sdcard + "/galbs/");
				if (!file.exists()) {
					// If the folder is missing and cannot be created, the request ends here with
					// only a log line.
					if (!file.mkdirs()) {
						Log.i("Accounts", "创建目录失败！");
						break;
					}
				}
				String imageFile = fragment.channelId + ".jpg";
				Log.i("Accounts", "imageFile:" + imageFile);
				// Example: channelId 42 gives galbs/42.jpg as cameraUri and galbs/temp_42.jpg as
				// cropUri.
				fragment.cameraUri = Uri.fromFile(new File(file.getAbsolutePath() + "/"
				        + imageFile));
				fragment.cropUri = Uri.fromFile(new File(file.getAbsolutePath()
				        + "/temp_" + imageFile));
				Log.i("Accounts", "imageUri:" + fragment.cameraUri.toString()
				        + "\n imageUriTemp:" + fragment.cropUri);// 打印调试信息
				// Any arg1 other than 1 or 2 still sets both URIs but starts nothing.
				if (msg.arg1 == 1) {// 相机拍照
					ImageCropper.takePhoto(null, fragment.self, fragment.cameraUri);
				} else if (msg.arg1 == 2) {// 相册图片
					ImageCropper.pickFromGallery(null, fragment.self);
				}
			}
				break;
			case 4:
				fragment.refreshPupilList();
				break;
			case 5:
				if (fragment.pupil != null
				        && !TextUtils.isEmpty(fragment.pupil.getPhone())) {
					fragment.pupilDao.setCurrPupil(fragment.pupil);
				}
				fragment.refreshPupilList();
				break;
			// 刷新昵称
			case 6:
				String nickname = (String) msg.obj;
				if (nickname != null) {
					if (fragment.nicknameText != null)
						fragment.nicknameText.setText(nickname);
				}
				break;
			default:
				break;
		}
	}
}
