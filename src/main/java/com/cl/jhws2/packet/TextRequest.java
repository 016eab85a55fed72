/*
 * Encodes a body made only of the text in a width-50 field; it carries no status, so setStatus
 * does nothing and getStatus reports -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

public class TextRequest extends AbstractPacket {

	private String text;
	private RequestHeader session;

	public TextRequest(String text, RequestHeader session) {
		this.text = text;
		this.session = session;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter writer) {
		switch (session.commandCode) {
			default:
				writer.writeText(text, 50);
				break;
		}
	}

	@Override
	public RequestHeader getHeader() {
		return session;
	}

	@Override
	public int getStatus() {
		return -1;
	}

	@Override
	public int getBodyLength() {
		// Every command code, the named case included, gives 50, matching the width writeBody
		// uses.
		switch (session.commandCode) {
			case CARE_ANTIHARASSMENT_LIST_INQUIRE:
				return 50;
			default:
				return 50;
		}
	}
}
