package com.quamevia.commons.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** JSON to objects; field names as they are, dates as the server writes them. */
public class GsonHelper {
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static <T> T fromJson(String json, Class<T> cls) {
		// Null JSON gives null; malformed JSON throws.
		return gson.fromJson(json, cls);
	}
}
