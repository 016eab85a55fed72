/*
 * Serializable update-check result holding server state, app id, server time, whether an upgrade
 * is allowed, the new version's name and number, notes and a download address. It can be built all
 * at once through the eight-argument constructor, or empty and then filled through setters.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;

public class SelfUpdateJson implements Serializable{
	private static final long serialVersionUID = -3689484251145540154L;
	private int state;
	private int appid;
	private String serverTime;
	private boolean isCanUpgrade; //是否可以更新
	private String newVersionName; //新版本的版本号
	private int newVersionNum; //新版本的版本号
	private String upgradeInfo; //更新说明
	private String updateUrl; //升级地址
	
	/**
	 * Arguments are in field order; the two version values differ in type, the name being a String
	 * and the number an int.
	 */
	public SelfUpdateJson(int state, int appid, String serverTime,
			boolean isCanUpgrade, String newVersionName, int newVersionNum,
			String upgradeInfo, String updateUrl) {
		super();
		this.state = state;
		this.appid = appid;
		this.serverTime = serverTime;
		this.isCanUpgrade = isCanUpgrade;
		this.newVersionName = newVersionName;
		this.newVersionNum = newVersionNum;
		this.upgradeInfo = upgradeInfo;
		this.updateUrl = updateUrl;
	}
	public SelfUpdateJson() {
		super();
	}
	public int getAppid() {
		return appid;
	}
	/**
	 * getIsCanUpgrade and isCanUpgrade return the same field, so either getter sees the same
	 * value.
	 */
	public boolean getIsCanUpgrade() {
		return isCanUpgrade;
	}
	public String getNewVersionName() {
		return newVersionName;
	}
	public int getNewVersionNum() {
		return newVersionNum;
	}
	public String getServerTime() {
		return serverTime;
	}
	public int getState() {
		return state;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public String getUpgradeInfo() {
		return upgradeInfo;
	}
	public boolean isCanUpgrade() {
		return isCanUpgrade;
	}
	public void setAppid(int appid) {
		this.appid = appid;
	}
	/**
	 * setCanUpgrade and setIsCanUpgrade both write isCanUpgrade, so whichever runs last wins.
	 */
	public void setCanUpgrade(boolean isCanUpgrade) {
		this.isCanUpgrade = isCanUpgrade;
	}
	public void setIsCanUpgrade(boolean isCanUpgrade) {
		this.isCanUpgrade = isCanUpgrade;
	}
	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}
	public void setNewVersionNum(int newVersionNum) {
		this.newVersionNum = newVersionNum;
	}
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public void setUpgradeInfo(String upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}
	/**
	 * Lists all eight fields in declaration order.
	 */
	@Override
	public String toString() {
		return "SelfUpdateJson [state=" + state + ", appid=" + appid
				+ ", serverTime=" + serverTime + ", isCanUpgrade="
				+ isCanUpgrade + ", newVersionName=" + newVersionName
				+ ", newVersionNum=" + newVersionNum + ", upgradeInfo="
				+ upgradeInfo + ", updateUrl=" + updateUrl + "]";
	} 
	
}
