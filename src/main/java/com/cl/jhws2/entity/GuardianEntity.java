/*
 * Guardian record on top of CommonResponse with a nickname, a phone, an int isMain flag and a head
 * image URL, all readable and writable through plain accessors. It is Serializable both through
 * its own declaration and through the one it inherits.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;

public class GuardianEntity extends CommonResponse implements Serializable {

	private static final long serialVersionUID = -7795248727126617022L;
	private String 	nickName;
    private String 	phone;
    private int 	isMain;
    private String headUrl;
    
    
	public String getHeadUrl() {
		return headUrl;
	}
	public int getIsMain() {
		return isMain;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPhone() {
		return phone;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
    
}
