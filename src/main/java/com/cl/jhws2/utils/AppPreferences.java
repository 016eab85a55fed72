/*
 * Keeps the app's settings in the application's SharedPreferences through one lazily created
 * instance. Reads go straight to prefs, while writes go to a single shared Editor. Every setter
 * only stages a value and returns this so calls can be chained, for example
 * getInstance().setLogin(true).setUserName(n).commit(). Nothing is stored until commit() runs, and
 * getters read stored values, so a value that was set but not yet committed is not returned. Each
 * getter supplies its own default when its key has never been written.
 */
package com.cl.jhws2.utils;

import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.dao.Track;
import com.quamevia.commons.CommonConstants;

import java.util.Date;

public class AppPreferences {
	/** 是否发送短信的键 */
	public static String SEND_SMS_KEY = "galbs.utils.SPF_KEY_IS_SEND_SMS";
	/** 电量 */
	private static final String SPF_KEY_BAT_VOL_KEY = "galbs.view.activity.SPF_KEY_BAT_VOL_KEY";

	/**
	 * Created on the first getInstance() call and reused after that.
	 */
	private static AppPreferences instance;
	/**
	 * Shared by all getters; the values come from the application's preferences.
	 */
	SharedPreferences prefs;
	/**
	 * Created once and reused, so values staged by different callers pile up on this editor until
	 * the next commit() writes them all together.
	 */
	SharedPreferences.Editor editor;

	/**
	 * GalbsApplication.getPreferences() must already return a usable SharedPreferences here,
	 * because edit() is called on it right away.
	 */
	private AppPreferences() {
		prefs = GalbsApplication.getPreferences();
		editor = prefs.edit();
	}

	/**
	 * The method is synchronized so that two threads calling it at the same time cannot each
	 * create an instance.
	 */
	public synchronized static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	public AppPreferences setBatteryVolume(int batteryVolume) {
		editor.putInt(SPF_KEY_BAT_VOL_KEY, batteryVolume);
		return this;
	}

	public int getBatteryVolume() {
		// Returns 50 until a battery value has been committed.
		return prefs.getInt(SPF_KEY_BAT_VOL_KEY, 50);
	}

	private static final String FENCE_LAST_CENTER_LAT = "galbs.utils.FENCE_LAST_CENTER_LAT";

	private static final String FENCE_LAST_CENTER_LON = "galbs.utils.FENCE_LAST_CENTER_LON";

	/**
	 * 读取电子围栏上一次保存的中心
	 * 
	 * @return 经纬度
	 */
	public LatLng getFenceCenter() {
		// Each key is read on its own; when no centre has been saved yet, these fixed coordinates
		// are returned.
		float lat = prefs.getFloat(FENCE_LAST_CENTER_LAT, 39.909603F);
		float lng = prefs.getFloat(FENCE_LAST_CENTER_LON, 116.39723F);
		return new LatLng(lat, lng);
	}

	public AppPreferences saveFenceCenter(LatLng center) {
		// Both coordinates are narrowed from double to float, so only about seven significant
		// digits survive. For example, 116.397228 reads back as roughly 116.39723.
		editor.putFloat(FENCE_LAST_CENTER_LON, (float) center.longitude)
				.putFloat(FENCE_LAST_CENTER_LAT, (float) center.latitude);
		return this;
	}

	public static final String SPF_KEY_TRACK_SWITCH_KEY = "galbs.view.activity.SPF_KEY_TRACK_SWITCH_KEY";
	public static final String SPF_KEY_TRACK_INTERVAL_TIME = "galbs.view.activity.SPF_KEY_TRACK_INTERVAL_TIME";
	public static final String SPF_KEY_TRACK_INTERVAL_TIME_INDEX = "galbs.view.activity.SPF_KEY_TRACK_INTERVAL_TIME_INDEX";

	public static final String SPF_KEY_TRACK_TIME_SET_START = "galbs.view.activity.SPF_KEY_TRACK_TIME_SET_START";
	public static final String SPF_KEY_TRACK_TIME_SET_END = "galbs.view.activity.SPF_KEY_TRACK_TIME_SET_END";

	public AppPreferences setTrackSwitch(boolean checked) {
		editor.putBoolean(SPF_KEY_TRACK_SWITCH_KEY, checked);
		return this;
	}

