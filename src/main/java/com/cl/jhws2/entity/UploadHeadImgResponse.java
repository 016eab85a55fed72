/*
 * Head-image upload response built on ServerStatus rather than CommonResponse. It adds an sn
 * string and the upLoadUrl address.
 */
package com.cl.jhws2.entity;

import com.cl.jhws2.utils.ServerStatus;

import java.io.Serializable;

/**
 * 
 * 上传头像返回值
 *
 */
public class UploadHeadImgResponse extends ServerStatus implements Serializable{
	
	private static final long serialVersionUID = -5524301196309083464L;
	
	private String sn;
	private String upLoadUrl;
	public String getSn() {
		return sn;
	}
	public String getUpLoadUrl() {
		return upLoadUrl;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setUpLoadUrl(String upLoadUrl) {
		this.upLoadUrl = upLoadUrl;
	}
	
}
