/*
 * Encodes a request body of a status sub-type then a code, each written at width 1, and keeps the
 * header for whatever frames the packet.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

public class CodeRequest extends AbstractPacket {

	private int subType, code;
	private RequestHeader session;

	public CodeRequest(int code, RequestHeader session) {
		this.code = code;
		this.session = session;
	}

	@Override
	public void setStatus(boolean status) {
		// true maps to 1 and false to 2; if this is never called the field stays 0, and 0 is what
		// writeBody writes.
		this.subType = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter writer) {
		writer.writeInt(subType, 1);
		writer.writeInt(code, 1);
	}

	@Override
	public RequestHeader getHeader() {
		return session;
	}

	@Override
	public int getStatus() {
		return subType;
	}

	@Override
	public int getBodyLength() {
		switch (session.commandCode) {
			default:
				return 1 + 1;
		}
	}
}
