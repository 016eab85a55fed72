/*
 * Holds a server time string and an integer state as a Serializable bean. state reads 0 until
 * setState is called.
 */
package com.cl.jhws2.utils;

import java.io.Serializable;

/**
 * 服务器时间和状态
 * 
 */
public class ServerStatus implements Serializable {

	private String serverTime;

	private int state;

	public String getServerTime() {
		return serverTime;
	}

	public int getState() {
		return state;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setState(int state) {
		this.state = state;
	}
}
