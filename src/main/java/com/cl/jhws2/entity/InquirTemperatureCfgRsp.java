/*
 * Temperature setting reply on top of CommonResponse: an int interval, double max and min limits,
 * and an int switch that getSwitch reads from the field switches.
 */
package com.cl.jhws2.entity;

public class InquirTemperatureCfgRsp extends CommonResponse {

	public int getInterval() {
		return interval;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public int getSwitch() {
		return switches;
	}

	private int interval;

	private double maxValue;

	private double minValue;
	private int switches;
}
