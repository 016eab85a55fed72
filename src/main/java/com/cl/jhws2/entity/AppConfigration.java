/*
 * Carries the device settings the server returns, as public fields filled by name, on top of the
 * fields of CommonResponse. Nested types describe the guardian list and the anti-harassment groups
 * with their phone numbers. The group and phone types are Serializable and the guardian type is
 * not.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's settings as the server keeps them (DEVICES_SOFTWARE_ALL_SETTING); screens update
 * the fields after a successful change.
 */
public class AppConfigration extends CommonResponse {

	private static final long serialVersionUID = 5262780437915873340L;

	public int msgRecType;// 1 net and SMS, 2 net, 3 SMS
	public int batPat;// power mode
	public int odograph_Interval;
	public int bloodp_Interval;
	public int bodyTemp_Interval;
	/**
	 * Null when the response carries no guardian list, so readers should check before iterating.
	 */
	public List<JsonGuardian> guardianItems;

	/** 亲友 */
	public static class JsonGuardian {
		public String guardian;// phone
		public String guardian_Time;
		public int isMain;// 1: main guardian
	}

	/** 防骚扰分组 */
	public static class JsonWhiteList implements Serializable {

		private static final long serialVersionUID = -3019418437425573436L;

		public String title;
		public int beginTime;// hour
		public int endTime;// hour
		public int day;// week day digits, e.g. 135
		public int switches;// 1 on
		public ArrayList<WhiteListPhones> phoneItems;

		/**
		 * Keeps the caller's phoneItems list itself, so later changes to that list show up in this
		 * group.
		 */
		public JsonWhiteList(String title, int beginTime, int endTime, int day, int switches,
				ArrayList<WhiteListPhones> phoneItems) {
			this.title = title;
			this.beginTime = beginTime;
			this.endTime = endTime;
			this.day = day;
			this.switches = switches;
			this.phoneItems = phoneItems;
		}

		public String getTitle() {
			return title;
		}

		public int getBeginTime() {
			return beginTime;
		}

		public int getEndTime() {
			return endTime;
		}

		public int getDay() {
			return day;
		}

		public int getSwitches() {
			return switches;
		}

		public ArrayList<WhiteListPhones> getPhoneItems() {
			return phoneItems;
		}
	}

	/** 防骚扰号码 */
	public static class WhiteListPhones implements Serializable {

		private static final long serialVersionUID = 6386364245254245887L;

		public String name;
		public String phone;

		/**
		 * Sets both fields. Afterwards name can be changed through setName but has no getter here.
		 */
		public WhiteListPhones(String name, String phone) {
			this.name = name;
			this.phone = phone;
		}

		public String getPhone() {
			return phone;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}
}
