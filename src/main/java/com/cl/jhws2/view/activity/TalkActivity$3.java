/*
 * Records the result of one voice file upload on the MsgBean given at construction, which
 * uploadVoice takes from currentMsg at that moment, so later changes to currentMsg do not redirect
 * it. onFinish clears the sending flag, saves that bean through msgDao and posts a list redraw.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.entity.CommonResponse;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

/**
 * Result of the voice file upload of msg; state 1 means SUCCESS, anything else or an empty body
 * means VOICE_UPLOAD_FAILURE.
 */
class TalkActivity$3 extends com.loopj.android.http.AsyncHttpResponseHandler {
	
	/**
	 * 外部类
	 */
	final TalkActivity activity;
	final MsgBean msg;
	
	TalkActivity$3(TalkActivity talkActivity, MsgBean msg) {
		activity = talkActivity;
		this.msg = msg;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2!=null) {
			String json=new String(arg2);
			try {
				CommonResponse response=GsonHelper.fromJson(json, CommonResponse.class);
				if (response.getState()==1) {
					msg.setState(MsgState.SUCCESS);
				}else {
					// A state other than 1 reuses onFailure with empty arguments, since that
					// method only sets the failure state.
					onFailure(0, null, null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			onFailure(0, null, null, null);
		}
	}
	
	@Override
	public void onFinish() {
		activity.sending=false;
		activity.msgDao.updateMsg(msg);
		activity.refreshList();
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		msg.setState(MsgState.VOICE_UPLOAD_FAILURE);
	}
}
