/*
 * Sends a device name in a 16-byte field and an authorization code in a 30-byte field, 46 bytes in
 * all, under the given header. It carries no status.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Put the device name, authorization code.
 * 
 */
public class LoginPacket extends AbstractPacket {

	private RequestHeader header;
	private String username;// Device name
	private String password;// Authorization code

	public LoginPacket(RequestHeader header, String username, String password) {
		this.header = header;
		this.username = username;
		this.password = password;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		// The order and widths must stay in step with getBodyLength.
		buffer.writeString(username, 16);
		buffer.writeString(password, 30);
	}

	@Override
	public int getBodyLength() {
		return 16 + 30;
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
