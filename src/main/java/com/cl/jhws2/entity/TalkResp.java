/*
 * Pushed talk message holding a numeric speak type, text content, recording length and a download
 * file name. speakType() turns the stored number into a SpeakPushType, while getSpeakType returns
 * the raw int.
 */
package com.cl.jhws2.entity;

public class TalkResp extends CommonPushResp {

	private int speakType; // 表示推送内容是语音下载①还是对讲文本②
	private String content; // 对讲文本
	private int recodeLen; // 对讲语音时长
	private String downFile;

	public String getContent() {
		return content;
	}

	public String getDownFile() {
		return downFile;
	}

	public int getRecodeLen() {
		return recodeLen;
	}

	public int getSpeakType() {
		return speakType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDownFile(String downFile) {
		this.downFile = downFile;
	}

	public void setRecodeLen(int recodeLen) {
		this.recodeLen = recodeLen;
	}

	public void setSpeakType(int speakType) {
		this.speakType = speakType;
	}

	/**
	 * Returns null when speakType is neither 1 nor 2, for example 0 when the field was never set.
	 */
	public TalkResp$SpeakPushType speakType() {
		return TalkResp$SpeakPushType.getType(this.speakType);
	}

	@Override
	public String toString() {
		return "TalkResp [speakType=" + speakType + ", content=" + content + ", recodeLen=" + recodeLen + ", downFile="
				+ downFile + "]";
	}

}
