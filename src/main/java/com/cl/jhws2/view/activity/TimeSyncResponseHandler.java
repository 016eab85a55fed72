/*
 * Turns the server's reply to a time-sync request into a result dialog on the fragment's activity.
 * A parsed reply with state 1 shows the success message. A network failure, any other state, or
 * any exception while parsing or reading the reply shows the failure message.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class TimeSyncResponseHandler implements HttpResponseListener
{
    final TimeSyncFragment fragment;
	
	TimeSyncResponseHandler(TimeSyncFragment paramPermResp)
	{
	    this.fragment = paramPermResp;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable error) {
		SettingFragment.showMessageDialog(fragment.activity, R.string.time_sync, R.string.time_sync_fail);
	}

	@Override
	public void onSuccess(String response) {
		try {
			OnlyMsgIdResp resp = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
			if(1 == resp.getState()){
				SettingFragment.showMessageDialog(fragment.activity, R.string.time_sync, R.string.time_sync_sucess);
				
			}else{				
				SettingFragment.showMessageDialog(fragment.activity, R.string.time_sync, R.string.time_sync_fail);
			}
		} catch (Exception e) {
			SettingFragment.showMessageDialog(fragment.activity, R.string.time_sync, R.string.time_sync_fail);
		}
		
		
	}
}
