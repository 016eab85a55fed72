/*
 * Switch response carrying a message id. Its getOnlineItems override only delegates to
 * CommonResponse, so it returns exactly what the parent returns.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class SwitchAntiHarassmentResp extends CommonResponse implements Serializable{
	private int msgId;

	public int getMsgId() {
		return msgId;
	}

	@Override
	public List<CommonResponse.OnlinePupil> getOnlineItems() {
		return super.getOnlineItems();
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	
}
