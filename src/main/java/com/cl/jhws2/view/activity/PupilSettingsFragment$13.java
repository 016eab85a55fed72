/*
 * Handles the login reply when the user switches accounts. On state 1 it marks the session logged
 * in and saves the phone, password and email. It then upserts the pupil by phone number, keeping
 * the old id and track flag when a record exists, and makes that pupil current. After that it
 * refreshes the list, resets the last position, notifies HandlerHolder, clears both configs and
 * relaunches Main. Other states show the error and log out with mode 1, and failures or exceptions
 * show -555.
 */
package com.cl.jhws2.view.activity;

import android.os.Message;
import android.text.TextUtils;

import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.LoginResponseInfo;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;

import java.util.Date;

import org.apache.http.Header;

// 切换用户时的登录响应
class PupilSettingsFragment$13 extends AsyncHttpResponseHandler {
	final PupilSettingsFragment fragment;

    /**
     * Phone and password are captured here because the success path stores both in sharedPrefs and
     * in the pupil record; the reply is not read for the password.
     */
    PupilSettingsFragment$13(PupilSettingsFragment fragment,
            String phone, String password) {
		this.fragment = fragment;
		this.phone = phone;
		this.password = password;
	}

	private final String phone;
	private final String password;

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes,
	        Throwable throwable) {
		LoadingDialog.dismiss();
		ErrorMessageHelper.showError(fragment.context, "Accounts", -555);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		try {
			bytes=DataMasker.maskData(bytes);//恢复数据
			String result = new String(bytes, "UTF-8");
			LoadingDialog.dismiss();
			if (!TextUtils.isEmpty(result)) {
				LoginResponseInfo res = GsonHelper.fromJson(result,
				        LoginResponseInfo.class);
				int state = res.getState();
				if (state == 1) {
					fragment.sharedPrefs.setLogin(true).commit();
					fragment.sharedPrefs.setUserName(phone).setPassword(password)
					        .setEmail(res.getEmail()).commit();
					// Only an online value of exactly 1 maps to true; 0 or any other value maps to
					// false.
					boolean isOnline = (res.getOnline() == 1) ? true : false;
					PupilInfo pupil = new PupilInfo(res.getPhone(),
					        res.getNickName(), res.getHdUrl(), res.getEmail(),
					        true, isOnline, password, false);

					PupilInfo old = fragment.pupilDao.findPupilByPhoneNum(res.getPhone());
					if (old != null) {
						PupilInfo newPupil = new PupilInfo(old.getId(),
						        res.getPhone(), res.getNickName(),
						        res.getHdUrl(), res.getEmail(), true, isOnline,
						        password, old.getIsTrack());
						fragment.pupilDao.modifyPupil(newPupil);
						fragment.pupilDao.setCurrPupil(newPupil);
					} else {
						fragment.pupilDao.addPupil(pupil);
						fragment.pupilDao.setCurrPupil(pupil);
					}
					fragment.refreshPupilList();
					// A track with 0.0 coordinates, an empty text field and the epoch date
					// replaces the previous account's saved last position.
					Track t = new Track(null, 0.0, 0.0, "", new Date(0));
					fragment.sharedPrefs.saveLastPosition(t).commit();
					if (HandlerHolder.handler != null) {
						Message msg = new Message();
						msg.what = 2;
						HandlerHolder.handler.sendMessage(msg);
					}
					// Runs after setCurrPupil, so the switch follows the new current pupil: the
					// kept flag for an existing record, or false for a newly added pupil.
					fragment.sharedPrefs.setTrackSwitch(fragment.pupilDao.getCurrPupil().getIsTrack()).commit();
					GalbsAllData.setHdConfigNull();// 切换用户时清空配置
					GalbsAllData.setAppConfigNull();
					new Main().launch(fragment.context);
				} else {
					ErrorMessageHelper.showError(fragment.context, "Accounts", state);
					fragment.logout(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, headers, bytes, e);
		}
	}
}
