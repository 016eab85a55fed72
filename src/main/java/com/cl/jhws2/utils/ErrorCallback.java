package com.cl.jhws2.utils;

/**
 * Results of an interface call, reported through onError or onComplete.
 */
public interface ErrorCallback {
	/**
	 * 接口调用出错
	 * @param throwable 错误细节
	 */
	void onError(Throwable throwable);
	/**
	 * 接口完成调用
	 */
	void onComplete();
}
