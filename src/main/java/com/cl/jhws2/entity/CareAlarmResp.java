/*
 * Push message for a care or health alarm, adding the alarm text to the common push fields.
 */
package com.cl.jhws2.entity;

/** 关爱、健康报警推送 */
public class CareAlarmResp extends CommonPushResp {

	private String respMsg;// 报警内容

	public String getRespMsg() {
		return respMsg;
	}
}
