package com.quamevia.commons;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.HttpEntity;

/** Older name of {@link HttpRequests#sendEntity}. */
public class HttpHelper {
	public static void sendEntity(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface handler) {
		HttpRequests.sendEntity(context, url, entity, contentType, handler);
	}
}
