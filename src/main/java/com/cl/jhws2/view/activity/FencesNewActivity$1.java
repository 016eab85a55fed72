/*
 * Handles the server reply to an add-fence request. On success it parses the reply and records its
 * message id as a pending push message. If the state is 1, it posts the fence to the fence list
 * handler with what = 1 and closes the screen. Any other state shows an error toast, and a network
 * failure shows a retry toast.
 */
package com.cl.jhws2.view.activity;

import android.os.Message;

import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class FencesNewActivity$1 implements HttpResponseListener {
    final FencesNewActivity activity;
    private final EleFence fence;

    FencesNewActivity$1(final FencesNewActivity activity,  final EleFence fence) {
        this.activity = activity;
        this.fence = fence;
    }

    @Override
    public void onSuccess(String content) {
        try {
            OnlyMsgIdResp resp = GsonHelper.fromJson(content, OnlyMsgIdResp.class);
            // The push record is stored before the state is checked.
            activity.pushMsgDao.add(new PushMsg(resp.getMsgID(),"OPER_ADD_FENCE", CommandCode.ELETRONIC_FENCE_ADD));
            if (resp.getState() == 1) {
                // The list handler is a static field and may be null when no list is open; in that
                // case only the screen closes.
                if (FencesFragment.helper != null) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = fence;
                    FencesFragment.helper.sendMessage(msg);
                }
                activity.finish();
            } else {
                ToastUtils.showTextWithDuration(activity,"服务器异常，添加围栏状态错误："+ resp.getState(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        ToastUtils.showTextWithDuration(activity, "网络异常,请稍后再试", 1);
    }
}
