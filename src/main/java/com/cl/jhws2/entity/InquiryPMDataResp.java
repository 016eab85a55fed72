/*
 * Step data reply with state and serverTime, a list of PDInfo entries, and int total, peak and
 * average figures for the whole reply. Each PDInfo entry holds a time, a step count and a
 * distance. Only state and serverTime have setters; the list and the figures have getters only.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class InquiryPMDataResp implements Serializable{

	private static final long serialVersionUID = -3317683721289815331L;

	private int state;
	private String  serverTime; //yyyy-mm-dd HH:mm:ss
	private List<PDInfo> items;
	private int total;
	private int peak;
	private int average;
	
	public int getAverage() {
		return average;
	}

	/**
	 * Non-static inner class, so each entry is tied to an enclosing reply instance.
	 */
	public class PDInfo implements Serializable {
		private String  time; //yyyy-mm-dd HH:mm:ss
		private int  steps ; //步数
		private double distance;//距离
		
		public PDInfo() {
			super();
		}

		public double getDistance() {
			return distance;
		}

		public int getSteps() {
			return steps;
		}

		public String getTime() {
			return time;
		}

	}

     public List<PDInfo> getItems() {
		return items;
	}
     
     public int getPeak() {
		return peak;
	}
     
     


	

	public int getTotal() {
		return total;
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
