package com.quamevia.cloud.entity;

/** Detail of the server's answer to a CONNECT message. */
public class ConnectResp {
	/**
	 * There are no setters; both fields stay 0 unless filled when the reply is parsed.
	 */
	private int respType;
	private int opStatus;

	public int getRespType() {
		return respType;
	}

	public int getOpStatus() {
		return opStatus;
	}
}
