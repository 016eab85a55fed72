/*
 * Handles the server reply to a modify-fence request. Only when the parsed state is 1 does it
 * record the message id as a pending push message. It then posts the edited fence to the fence
 * list handler with what = 2 and the list position in arg1, and closes the screen. Other states
 * and network failures show toasts instead.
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

class FencesNewActivity$2 implements HttpResponseListener {
    final FencesNewActivity activity;
    private final EleFence fence;

    FencesNewActivity$2(final FencesNewActivity activity,  final EleFence fence) {
        this.activity = activity;
        this.fence = fence;
    }

    @Override
    public void onSuccess(String content) {
        try {
            OnlyMsgIdResp resp2 = GsonHelper.fromJson(content, OnlyMsgIdResp.class);
            if (resp2.getState() == 1) {
                activity.pushMsgDao.add(new PushMsg(resp2.getMsgID(),"OPER_UPDATE_FENCE",CommandCode.ELETRONIC_FENCE_MODIFY));
                if (FencesFragment.helper != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    // The local fence may still carry its old title, so it is renamed to the
                    // edited name before the list receives it. modifyFence blanks an unchanged
                    // name only in the request, not in this object.
                    if (!activity.fenceName.equals((fence.getTitle()))) {
                        fence.setTitle(activity.fenceName);
                    }
                    msg.obj = fence;
                    msg.arg1 = activity.fencePosition;
                    FencesFragment.helper.sendMessage(msg);
                }
                activity.finish();
            } else {
                ToastUtils.showTextWithDuration(activity,"服务器异常，修改围栏状态错误："+ resp2.getState(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        ToastUtils.showTextWithDuration(activity,"网络异常,请稍后再试", 1);
    }
}
