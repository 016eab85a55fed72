/*
 * Fetches two configuration sets from the system-manager URL and caches each in a static field
 * that the rest of the app reads through static getters. Each fetch builds a RequestHeader for the
 * SYSTEM_MANAGER module with a command code, serializes a packet, passes the bytes through
 * DataMasker.maskData and posts them. The response goes through the same maskData call, is decoded
 * as UTF-8 JSON and is parsed into the cached object. Results arrive only through
 * GetGalbsAllDataCallBack, so a caller must wait for the callback before the static getter holds
 * the new value.
 */
package com.cl.jhws2.entity;

import android.content.Context;
import android.text.TextUtils;

import com.cl.jhws2.R;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.StatusPacket;
import com.cl.jhws2.utils.DataMasker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class GalbsAllData {
	/**
	 * Eager singleton; the data and request methods are all static, so the instance itself carries
	 * no state.
	 */
	private static final GalbsAllData instance = new GalbsAllData();
	public static final int DATA_ERROR = 1;
	/**
	 * Last parsed results, replaced by each parse and cleared by the set*Null methods; they are
	 * null until a fetch has parsed a body.
	 */
	static HardwardConfig hdConfig;
	static AppConfigration appConfig;

	private GalbsAllData() {
		super();
	}

	public static GalbsAllData getInstance() {
		return instance;
	}


	
	public static AppConfigration getAppConfig() {
		return appConfig;
	}

	public static void setAppConfigNull() {
		appConfig = null;

	}
	public static HardwardConfig getHdConfig() {
		return hdConfig;
	}

	public static void setHdConfigNull() {
		hdConfig = null;
	}
	/**
	 * Requests the full settings with a StatusPacket whose status is 0 under
	 * DEVICES_SOFTWARE_ALL_SETTING. The result lands in appConfig, and the callback gets true only
	 * when its state is 1.
	 */
	public static void getAppConfig(final Context context,final GetGalbsAllDataCallBack back) {
		RequestHeader header = new RequestHeader(context,
				ModuleType.SYSTEM_MANAGER,
				CommandCode.DEVICES_SOFTWARE_ALL_SETTING);
		final StatusPacket packet = new StatusPacket(0, header);
		byte[] jsonByte = packet.getBuffer().toByteArray();
		byte[] jencrypth = DataMasker.maskData(jsonByte);
		ByteArrayEntity mByeAryEty = new ByteArrayEntity(jencrypth);
		HttpRequests.sendEntity(
				context,
				context.getResources().getString(R.string.url_sys_manager),
				mByeAryEty, null, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						back.onFailue(statusCode, error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						byte[] jdecryptyh = DataMasker.maskData(responseBody);
						try {
							String jsonHd = new String(jdecryptyh, "UTF-8");
							// An empty body leaves appConfig as it was, so the state check below
							// reads the previous value, or throws on null and is reported as
							// DATA_ERROR.
							if (!TextUtils.isEmpty(jsonHd))
								appConfig = GsonHelper.fromJson(
										jsonHd, AppConfigration.class);

							if (appConfig.getState() == 1)
								back.onSuccess(true);
							else
								back.onSuccess(false);
						} catch (Exception e) {
							// Exceptions from decoding, parsing, the state check or the callback
							// itself are reported here as DATA_ERROR rather than as a network
							// status code.
							back.onFailue(DATA_ERROR, e);
						}

					}
				});
		
	}

	/**
	 * Requests settings with an EmptyPacket under DEVICES_SOFTWARE_ENABLE_MODULE. Unlike the
	 * settings fetch, it parses the body without an empty check and stores whatever the parse
	 * returns in hdConfig before checking its state.
	 */
	public static void getHardwardConfig(final Context context,
			final GetGalbsAllDataCallBack back) {
		
		RequestHeader header = new RequestHeader(context,
				ModuleType.SYSTEM_MANAGER,
				CommandCode.DEVICES_SOFTWARE_ENABLE_MODULE);
		final EmptyPacket packet = new EmptyPacket(header);
		byte[] jsonByte = packet.getBuffer().toByteArray();
		byte[] jencrypth = DataMasker.maskData(jsonByte);
		ByteArrayEntity mByeAryEty = new ByteArrayEntity(jencrypth);
		HttpRequests.sendEntity(
				context,
				context.getResources().getString(R.string.url_sys_manager),
				mByeAryEty, null, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {

						back.onFailue(statusCode, error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						byte[] jdecryptyh = DataMasker.maskData(responseBody);
						try {
							String jsonHd = new String(jdecryptyh, "UTF-8");
							hdConfig = GsonHelper.fromJson(
									jsonHd, HardwardConfig.class);
						if (hdConfig.getState() == 1)
								back.onSuccess(true);
							else
								back.onSuccess(false);
						} catch (Exception e) {
							back.onFailue(DATA_ERROR, e);
						}
					}
				});

	}

	/**
	 * Completion contract shared by both fetches: onSuccess reports whether the parsed state was
	 * 1, and onFailue reports a network status or DATA_ERROR.
	 */
	public interface GetGalbsAllDataCallBack {
		/**
		 * 请求callback
		 * 
		 * @param isSuccess
		 *            ： true 请求成功 false
		 *            请求失败
		 */
		public void onSuccess(boolean isSuccess);

		/**
		 * 
		 * @param errcode
		 *            表示 错误类型 1：数据格式转化错误，其他为网络请求返回的状态码
		 */
		public void onFailue(int errcode, Throwable e);
	}

}
