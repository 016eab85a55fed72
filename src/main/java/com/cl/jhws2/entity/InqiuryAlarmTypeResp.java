/*
 * Alarm type reply on top of CommonResponse, exposing one package-private int through a getter.
 */
package com.cl.jhws2.entity;

public class InqiuryAlarmTypeResp extends CommonResponse {

	public int getAlarmType() {
		return alarmType;
	}

	int alarmType;

}