	public boolean isTrackSwitch() {
		// Returns false until a value is committed.
		return prefs.getBoolean(SPF_KEY_TRACK_SWITCH_KEY, false);
	}

	public AppPreferences setTrackInterval(int trackIntervalTime) {
		editor.putInt(SPF_KEY_TRACK_INTERVAL_TIME, trackIntervalTime);
		return this;
	}

	public int getTrackInterval() {
		// Returns 15 until a value is committed.
		return prefs.getInt(SPF_KEY_TRACK_INTERVAL_TIME, 15);
	}

	public AppPreferences setTrackIntervalIndex(int index) {
		editor.putInt(SPF_KEY_TRACK_INTERVAL_TIME_INDEX, index);
		return this;
	}

	public AppPreferences setTrackTimeStart(int start) {
		editor.putInt(SPF_KEY_TRACK_TIME_SET_START, start);
		return this;
	}

	public int getTrackTimeStart() {
		// Returns 0 when unset; getTrackTimeEnd returns 24, so together they default to the range
		// 0 to 24.
		return prefs.getInt(SPF_KEY_TRACK_TIME_SET_START, 0);
	}

	public AppPreferences setTrackTimeEnd(int end) {
		editor.putInt(SPF_KEY_TRACK_TIME_SET_END, end);
		return this;
	}

	public int getTrackTimeEnd() {
		return prefs.getInt(SPF_KEY_TRACK_TIME_SET_END, 24);
	}

	public static final String SPF_KEY_LAST_POSITION_TIME = "galbs.view.activity.SPF_KEY_LAST_POSITION_TIME";
	public static final String SPF_KEY_LAST_POSITION_LAT = "galbs.view.activity.SPF_KEY_LAST_POSITION_LAT";
	public static final String SPF_KEY_LAST_POSITION_LNG = "galbs.view.activity.SPF_KEY_LAST_POSITION_LNG";
	public static final String SPF_KEY_LAST_POSITION_ADDR = "galbs.view.activity.SPF_KEY_LAST_POSITION_ADDR";

	/**
	 * A null track leaves every key unchanged. A null createTime is stored as 0L, which
	 * getLastPosition treats as having no saved position.
	 */
	public AppPreferences saveLastPosition(Track lastPosition) {
		if (lastPosition != null) {
			Date date = lastPosition.getCreateTime();
			long time = date != null ? date.getTime() : 0L;
			editor.putLong(SPF_KEY_LAST_POSITION_TIME, time)
					.putFloat(SPF_KEY_LAST_POSITION_LAT,
							(float) lastPosition.getLat())
					.putFloat(SPF_KEY_LAST_POSITION_LNG,
							(float) lastPosition.getLon())
					.putString(SPF_KEY_LAST_POSITION_ADDR,
							lastPosition.getLocation());
		}
		return this;
	}

	/**
	 * Rebuilds a Track from the four keys, with the coordinates widened back from float. The
	 * stored time acts as the presence flag. Trace: a track saved with createTime null writes time
	 * 0, so this returns null even though its coordinates and address were written.
	 */
	public Track getLastPosition() {
		long time = prefs.getLong(SPF_KEY_LAST_POSITION_TIME, 0L);
		double lat = prefs.getFloat(SPF_KEY_LAST_POSITION_LAT, 0.0f);
		double lng = prefs.getFloat(SPF_KEY_LAST_POSITION_LNG, 0.0f);
		String addr = prefs.getString(SPF_KEY_LAST_POSITION_ADDR, null);
		
		Track track = null;

		if (time != 0) {
			// Passes null as the first Track argument. The address may be null if it was never
			// saved.
			track = new Track(null, lat, lng, addr, new Date(time));
		}
		return track;
	}

	/** 密码 */
	private static final String SPF_KEY_PASSWORD = "galbs.utils.SPF_KEY_PASSWORD";
	/** 是否登录 */
	private static final String SPF_KEY_IS_LOGIN = "galbs.utils.SPF_KEY_IS_LOGIN";
	/** 邮箱地址 */
	private static final String SPF_KEY_EMAIL = "galbs.utils.SPF_KEY_EMAIL";
	/** 是否主监护人 */
	private static final String SPF_KEY_IS_MAIN_GUARDIAN = "galbs.utils.SPF_KEY_IS_MAIN_GUARDIAN";
	/** 是否引导 */
	private static final String SPF_KEY_IS_GUIDE = "galbs.utils.SPF_KEY_IS_GUIDE";
	/** 轨迹是否勾选 */
	private static final String SPF_KEY_IS_TRACK_CHECKED = "galbs.utils.SPF_KEY_IS_TRACK_CHECKED";
	/** 本机号码 */
	private static final String SPF_KEY_IMSI_MY_PHONE = "galbs.utils.SPF_KEY_IMSI.SPF_KEY_MY_PHONE";

