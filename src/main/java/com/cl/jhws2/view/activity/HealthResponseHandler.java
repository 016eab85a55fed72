/*
 * Handles the health list reply for HealthFragment. The body is unmasked and decoded as UTF-8
 * JSON; on state 1 it is shown and then saved. Other states, parse errors and network failures
 * show a toast and call showHealthData with null.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.text.TextUtils;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.InquiryHealthDataResp;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class HealthResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Context context;
	final HealthFragment fragment;

	HealthResponseHandler(HealthFragment hf, Context context) {
		super();
		this.fragment = hf;
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ToastUtils.showToast(context, R.string.network_exception);
		fragment.showHealthData(null);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		responseBody = DataMasker.maskData(responseBody);
		try {
			String responseData = new String(responseBody, "UTF-8");
			// An empty body produces no toast and no call to the fragment, so the list stays as it
			// was.
			if (!TextUtils.isEmpty(responseData)) {
				InquiryHealthDataResp resp = GsonHelper.fromJson(
						responseData, InquiryHealthDataResp.class);
				if (Integer.valueOf(1).equals(resp.getState())) {
					fragment.showHealthData(resp);
					fragment.saveHealthData(resp);
				} else {
					ToastUtils.showText(context, "获取健康数据失败");
					fragment.showHealthData(null);
				}
			}
		} catch (Exception e) {
			// Any exception in the block above ends here, including one thrown by showHealthData
			// or saveHealthData, with a toast and a null display.
			ToastUtils.showText(context,"获取血压数据失败");
			fragment.showHealthData(null);
		} 
	}
}
