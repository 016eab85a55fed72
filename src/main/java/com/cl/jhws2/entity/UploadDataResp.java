/*
 * Upload result with a server time string and an int state; unlike the other responses here, it
 * extends no response base class.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;

public class UploadDataResp implements Serializable{
	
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
