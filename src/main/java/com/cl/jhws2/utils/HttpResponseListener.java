package com.cl.jhws2.utils;

import org.apache.http.Header;

/**
 * Callback pair for an HTTP request; each request ends in one of them.
 */
public interface HttpResponseListener {
	/**
	 * http请求失败
	 * 
	 * @param statusCode
	 *            状态码
	 * @param headers
	 *            请求头
	 * @param responseString
	 *            响应
	 * @param throwable
	 *            异常
	 */
	void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	/**
	 * http请求成功响应
	 * 
	 * @param response
	 *            响应
	 */
	void onSuccess(String response);
}
