/*
 * Builds the text commands as strings. Each one is a fixed code followed by '#', then each
 * argument in the listed order followed by its own '#'. Methods without parameters return a
 * constant string. The others insert their arguments as they are; a null object argument becomes
 * the text "null", by Java string concatenation.
 */
package com.cl.jhws2.utils;

import com.cl.jhws2.dao.EleFence;

public class ProtocolCommands {

	/**查询更新时间间隔*/
	public static String queryTimeInterval() {
		return "CLF0201#";
	}

	public static String phoneAuth() {
		return "CLF0401#";
	}

	public static String authFence() {
		return "CLB0401#";
	}

	/**登陆*/
	public static String login() {
		return "CLD02020#";
	}
	/**登出*/
	public static String exitLogin() {
		return "CLD02021#";
	}

	/**回复ping*/
	public static String replyPing(String verifyCode) {
		// Example: replyPing("42") gives "CLE01011#42#".
		return "CLE01011#" + verifyCode + "#";
	}

	/**ping应答*/
	public static String replyPingAck(String state) {
		return "CLE01012#" + state + "#";
	}
	
	public static String batterySms(int volume) {
		// Example: batterySms(80) gives "JBJSFS#80#".
		return "JBJSFS#" + String.valueOf(volume) + "#";
	}
	
	/**请求更新位置*/
	public static String queryLoc() {
		return "CLE03010#";
	}
	
	/**回复更新位置*/
	public static String replyLoc(double lng, double lat, String verifyCode) {
		// Longitude comes before latitude, and doubles are written with Double.toString. So
		// replyLoc(116.4, 39.9, "7") gives "CLE03012#116.4#39.9#7#".
		return "CLE03012#" + lng + "#" + lat + "#" + verifyCode + "#";
	}
	
	/**绑定请求*/
	public static String deviceBindReq(String code) {
		return "CLD04010#" + code + "#";
	}
	
	/**解除绑定*/
	public static String deviceUnbindReq(String verifyCode) {
		return "CLD04011#" + verifyCode + "#";
	}

	/**请求电子围栏*/
	public static String queryElectFence() {
		return "CLB0601#";
	}

	public static String CheckAlive() {
		return "CLD03020#";
	}
	
	public static String CheckAliveAck() {
		return "CLD03021#";
	}
	
	public static String deviceAlarm(String msg) {
		return "CLD0501#" + msg + "#";
	}

	public static String locationReportCommand(double lng, double lat, String verifyCode) {
		// Uses the same field layout as replyLoc, but with its own code.
		return "CLE03011#" + lng + "#" + lat + "#" + verifyCode + "#";
	}
	/**请求更新历史轨迹信息*/
	public static String queryHistoryPos(int limit, int city, int fliter){
		// The three ints appear in parameter order, so queryHistoryPos(10, 1, 0) gives
		// "CLB02021#10#1#0#".
		return "CLB02021#" + limit + "#" + city + "#" + fliter + "#";
	}
	/**回复历史轨迹信息*/
	public static String replyHistoryPos(int limit, int city, int fliter, int total, String criteria){
		return "CLE02011#" + limit + "#" + city + "#" + fliter + "#" + total + "#" + criteria + "#";
	}
	/**历史轨迹信息应答*/
	public static String historyPosAck(int limit, int city, int fliter, int total, String criteria){
		return "CLE02012#" + limit + "#" + city + "#" + fliter + "#" + total + "#" + criteria + "#";
	}
	
	/**注册指令*/
	public static String regiestCommand() {
		return "CLB0101#";
	}
	/**更新指令*/
	public static String updateCommand() {
		return "CLB02020#";
	}
	/**电子围栏检测*/
	public static String fenceCheckCommand() {
		return "CLC0401#";
	}
	
	public static String addFenceCommand(EleFence fence) {
		// The field order is title, longitude, latitude, fence type, alert type, alert time,
		// radius.
		return "CLB0301#" + fence.getTitle() + "#"
				+ fence.getLon() + "#" + fence.getLat() + "#"
				+ fence.getFenceType() + "#" + fence.getAlertType() + "#"
				+ fence.getAlertTime() + "#" + fence.getRadius() + "#";
	}
	
	public static String updateFenceCommand(String imei, EleFence fence) {
		// The same fields as addFenceCommand, with imei inserted between the title and the
		// longitude.
		return "CLB0302#" + fence.getTitle() + "#"
				+ imei + "#" + fence.getLon() + "#" + fence.getLat()
				+ "#" + fence.getFenceType() + "#" + fence.getAlertType() + "#"
				+ fence.getAlertTime() + "#" + fence.getRadius() + "#";
	}
	
	/**设置SOS*/
	public static String sosCommand() {
		return "CLF01031#";
	}
	
	/**回复确认收到SOS*/
	public static String sosAckCommand() {
		return "CLF01032#";
	}
	
	public static String cancelSosCommand() {
		return "CLF01033#";
	}

	public static String messageAckCommand(String msgId) {
		return "CLB0303#" + msgId + "#";
	}
	
	/**Ping*/
	public static String pingCommand() {
		return "CLE01010#";
	}

	/**历史轨迹查询*/
	public static String historyCommand(String total) {
		return "CLA0901#" + total + "#";
	}
	
	/**应答历史轨迹查询*/
	public static String historyAckCommand(String crteria) {
		return "CLA09021#" + crteria + "#";
	}
	
	/**短信设置*/
	public static String smsCommand(String time,  int type,String value1, String value2, String value3) {
		// Example: smsCommand("t", 1, "a", "b", "c") gives "CLD0502#t#1#a#b#c#".
		return "CLD0502#" + time + "#" + type +"#" + value1+ "#" + value2+ "#" + value3 + "#";
	}
	
	/**设备设置*/
	public static String deviceSettingCommand(String time,  String pwd, int type,String value1, String value2, String value3) {
		// The same layout as smsCommand, with pwd placed between time and type.
		return "CLD0503#" + time + "#" + pwd + "#" + type +"#" + value1+ "#" + value2+ "#" + value3 + "#";
	}

	/**注册帐号*/
	public static String accountCommand(String phone, String imei, String email) {
		return "CLD04031#" + phone + "#" +imei+"#"+email+"#";
	}
	/**重置密码*/
	public static String resetPasswordCommand(String email,String imei) {
		return "CLD04032#" + email + "#" +imei+"#";
	}
	public static String passwordAckCommand(String password, String result) {
		return "CLD04030#" + password + "#" + result+"#";
	}

	/**增加联系人*/
	public static String contactCommand(String time, String phone, String name, String type) {
		return "CLD04021#" + time + "#" + phone +"#" + name+ "#" + type+ "#";
	}
	
	/**更新联系人*/
	public static String contactUpdateCommand(String time, String count, String phone, String name, String type) {
		// The same layout as contactCommand, with count placed between time and phone.
		return "CLD04022#" + time + "#" + count +"#" + phone + "#" + name+ "#" + type+ "#";
	}
	public static String contactAckCommand(String time) {
		return "CLD04020#" + time + "#";
	}

	/**联系人查询*/
	public static String contactQueryCommand() {
		return "CLF05030#";
	}
	public static String contactQueryAckCommand() {
		return "CLF05031#";
	}
	
	/**跟踪设置*/
	public static String trackSetting() {
		return "CLB0701#";
	}
	/**启动跟踪*/
	public static String trackStartCommand() {
		return "CLE02010#";
	}
}
