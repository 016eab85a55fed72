/*
 * Encodes a status sub-type, a code and a text in a field of width 16, giving a body of 1 + 1 + 16
 * = 18 that getBodyLength must keep in step with writeBody.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

public class CodeTextRequest extends AbstractPacket {

	private int subType, code;
	private String text;
	private RequestHeader session;

	public CodeTextRequest(int code, String text, RequestHeader session) {
		this.code = code;
		this.text = text;
		this.session = session;
	}

	@Override
	public void setStatus(boolean status) {
		// true maps to 1 and false to 2; left unset, 0 is written.
		this.subType = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter writer) {
		writer.writeInt(subType, 1);
		writer.writeInt(code, 1);
		writer.writeString(text, 16);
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
		return 1 + 1 + 16;
	}
}
