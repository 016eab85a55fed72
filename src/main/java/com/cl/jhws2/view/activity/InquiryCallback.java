/*
 * Delivers the outcome of a pedometer inquiry: either the parsed reply, or an error with a status
 * code.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.entity.InquiryPMDataResp;

public interface InquiryCallback {
    void onResponse(InquiryPMDataResp response);

    void onError(int statusCode, Throwable throwable);
}
