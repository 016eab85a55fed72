/*
 * Carries a device name and key as two fixed 19-byte string fields under the supplied request
 * header. The packet has no status, so setStatus does nothing and getStatus reports -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Send device's account info.
 * 
 */
public class AccountPacket extends AbstractPacket {

	private String deviceName;
	private String deviceKey;
	private RequestHeader header;

	public AccountPacket() {
	}

	public AccountPacket(String deviceName, String deviceKey, RequestHeader header) {
		this.deviceName = deviceName;
		this.deviceKey = deviceKey;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.writeString(deviceName, 19);
		buffer.writeString(deviceKey, 19);
	}

	@Override
	public int getBodyLength() {
		// Must match writeBody, which writes two 19-byte string fields.
		return 19 + 19;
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
