/*
 * Builds the request naming the guardian whose head image is to be uploaded; its body is only the
 * phone number in a 16-byte field.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Asks where to upload a guardian's head image: phone(16).
 * 
 */
public class DeviceCodePacket extends AbstractPacket {

	private RequestHeader header;
	private String phone;// guardian

	public DeviceCodePacket(RequestHeader header, String phone) {
		this.header = header;
		this.phone = phone;
	}

	/**
	 * This body has no status field, so the flag is ignored and getStatus() reports -1.
	 */
	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.writeString(phone, 16);
	}

	@Override
	public int getBodyLength() {
		return 16;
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
