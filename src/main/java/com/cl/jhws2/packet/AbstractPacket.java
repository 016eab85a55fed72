package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Base of the request packets: the bytes of a packet are its header, then the body its subclass
 * writes in getBodyLength() bytes.
 */
public abstract class AbstractPacket implements Packet {

	public abstract void writeBody(ProtocolWriter writer);

	public abstract int getBodyLength();

	@Override
	public ProtocolWriter getBuffer() {
		// The buffer is exactly header plus body, so writeBody must write getBodyLength() bytes.
		// The header goes first because it carries that body length.
		ProtocolWriter writer = new ProtocolWriter(new byte[RequestHeader.LENGTH + getBodyLength()]);
		getHeader().write(writer, getBodyLength());
		writeBody(writer);
		return writer;
	}
}
