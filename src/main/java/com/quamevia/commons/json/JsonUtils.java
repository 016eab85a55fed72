package com.quamevia.commons.json;

import com.quamevia.commons.device.GsonHelper;

/** Older name of {@link GsonHelper#fromJson}. */
public class JsonUtils {
	public static <T> T fromJson(String json, Class<T> cls) {
		return GsonHelper.fromJson(json, cls);
	}
}
