/*
 * Callback through which requestBloodData returns a parsed response or a failure.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.entity.InquiryBloodDataResp;

public interface BloodDataCallback{
	void onSuccess(InquiryBloodDataResp result); 
	void onFailure(int statusCode, Throwable error);
}
