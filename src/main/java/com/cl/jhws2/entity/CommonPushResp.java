/*
 * Holds the fields of a pushed response: server time, sender terminal, response type, result
 * status, a response-present flag, message id and battery level, each set and read through plain
 * accessors. The response type is stored as a raw int and is only turned into a CommandCode when
 * it is read.
 */
package com.cl.jhws2.entity;

import com.cl.jhws2.packet.CommandCode;

import java.util.Date;

public class CommonPushResp {
	
	// 服务器时间
	private Date serverTime;
	// 请求方终端ID
	private String sender;
	// 响应类型
	private int respType;
	// 执行结果
	private int opStatus;
	// 是否有响应数据
	private int isResp;
	// 消息ID
	private int msgId;
	// 终端电量
	private int battery;
	
	public int getBattery() {
		return battery;
	}
	public int getIsResp() {
		return isResp;
	}
	public int getMsgId() {
		return msgId;
	}
	public int getOpStatus() {
		return opStatus;
	}
	/**
	 * Maps the stored int respType through CommandCode.fromCode on each call. This keeps
	 * setRespType as the single store, so this getter and getRespType always read the same value.
	 */
	public CommandCode getRequestType(){
		return CommandCode.fromCode(respType);
	}
	public int getRespType() {
		return respType;
	}
	public String getSender() {
		return sender;
	}
	public Date getServerTime() {
		return serverTime;
	}
	public void setBattery(int battery) {
		this.battery = battery;
	}
	public void setIsResp(int isResp) {
		this.isResp = isResp;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public void setOpStatus(int opStatus) {
		this.opStatus = opStatus;
	}
	public void setRespType(int respType) {
		this.respType = respType;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setServerTime(Date serverTime) {
		this.serverTime = serverTime;
	}
	
}
