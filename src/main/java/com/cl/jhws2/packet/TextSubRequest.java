/*
 * Encodes a status sub-type followed by text in a width-50 field, so the body length is 1 + 50 =
 * 51.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

public class TextSubRequest extends AbstractPacket {

	private String text;
	private int subType;
	private RequestHeader session;

	public TextSubRequest(String text, RequestHeader session) {
		this.text = text;
		this.session = session;
	}

	@Override
	public void setStatus(boolean status) {
		// true gives 1 and false 2; left unset, 0 is written.
		this.subType = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter writer) {
		writer.writeInt(subType, 1);
		writer.writeText(text, 50);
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
		return 1 + 50;
	}
}
