package com.quamevia.commons.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Asynchronous HTTP requests over one shared client. The handler gets its callbacks on the looper
 * of the thread that created it.
 */
public class HttpRequests {
	/**
	 * One static client for the whole app: every request shares its pool and settings.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request keeps its connection and route in a context of its own over the client's: requests run at
		 * once, and one that read another's connection, released meanwhile, failed with "Connection has been shut down".
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			// The wrapping context still reads what the client's context holds, while values a
			// request sets stay in its own context.
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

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
