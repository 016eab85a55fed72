/*
 * Builds an upload of text whose length varies. The content is encoded once in the constructor, so
 * its byte count is fixed from then on, and both the length field and getBodyLength() use that
 * count.
 */
package com.cl.jhws2.packet;

import java.nio.charset.Charset;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Uploads a measured record as text: phone(16) length(4) content(length, UTF-8).
 * 
 */
public class SmsPacket extends AbstractPacket {

	private String phone;
	private byte[] content;
	private RequestHeader header;

	public SmsPacket(String phone, String content, RequestHeader header) {
		this.phone = phone;
		this.content = content.getBytes(Charset.forName("UTF-8"));
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.writeString(phone, 16);
		// This is a byte count, not a character count: "温度" is 2 characters but 6 UTF-8 bytes.
		buffer.write(content.length, 4);
		buffer.write(content, content.length);
	}

	@Override
	public int getBodyLength() {
		return 16 + 4 + content.length;
	}

	@Override
	public RequestHeader getHeader() {
		return header;
	}

	@Override
	public int getStatus() {
		return -1;
	}

}
