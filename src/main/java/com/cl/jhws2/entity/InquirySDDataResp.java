/*
 * Reply holding state, serverTime and a list of SDInfo entries. Each entry stores a title, a type,
 * a period and a time string, and splits that string into date and time parts on demand.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class InquirySDDataResp implements Serializable{

	private int state;
	private String serverTime;
	
	

	private List<SDInfo> items;
	
	

	public String getServerTime() {
		return serverTime;
	}

	public int getState() {
		return state;
	}

	public List<SDInfo> getItems() {
		return items;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Static nested class, so entries need no enclosing reply and can be built on their own.
	 */
	public static class SDInfo implements Serializable{
		
		private String title;
		private int type;
		private String time;
		public String getTitle() {
			return title;
		}
		public int getType() {
			return type;
		}
		public String getTime() {
			return time;
		}
		/**
		 * Date getters split the time string on each call; for 2015-07-25 15:17:34 they return
		 * 2015, 07 and 25. A null time throws NullPointerException.
		 */
		public String getYear(){
			return time.split("-")[0];
		}
		public String getMonth(){
			return time.split("-")[1];
		}
		public String getDay(){
			return time.split(" ")[0].split("-")[2];
		}
		/**
		 * Takes the part after the space and before the first colon, giving 15 for 2015-07-25
		 * 15:17:34. A time with no space throws ArrayIndexOutOfBoundsException.
		 */
		public String getHour(){
			String hour = null;
			String mTime = time.split(" ")[1];
			hour = mTime.split(":")[0];
			return hour;
		}
		
		/**
		 * Returns the piece after the first colon of the whole time string, which is 17 for
		 * 2015-07-25 15:17:34.
		 */
		public String getMinute(){
			String minute = null;
			String mTime = time.split(" ")[1];
			minute = time.split(":")[1];
			return minute;
		}
		private int period;
		public int getPeriod() {
			return period;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public void setPeriod(int period) {
			this.period = period;
		}
	}
	
}
