/*
 * Response that adds one message id to CommonResponse, exposed read-only through getMsgID.
 */
package com.cl.jhws2.entity;

public class OnlyMsgIdResp extends CommonResponse{

	private static final long serialVersionUID = -9222069465942754597L;
	
	int msgId;
	
	public int getMsgID() {
		return msgId;
	}
	
}
