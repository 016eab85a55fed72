/*
 * Handles the reply to TrackFragment's track-settings query. The raw body goes through
 * DataMasker.maskData, the same call applied to the outgoing request, and is then decoded as UTF-8
 * and parsed. A state of 1 stores the settings through applyConfig, while an empty body is ignored
 * without a toast. Whatever the outcome, onFinish redraws the head-bar switch from the stored
 * setting.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;

import com.cl.jhws2.entity.FetchTrackConfigResp;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class TrackConfigHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
    final TrackFragment fragment;
    
    TrackConfigHandler(TrackFragment paramPermResp)
    {
        this.fragment = paramPermResp;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
    {
        ToastUtils.showText(fragment.activity, "网络异常，请检查您的网络，稍后再试");
    }
    
    /**
     * Runs after both success and failure, so the switch image reflects the stored value even when
     * the query failed and nothing changed.
     */
    @Override
    public void onFinish() 
    {
        fragment.updateSwitchImage(fragment.trackSettings.isTrackSwitch());
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
    {
        byte[] buf = DataMasker.maskData(responseBody);
        try {
            String data = new String(buf, "UTF-8");
            if (!TextUtils.isEmpty(data)) {
                try {
                    FetchTrackConfigResp resp = GsonHelper.fromJson(data,
                            FetchTrackConfigResp.class);

                    if(resp.getState() == 1){
                        fragment.applyConfig(resp);
                    }
                } catch (Exception e) {
                    ToastUtils.showText(fragment.activity, "服务器异常，请稍后再试");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
