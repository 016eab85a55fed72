/*
 * Pushed monitoring message whose only added field is a file name to download.
 */
package com.cl.jhws2.entity;

/** 监听数据Json */
public class RecordingMonitorResp extends CommonPushResp {

	private String downFile;// 文件名

	public String getDownFile() {
		return downFile;
	}

	public void setDownFile(String downFile) {
		this.downFile = downFile;
	}
}
