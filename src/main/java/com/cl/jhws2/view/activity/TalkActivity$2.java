/*
 * Handles the server's reply to each text or voice packet posted by sendMsg or sendVoiceMsg, and
 * records the outcome on activity.currentMsg, so that field must still hold the message in flight.
 * onSuccess reads the body as a SendMsgResponse and maps its state to a MsgState, and onFailure
 * marks FAILURE. onFinish, which the library calls after either, clears the sending flag, saves
 * currentMsg and posts a redraw. An accepted voice message goes on to uploadVoice, whose result
 * TalkActivity$3 records.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;

import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;
import com.cl.jhws2.entity.SendMsgResponse;
import com.quamevia.commons.device.GsonHelper;
import com.cl.jhws2.utils.DataMasker;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class TalkActivity$2 extends com.loopj.android.http.AsyncHttpResponseHandler {
	
	/**
	 * 外部类
	 */
	final TalkActivity activity;
	
	TalkActivity$2(TalkActivity talkActivity) {
		activity = talkActivity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		// 标记为发送失败
		activity.currentMsg.setState(MsgState.FAILURE);
	}

	@Override
	public void onFinish() {
		// 保存信息到数据库
		activity.sending=false;
		activity.msgDao.updateMsg(activity.currentMsg);
		activity.refreshList();
	}
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// The body passes through DataMasker.maskData, the same call that prepared the request,
		// before it is decoded as UTF-8 JSON.
		arg2 = DataMasker.maskData(arg2);
		if (arg2 != null) {
			try {
				String json = new String(arg2, "UTF-8");
				if (!TextUtils.isEmpty(json)) {
					SendMsgResponse response = GsonHelper.fromJson(json, SendMsgResponse.class);
					    // Any response state other than -400305 and 1 leaves FAILURE.
					    MsgState state = MsgState.FAILURE;
					    switch (response.getState()) {
                        case -400305:
                            state=MsgState.RECEIVER_INVALID;
                            break;
                    	case 1:
                            state = MsgState.SUCCESS;
                            if (activity.currentMsg.getMsgBeanType()==RcvMsgType.SEND_VOICE) {
                                // The URL is stored on the message only when non-empty, but
                                // uploadVoice receives it either way.
                                String url = response.getUploadFile();
                                // 语音消息需要保存语音的URL
                                if (!TextUtils.isEmpty(url)) {
                                    activity.currentMsg.setVoiceUrl(url);
                                }
                                // A voice message counts as successful only after the upload;
                                // until then it stays VOICE_UN_UPLOAD, and the upload's
                                // TalkActivity$3 sets the final state.
                                state = MsgState.VOICE_UN_UPLOAD;
                                activity.uploadVoice(url, response.getSn(), new File(activity.currentMsg.getVoicePath()));
                            }
                            break;
                    	}
					activity.currentMsg.setState(state);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
