/*
 * Turns the reply to a contact request into either a Handler message or an error toast.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.entity.SwitchAntiHarassmentResp;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.HttpResponseListener;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

/**
 * 请求的回调函数
 */
class PhoneRequestCallback implements HttpResponseListener {
    private final Handler handler;

    PhoneRequestCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Any transport failure is reported with the fixed code -555 in place of the HTTP status.
        ErrorMessageHelper.showError(GroupsPhonesActivity.appContext, GroupsPhonesActivity.logTag, -555);
    }

    @Override
    public void onSuccess(String response) {
        try {
            SwitchAntiHarassmentResp appConfig = GsonHelper.fromJson(response, SwitchAntiHarassmentResp.class);
            int state = appConfig.getState();
            // Only state 1 counts as success; the message carries what=1 and no data, and any
            // other state goes to ErrorMessageHelper.
            if (state == 1) {
                // 请求成功后的通知
                Message msg = new Message();
                msg.what = state;
                handler.sendMessage(msg);
            } else {
                ErrorMessageHelper.showError(GroupsPhonesActivity.appContext, GroupsPhonesActivity.logTag, state);
            }
        } catch (Exception e) {
            // A reply that fails to parse ends here: no message is sent and no error is shown.
            e.printStackTrace();
        }

    }
}
