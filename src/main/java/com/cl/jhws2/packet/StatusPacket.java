/*
 * Carries a level value, written as a single byte, under the given header. The packet has no
 * status, so setStatus is ignored and getStatus returns -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Status.
 *
 */
public class StatusPacket extends AbstractPacket {

	private int level;
	private RequestHeader header;

	public StatusPacket(int level, RequestHeader header) {
		this.level = level;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(level, 1);
	}

	@Override
	public int getBodyLength() {
		return 35 + 42;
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
