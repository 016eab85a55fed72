/*
 * Builds the password-change body: the old password, then the new one, each in a 30-byte field, 60
 * bytes in all.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Changes the account password: oldPwd(30) newPwd(30).
 * 
 */
public class KeyValuePacket extends AbstractPacket {

	private String oldPwd;
	private String newPwd;
	private RequestHeader header;

	public KeyValuePacket(String oldPwd, String newPwd, RequestHeader header) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.header = header;
	}

	/**
	 * The body has no status byte, so this does nothing and getStatus() reports -1.
	 */
	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.writeString(oldPwd, 30);
		buffer.writeString(newPwd, 30);
	}

	@Override
	public int getBodyLength() {
		return 30 + 30;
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
