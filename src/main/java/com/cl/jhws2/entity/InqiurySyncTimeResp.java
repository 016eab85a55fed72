/*
 * Automatic time sync reply on top of CommonResponse, exposing one int switch value through a
 * getter.
 */
package com.cl.jhws2.entity;

public class InqiurySyncTimeResp extends CommonResponse {

	/**
	 * 查询自动对时
	 */
	private static final long serialVersionUID = -9222069465942754597L;

	public int getSyncSwitch() {
		return syncSwitch;
	}

	int syncSwitch;

}
