/*
 * Receives the parsed temperature reply, or the failure, from requestTemperature.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.entity.InquiryTPTDataResp;

public interface TemperatureCallback {
	/**
	 * state is the HTTP status on a network failure, or 1 when reading the reply threw.
	 */
	void onError(int state, Throwable e);

	void onSuccess(InquiryTPTDataResp response);

}
