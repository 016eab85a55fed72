/*
 * Packet holding one string under a request header; the header's command code chooses the width
 * used for both the reported body length and writing the text, and status stays -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * 单个String只讲命令放入
 */

public class TextPayload extends AbstractPacket{
	
	private String text;
	
	private RequestHeader command;

	public TextPayload(String text, RequestHeader command) {
		this.text = text;
		this.command = command;
	}
	
	@Override
	public void setStatus(boolean status) {
		
	}

	@Override
	public void writeBody(ProtocolWriter writer) {
		writer.writeString(text, getBodyLength());
	}

	@Override
	public int getBodyLength() {
		int size = 0;
		switch (command.commandCode) {
			case ONLINE_STATE_QUERY:
			case GUARDIAN_LIST_QUERY:
			case PUPIL_INFO_QUERY:
				size = 16;
				break;
			case CARE_ANTIHARASSMENT_LIST_INQUIRE:
				size = 50;
				break;
			case AVATORICO:      //上传头像
			case VOICE_TALK:   //上传语音对讲
				// Variable-length commands use the string's char count; a null text throws here.
				size = text.length();
				break;
			case UNBIND:
			case RETRIEVE_PASSWORD:
				size = 16;
				break;
			case ACTIVATE:
				size = 50;
				break;
			case SET_NICKNAME:
				size = 50;
				break;
			default:
				// Unlisted commands give length 0, which writeBody then passes as the write width.
				size = 0;
		}
		return size;
	}

	@Override
	public RequestHeader getHeader() {
		return command;
	}


	@Override
	public int getStatus() {
		return -1;
	}
}
