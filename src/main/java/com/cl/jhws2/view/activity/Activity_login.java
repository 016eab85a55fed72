/*
 * Runs login: it checks that both fields are filled, sends a login packet through DataMasker to
 * the user-manager URL, and decodes the masked JSON reply. On state 1 it stores the account and
 * the watch as the current pupil. loadConfig then fetches the app settings and the hardware
 * settings in turn before it opens the next screen. Any other state, a failed request or a failed
 * app-settings fetch closes the loading dialog and shows an error. The guardian helpers read this
 * phone's number from AppPreferences, which saveLogin stores first.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseActivity;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.LoginResponseInfo;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.LoginPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import java.util.List;

/**
 * 登录: the watch's number and its password. A user still logged in goes straight on to Main;
 * from_flag (logout, failed switch) shows the form again.
 */
public class Activity_login extends BaseActivity implements View.OnClickListener {
	private EditText userInput;
	private EditText passwordInput;
	private AppPreferences prefs = AppPreferences.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// from_flag defaults to 0, so only a non-zero value keeps a logged-in user on this form.
		if (prefs.isLogin() && getIntent().getIntExtra("from_flag", 0) == 0) {
			startActivity(new Intent(this, Main.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		userInput = (EditText) findViewById(R.id.login_user);
		passwordInput = (EditText) findViewById(R.id.login_password);
		userInput.setText(prefs.getUserName());
		findViewById(R.id.login_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The account is trimmed but the password is not, so spaces count as part of the password.
		final String user = userInput.getText().toString().trim();
		final String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
			ToastUtils.showToast(context, R.string.login_empty);
			return;
		}
		RequestHeader header = new RequestHeader(context, ModuleType.USER_MANAGER, CommandCode.LOGIN);
		// The header and body are built into one byte array, which is masked as a whole before it
		// is sent.
		byte[] data = DataMasker.maskData(new LoginPacket(header, user, password).getBuffer().toByteArray());
		LoadingDialog.show(context, getString(R.string.login_loading));
		HttpRequests.sendEntity(context, getString(R.string.url_user_manager), new ByteArrayEntity(data), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						try {
							// The reply body goes through maskData before it is read as UTF-8
							// JSON.
							LoginResponseInfo res = GsonHelper.fromJson(new String(DataMasker.maskData(body), "UTF-8"),
									LoginResponseInfo.class);
							if (res.getState() == 1) {
								saveLogin(res, user, password);
								loadConfig(res);
							} else {
								LoadingDialog.dismiss();
								ErrorMessageHelper.showError(context, "Login", res.getState());
							}
						} catch (Exception e) {
							// A parsing or storage exception ends in onFailure, so the user sees
							// the same -555 error as for a network failure.
							onFailure(statusCode, headers, body, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						LoadingDialog.dismiss();
						ErrorMessageHelper.showError(context, "Login", -555);
					}
				});
	}

	/** Keeps the account, this phone's own number and the watch as the current pupil. */
	private void saveLogin(LoginResponseInfo res, String user, String password) {
		// This can be null; then the main-guardian flag is stored as false here.
		String myPhone = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		prefs.setUserName(user).setPassword(password).setEmail(res.getEmail()).setImsiPhone(myPhone)
				.setMainGuardian(myPhone != null && myPhone.equals(res.getgPhone())).setLogin(true).commit();
		PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();
		PupilInfo old = pupilDao.findPupilByPhoneNum(res.getPhone());
		// An existing pupil keeps its database id and its tracking flag; a new pupil gets a null
		// id and is passed to addPupil.
		PupilInfo pupil = new PupilInfo(old == null ? null : old.getId(), res.getPhone(), res.getNickName(), res.getHdUrl(),
				res.getEmail(), true, res.getOnline() == 1, password, old != null && old.getIsTrack());
		if (old == null) {
			pupilDao.addPupil(pupil);
		} else {
			pupilDao.modifyPupil(pupil);
		}
		pupilDao.setCurrPupil(pupil);
	}

	/** Loads the watch's settings and modules, then goes on: a new account sets its password, an unfinished one activates. */
	private void loadConfig(final LoginResponseInfo res) {
		loadConfig(context, new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
				// exist 0 goes to activity_mod_pwd whatever isEdit is; a non-zero exist with
				// isEdit 0 goes to activity_activate; anything else goes to Main.
				Class<?> next = res.getExist() == 0 ? activity_mod_pwd.class
						: res.getIsEdit() == 0 ? activity_activate.class : Main.class;
				startActivity(new Intent(context, next));
				finish();
			}
		});
	}

	/** Loads the watch's settings, keeps whether this phone is its main guardian, loads its modules, then runs next. */
	static void loadConfig(final Context context, final Runnable next) {
		GalbsAllData.getAppConfig(context, new GalbsAllData.GetGalbsAllDataCallBack() {
			@Override
			public void onSuccess(boolean isSuccess) {
				// Replaces the main-guardian flag that saveLogin set with the result worked out
				// from the guardian list.
				saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);
				GalbsAllData.getHardwardConfig(context, new GalbsAllData.GetGalbsAllDataCallBack() {
					@Override
					public void onSuccess(boolean isSuccess) {
						next.run();
					}

					@Override
					public void onFailue(int errcode, Throwable e) {
						// A hardware-settings failure still runs next, through onSuccess(false),
						// so the next screen opens anyway.
						onSuccess(false);
					}
				});
			}

			@Override
			public void onFailue(int errcode, Throwable e) {
				// Only an app-settings failure stops here: next never runs and the user stays on
				// this form.
				LoadingDialog.dismiss();
				ErrorMessageHelper.showError(context, "Login", -555);
			}
		});
	}

	/** Whether this phone's number is among the watch's guardians. */
	public static boolean isGuardianOfAccount(List<AppConfigration.JsonGuardian> guardians) {
		String myPhone = AppPreferences.getInstance().getImsiPhone();
		// A null list, a null number in an entry or a null stored number all end in false.
		if (guardians != null) {
			for (AppConfigration.JsonGuardian guardian : guardians) {
				if (guardian.guardian != null && guardian.guardian.equals(myPhone)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Keeps whether this phone is the watch's main guardian. */
	public static void saveMainGuardian(List<AppConfigration.JsonGuardian> guardians) {
		String myPhone = AppPreferences.getInstance().getImsiPhone();
		boolean isMain = false;
		if (guardians != null) {
			for (AppConfigration.JsonGuardian guardian : guardians) {
				// |= keeps the flag true once any entry marks this phone as main; entries (A,0),
				// (this phone,1), (B,0) give true.
				isMain |= guardian.isMain == 1 && guardian.guardian != null && guardian.guardian.equals(myPhone);
			}
		}
		// This is committed even when the list is null, which clears an earlier true.
		AppPreferences.getInstance().setMainGuardian(isMain).commit();
	}
}
