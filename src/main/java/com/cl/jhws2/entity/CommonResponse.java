/*
 * Base response shape that many response classes here extend: an int state, the server time as a
 * string, and a list of OnlinePupil entries. Being Serializable, it passes that marker on to its
 * subclasses.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class CommonResponse implements Serializable{
	
	/**
	 * 请求通用response
	 */

	
		private static final long serialVersionUID = -8882321731851752392L;

		private int state;
		private String serverTime;//2015-07-25 15:17:34

		private List<OnlinePupil> onlineItems;
		
		

		/**
		 * Non-static inner class, so each instance is tied to an enclosing CommonResponse. Its
		 * online flag and phone have getters but no setters.
		 */
		public class OnlinePupil implements Serializable{

			private static final long serialVersionUID = -8140275540732920023L;

			public int getOnline() {
				return online;
			}

			public String getPhone() {
				return phone;
			}



			private int online;
			private String phone;

		}

		
		public List<OnlinePupil> getOnlineItems() {
			return onlineItems;
		}

		public String getServerTime() {
			return serverTime;
		}

		/**
		 * GalbsAllData treats a state of 1 as success when it reads this from a parsed
		 * HardwardConfig.
		 */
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
