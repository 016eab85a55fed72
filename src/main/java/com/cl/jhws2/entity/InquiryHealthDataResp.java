/*
 * Health data reply with its own state and serverTime fields and a list of HealthDataInfo entries,
 * each holding a data type, a status, a time string and a double value. Entries are inner class
 * instances, so each keeps a reference to its enclosing reply.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class InquiryHealthDataResp implements Serializable{

	/**
	 * 查询健康数据
	 */

	private int state;
	private String serverTime;//2015-07-25 13:02:16


	public class HealthDataInfo implements Serializable{

		private static final long serialVersionUID = 8441052601640121785L;
	
		public int getDataType() {
			return dataType;
		}
		public int getStatus() {
			return status;
		}
		public String getTime() {
			return time;
		}
		public double getValue() {
			return value;
		}
		private int dataType;
		private int status;
		private String time;
		private double value;
		
	}
	
	public List<HealthDataInfo> getItems() {
		return items;
	}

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


	private List<HealthDataInfo> items;



	
}
