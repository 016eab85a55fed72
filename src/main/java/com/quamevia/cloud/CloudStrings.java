package com.quamevia.cloud;

import com.cl.jhws2.R;

/** Ids of the string resources that hold the push server's address and the app's credentials. */
public class CloudStrings {
	/**
	 * These are resource ids, not the values; read them with getString.
	 */
	public static final int serverUrl = R.string.cloud_server_url;
	public static final int appId = R.string.cloud_app_id;
	public static final int userToken = R.string.cloud_user_token;
}
