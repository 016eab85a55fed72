/*
 * Blood reading reply that does not extend CommonResponse but repeats its state and serverTime
 * fields. It adds a list of BloodInfo readings, overall sbp, dbp and heart-rate max/min values,
 * and the latest readings. BloodInfo orders by its time string, so a list of readings can be
 * sorted into time order.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class InquiryBloodDataResp implements Serializable{

	private int state;
	private List<BloodInfo> items;
    private String  serverTime; //yyyy-mm-dd HH:mm:ss
    
    
	/**
	 * Non-static inner class, so each reading keeps a reference to its enclosing response.
	 */
	public class BloodInfo implements Serializable,Comparable<BloodInfo>{
		
		private int  sbpMax ;
		private int  sbpMin ;
		private int  dbpMax ;
		private int   dbpMin ;
		private int  hRateMax ;
		private int   hRateMin ;
		private String   time;//2015-07-25 15:17:34
		
		
		
		
		public BloodInfo() {
			super();
		}


		public  int getDbpMax() {
			return dbpMax;
		}


		public int getDbpMin() {
			return dbpMin;
		}


		public int getHRateMax() {
			return hRateMax;
		}


		public int getHRateMin() {
			return hRateMin;
		}


		public int getSbpMax() {
			return sbpMax;
		}


		public int getSbpMin() {
			return sbpMin;
		}


		public String getTime() {
			return time;
		}

		/**
		 * Compares the time strings lexically, which matches time order for the zero-padded
		 * yyyy-MM-dd HH:mm:ss form. For example, 2015-07-25 09:00:00 sorts before 2015-07-25
		 * 15:17:34. A null time on either side throws NullPointerException.
		 */
		@Override
		public int compareTo(BloodInfo another) {
			return this.time.compareTo(another.getTime());
		}
	
	}
	
	/**
	 * Overall ranges for the whole reply, kept apart from the per-reading values in items.
	 */
	private int sbpMax ;
	private int sbpMin ;
	private int dbpMax ;
	private int   dbpMin ;
	private int  hRateMax ;
	private int nowsbp;//收缩压；
	private int nowdbp;//舒张压；
	public int getNowdbp() {
		return nowdbp;
	}


	public int getNowsbp() {
		return nowsbp;
	}


	public int getNowhRate() {
		return nowhRate;
	}

	private int nowhRate;//心率；
	private int  hRateMin ;
	
	
	
    public String getServerTime() {
		return serverTime;
	}


	public int  getDbpMax() {
		return dbpMax;
	}


	public int getDbpMin() {
		return dbpMin;
	}


	public int getHRateMax() {
		return hRateMax;
	}


	public int getHRateMin() {
		return hRateMin;
	}


	public List<BloodInfo> getItems() {
		return items;
	}


	public int getSbpMax() {
		return sbpMax;
	}


	public int getSbpMin() {
		return sbpMin;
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
