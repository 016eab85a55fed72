/*
 * Login reply on top of CommonResponse with existence, online and profile-complete flags, plus a
 * name, phone, email, head image URL and bound phone. Each of these has a getter and a setter. The
 * gPhone accessors keep the lower-case g of the field in their names, as getgPhone and setgPhone.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;

public class LoginResponseInfo extends CommonResponse implements Serializable{
	
	private static final long serialVersionUID = 1513575462875204178L;

	  private int exist;     //exist:1 已经存在 ，0 表示不存在；
	  private int online; //0 表示未登录其他手机，
	  private int isEdit;  //是否已经完善个人资料
	  private String  nickName  ;  //如果已经完善个人资料，获取个人姓名；
	  private String   phone ; //个人电话
	  private String   email ;//个人邮箱
	  private String   hdUrl ;// 头像地址；
	  private String   gPhone; //绑定手机
	  
	  
	public String getEmail() {
		return email;
	}
	public int getExist() {
		return exist;
	}
	public String getHdUrl() {
		return hdUrl;
	}
	public int getIsEdit() {
		return isEdit;
	}
	public String getNickName() {
		return nickName;
	}
	public int getOnline() {
		return online;
	}
	public String getPhone() {
		return phone;
	}
	public String getgPhone() {
		return gPhone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setExist(int exist) {
		this.exist = exist;
	}
	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}
	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setgPhone(String gPhone) {
		this.gPhone = gPhone;
	}
	
	


}
