package com.quamevia.commons.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * Asynchronous HTTP requests over one shared client. The handler gets its callbacks on the looper
 * of the thread that created it.
 */
public class HttpRequests {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** POSTs the entity as it is; context may be null, contentType null to send none. */
	public static void sendEntity(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface handler) {
		client.post(context, url, entity, contentType, handler);
	}

	public static void sendGet(String url, ResponseHandlerInterface handler) {
		client.get(url, handler);
	}

	/** POSTs the params as multipart form data. */
	public static void sendMultipart(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url, params, handler);
	}
}
