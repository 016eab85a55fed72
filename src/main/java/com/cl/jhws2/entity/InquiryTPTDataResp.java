/*
 * Temperature reading reply with state and serverTime, a list of TDInfo entries, and overall max,
 * min and current values. Each TDInfo entry holds a time and a max/min pair.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class InquiryTPTDataResp implements Serializable{


	private int state;
	private String  serverTime; //yyyy-mm-dd HH:mm:ss
	private List<TDInfo> items;
    private double maxValue;
    private double minValue;
    private double now;
    
    
	public class TDInfo implements Serializable,Comparable<TDInfo>{
		
		private  double maxValue;
		private double minValue;
		private String time;
	
		public TDInfo() {
			super();
		}
		public double getMaxValue() {
			return maxValue;
		}
		public double getMinValue() {
			return minValue;
		}
		public String getTime() {
			return time;
		}
		/**
		 * Lexical comparison of time strings, which matches time order for zero-padded yyyy-MM-dd
		 * HH:mm:ss values. A null time on either side throws NullPointerException.
		 */
		@Override
		public int compareTo(TDInfo another) {
			return this.time.compareTo(another.getTime());
		}
	}	
	public List<TDInfo> getItems() {
		return items;
	}
	public double getMaxValue() {
		return maxValue;
	}
	public double getMinValue() {
		return minValue;
	}
	public double getNow() {
		return now;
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
}
