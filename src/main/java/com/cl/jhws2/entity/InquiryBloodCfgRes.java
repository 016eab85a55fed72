/*
 * Blood setting reply on top of CommonResponse holding int limits in sbp, dbp and plain max/min
 * pairs, plus a sample interval and a switch that getSwitch reads from the field switches. All
 * fields are private and have getters only.
 */
package com.cl.jhws2.entity;

public class InquiryBloodCfgRes extends CommonResponse {
	public int getDbpMaxValue() {
		return dbpMaxValue;
	}

	public int getDbpMinValue() {
		return dbpMinValue;
	}

	public int getInterval() {
		return interval;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getSbpMaxValue() {
		return sbpMaxValue;
	}

	public int getSbpMinValue() {
		return sbpMinValue;
	}

	public int getSwitch() {
		return switches;
	}

	private int interval;
	
	private int dbpMaxValue;

	private int dbpMinValue;

	private int maxValue;

	private int minValue;

	private int sbpMaxValue;


	private int sbpMinValue;

	private int switches;

}
