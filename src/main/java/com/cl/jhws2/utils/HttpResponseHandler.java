/*
 * Receives the outcome of an HTTP exchange: status, headers and body, plus the error on failure.
 */
package com.cl.jhws2.utils;

import org.apache.http.Header;

public interface HttpResponseHandler {
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody);
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
