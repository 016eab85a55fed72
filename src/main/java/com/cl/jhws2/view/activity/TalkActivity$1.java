/*
 * Dispatches the chat screen's message codes on the main thread, where initData builds it: code 1
 * reloads the conversation for targetPhone from msgDao into msgList, 2 appends the MsgBean in obj,
 * 3 only redraws and scrolls, 4 builds, stores and sends a voice message from the last recording's
 * fields, and 5 replaces targetPhone with the String in obj. It reads and writes the activity's
 * package-private fields directly, so those fields are the state it shares with the other
 * handlers.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;

import java.util.List;

class TalkActivity$1 extends Handler {
	
	/**
	 * Outer this class
	 */
	final TalkActivity activity;
	
	TalkActivity$1(TalkActivity talkActivity) {
		activity = talkActivity;
	}

	public void handleMessage(Message mes) {
		switch (mes.what) {
		case 1:
			List<MsgBean> list = activity.msgDao.findMsgByPhone(activity.targetPhone);
			// An empty query result keeps the current rows instead of clearing them.
			if (list.size() != 0) {
			    activity.msgList.clear();
			    activity.msgList.addAll(list);
			}
			if (!activity.adapter.isEmpty()) {
				activity.msgListView.setAdapter(activity.adapter);
				activity.msgListView.setDivider(null);
				activity.msgListView.setSelection(activity.msgList.size());
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			// 在界面上显示新消息
			activity.msgList.add(((MsgBean) mes.obj));
			activity.adapter.notifyDataSetChanged();
			activity.msgListView.setSelection(activity.msgList.size());
			break;
		case 3:
		    activity.adapter.notifyDataSetChanged();
		    activity.msgListView.setSelection(activity.msgList.size());
		    break;
		case 4:
			activity.currentMsg = new MsgBean(
					RcvMsgType.SEND_VOICE, MsgState.UN_SEND,
					activity.targetPhone, null, activity.voiceDuration, null,activity.amrPath, true);
			activity.adapter.addMessage(activity.currentMsg);
			activity.msgDao.addMsg(activity.currentMsg);
			activity.sendVoiceMsg(activity.currentMsg);
			break;
		case 5:
	        activity.targetPhone=(String)mes.obj;
	        break;
		}
	};
}
