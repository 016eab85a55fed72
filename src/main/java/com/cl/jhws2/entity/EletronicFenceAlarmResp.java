/*
 * Push message for an electronic fence alarm, with the alarm text held in content.
 */
package com.cl.jhws2.entity;

/** 电子围栏报警推送 */
public class EletronicFenceAlarmResp extends CommonPushResp {

	private String content;// 报警内容

	public String getContent() {
		return content;
	}
}
