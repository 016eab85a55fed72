/*
 * Builds the body of the bind-guardian request, which follows the header from AbstractPacket. The
 * fields are written in a fixed order and at fixed widths. getBodyLength() returns their sum, 48
 * bytes, which sizes the buffer and goes into the header.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Adds a guardian: status(1) phone(16) key(30) isMain(1).
 * 
 */
public class BindPacket extends AbstractPacket {

	private int status;// 1 / 2
	private String phone;
	private String key;
	private int isMain;// 1: main guardian
	private RequestHeader header;

	public BindPacket(String phone, String key, int isMain, RequestHeader header) {
		this.phone = phone;
		this.key = key;
		this.isMain = isMain;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		// true is sent as 1 and false as 2; until setStatus is called the field stays 0 and 0 is
		// written.
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.writeString(phone, 16);
		buffer.writeString(key, 30);
		buffer.write(isMain, 1);
	}

	@Override
	public int getBodyLength() {
		return 1 + 16 + 30 + 1;
	}

	@Override
	public RequestHeader getHeader() {
		return header;
	}

	@Override
	public int getStatus() {
		return status;
	}

}
