/*
 * Holds one push message as a numeric message type, an app name and a detail string, and maps the
 * number onto the nested CloudMsgType enum. PushManager parses incoming JSON into this class and
 * switches on getType: it handles CONNECT replies itself, drops UN_DEFINE and passes every other
 * type to AlarmNotifier.
 */
package com.quamevia.cloud.entity;

import java.io.Serializable;

/**
 * Model of push entity.
 * 
 * 
 */
public class PushEntity implements Serializable {
	private static final long serialVersionUID = 4203931739159067345L;
	private int msgType;
	private String appName;
	private String detail;

	public PushEntity() {

	}

	public PushEntity(int msgType, String appName, String detail) {
		this.msgType = msgType;
		this.appName = appName;
		this.detail = detail;
	}

	public String getAppName() {
		return appName;
	}

	public String getDetail() {
		return detail;
	}

	public int getMsgType() {
		return msgType;
	}

	/**
	 * Converts on each call rather than storing the enum, so a later setMsgType changes the result
	 * at once. For example, 6 gives NOTIFICATION and 7 gives UN_DEFINE.
	 */
	public CloudMsgType getType() {
		return CloudMsgType.getType(msgType);
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * Enum for message type.
	 * 
	 * 
	 */
	public enum CloudMsgType {

		CONNECT(0),				// 云接入协议
		GA_LBS(1), 				//云定位协议
		M_TALK(2), 				//云聊协议
		UPDATE(3), 				//版本更新协议
		SP(4), 					//用户策略协议
		SMS_MKT(5),				//短信营销协议
		NOTIFICATION(6), 		//应用透传消息；
		UN_DEFINE(-1);

		int index;

		private CloudMsgType(int index) {
			this.index = index;
		}

		public static final CloudMsgType getType(int index) {
			CloudMsgType type;
			switch (index) {
			case 0:
				type = CloudMsgType.CONNECT;
				break;
			case 1:
				type = CloudMsgType.GA_LBS;
				break;
			case 2:
				type = CloudMsgType.M_TALK;
				break;
			case 3:
				type = CloudMsgType.UPDATE;
				break;
			case 4:
				type = CloudMsgType.SP;
				break;
			case 5:
				type = CloudMsgType.SMS_MKT;
				break;
			case 6:
				type = CloudMsgType.NOTIFICATION;
				break;
			// Any number outside 0 to 6, including -1, maps to UN_DEFINE, so getType never returns
			// null.
			default:
				type = UN_DEFINE;
				break;
			}

			return type;
		}

		public int getIndex() {
			return index;
		}

	}

}