	/** 是否发送短信 */
	private static final String SPF_KEY_IS_SEND_SMS = "galbs.utils.SPF_KEY_IS_SEND_SMS";
	private static final String SPF_KEY_IS_REMIND_SEND_SMS = "galbs.utils.SPF_KEY_IS_REMIND_SEND_SMS";
	private static final String SPF_KEY_IS_SALE = "galbs.utils.SPF_KEY_IS_SALE";
	private static final String SPF_KEY_HAS_RESET_PWD = "galbs.utils.SPF_KEY_HAS_RESET_PWD";

	public AppPreferences setSale(boolean isSale) {
		editor.putBoolean(SPF_KEY_IS_SALE, isSale);
		return this;
	}

	public AppPreferences setImsiPhone(String phone) {
		editor.putString(SPF_KEY_IMSI_MY_PHONE, phone);
		return this;
	}

	public String getImsiPhone() {
		return prefs.getString(SPF_KEY_IMSI_MY_PHONE, null);
	}

	public AppPreferences setHasResetPwd(boolean hasResetPwd) {
		editor.putBoolean(SPF_KEY_HAS_RESET_PWD, hasResetPwd);
		return this;
	}

	public AppPreferences setUserName(String userName) {
		// The key comes from CommonConstants.USER_NAME rather than from a constant in this class.
		editor.putString(CommonConstants.USER_NAME, userName);
		return this;
	}

	public String getUserName() {
		return prefs.getString(CommonConstants.USER_NAME, null);
	}

	public AppPreferences setPassword(String password) {
		editor.putString(SPF_KEY_PASSWORD, password);
		return this;
	}

	public String getPassword() {
		return prefs.getString(SPF_KEY_PASSWORD, null);
	}

	public AppPreferences setEmail(String email) {
		editor.putString(SPF_KEY_EMAIL, email);
		return this;
	}

	public AppPreferences setLogin(boolean isLogin) {
		editor.putBoolean(SPF_KEY_IS_LOGIN, isLogin);
		return this;
	}

	public AppPreferences setTrackChecked(boolean trackChecked) {
		editor.putBoolean(SPF_KEY_IS_TRACK_CHECKED, trackChecked);
		return this;
	}

	public AppPreferences setMainGuardian(boolean isMainGuardian) {
		editor.putBoolean(SPF_KEY_IS_MAIN_GUARDIAN, isMainGuardian);
		return this;
	}

	/** Only the main guardian adds guardians. */
	public boolean canAddGuardian() {
		// Reads the flag written by setMainGuardian and returns false when it was never committed.
		return prefs.getBoolean(SPF_KEY_IS_MAIN_GUARDIAN, false);
	}

	public boolean isGuideEnabled() {
		return true;
	}

	public boolean isRemindSendSms() {
		// Returns true by default, so reminders stay on until setRemindSendSms(false) is
		// committed.
		return prefs.getBoolean(SPF_KEY_IS_REMIND_SEND_SMS, true);
	}

	public boolean isLogin() {
		return prefs.getBoolean(SPF_KEY_IS_LOGIN, false);
	}

	public AppPreferences setGuide(boolean isEnabled) {
		editor.putBoolean(SPF_KEY_IS_GUIDE, isEnabled);
		return this;
	}

	public AppPreferences setRemindSendSms(boolean isEnabled) {
		editor.putBoolean(SPF_KEY_IS_REMIND_SEND_SMS, isEnabled);
		return this;
	}

	public AppPreferences setSendSms(boolean isEnabled) {
		editor.putBoolean(SPF_KEY_IS_SEND_SMS, isEnabled);
		return this;
	}

	public boolean isSendSms() {
		// Returns true by default, the same as the reminder flag.
		return prefs.getBoolean(SPF_KEY_IS_SEND_SMS, true);
	}

	public void commit() {
		// Editor.commit() writes every staged change synchronously on the calling thread.
		editor.commit();
	}

}
