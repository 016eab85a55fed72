/*
 * Sends only the given header: writeBody writes nothing and the body length is 0. Status is
 * unused, and getStatus is fixed at -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * A packet with an empty body.
 *
 */
public class EmptyPacket extends AbstractPacket {

	private RequestHeader header;

	public EmptyPacket(RequestHeader header) {
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
	}

	@Override
	public int getBodyLength() {
		return 0;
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
