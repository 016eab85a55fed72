/*
 * Send-message response that adds an sn string, an upload file name and a list of strings called
 * offlines. All three are plain references, stored and returned as given.
 */
package com.cl.jhws2.entity;

import java.io.Serializable;
import java.util.List;

public class SendMsgResponse extends CommonResponse implements Serializable{
	private static final long serialVersionUID = -5188607237188278941L;
	private String sn;
	private String uploadFile;
	private List<String> offlines;
	public List<String> getOfflines() {
		return offlines;
	}
	public String getSn() {
		return sn;
	}
	public String getUploadFile() {
		return uploadFile;
	}
	public void setOfflines(List<String> offlines) {
		this.offlines = offlines;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setUploadFile(String uploadFile) {
		this.uploadFile = uploadFile;
	}

}
