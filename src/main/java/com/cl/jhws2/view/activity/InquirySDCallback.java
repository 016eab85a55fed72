/*
 * Receives the outcome of an SD data inquiry: the parsed response or a failure.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.entity.InquirySDDataResp;

public interface InquirySDCallback {
	void onInquirySuccess(InquirySDDataResp sdDataResp);
	void onInquiryError(int statusCode, Throwable error);
}
