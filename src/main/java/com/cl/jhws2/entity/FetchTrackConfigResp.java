/*
 * Tracking configuration reply on top of CommonResponse: begin time, end time, interval and a
 * switch value, all ints read through getters, with no setters.
 */
package com.cl.jhws2.entity;

public class FetchTrackConfigResp extends CommonResponse {
	
	/**
	 * 获取实时跟踪配置
	 */
	private static final long serialVersionUID = -3061044483386204871L;
	
	private int begTime;
	private int endTime;
	private int apart;
	private int switches;
	
	
	public int getApart() {
		return apart;
	}
	public int getBegTime() {
		return begTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public int getSwitches() {
		return switches;
	}
	
}
