/*
 * Pedometer setting reply on top of CommonResponse: an int interval and an int switch that
 * getSwitch reads.
 */
package com.cl.jhws2.entity;

public class InquiryPedemoterCfgRsp extends CommonResponse {

	private int interval; //采样间隔

	public int getInterval() {
		return interval;
	}

	public int getSwitch() {
		return switches;
	}

	private int switches; //开启关闭

}
