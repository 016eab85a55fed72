/*
 * Builds the on/off request for a group: the status, module and operation bytes, then the 50-byte
 * title. These 53 bytes are what getBodyLength() reports, and AbstractPacket sizes the buffer from
 * it.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Switches an anti-harassment group on or off: status(1) moduleType(1) operationType(1) title(50).
 * 
 */
public class NicknamePacket extends AbstractPacket {

	private int status;// 1 / 2
	private int moduleType;
	private int operationType;// 1 on, 2 off
	private String title;// group title
	private RequestHeader header;

	public NicknamePacket(RequestHeader header, int moduleType, int operationType, String title) {
		this.header = header;
		this.moduleType = moduleType;
		this.operationType = operationType;
		this.title = title;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(moduleType, 1);
		// operationType 1 switches the group on and 2 switches it off; no other values are checked
		// here.
		buffer.write(operationType, 1);
		buffer.writeString(title, 50);
	}

	@Override
	public int getBodyLength() {
		return 1 + 1 + 1 + 50;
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
