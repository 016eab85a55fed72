package com.quamevia.commons.protocol;

import com.quamevia.commons.device.ProtocolWriter;
import com.quamevia.commons.entity.ProtocolConst.AppIdentity;
import com.quamevia.commons.entity.ProtocolConst.ProtocolIdentity;
import com.quamevia.commons.entity.ProtocolHead;

/**
 * Builds a packet: head, app identity(1), protocol identity(1), body length(4), then the body the
 * subclass writes.
 */
public abstract class ProtocolPacketBuilder {

	public abstract ProtocolHead getHead();

	public abstract void encodeBody(ProtocolWriter writer);

	public abstract int getBodyLength();

	public abstract AppIdentity getAppIdentity();

	public abstract ProtocolIdentity getProtocolIdentity();

	public ProtocolWriter build() {
		// The size is the 8-byte head, plus one byte each for the app and protocol identities,
		// plus the 4-byte length, plus the body; a 10-byte body gives 8 + 1 + 1 + 4 + 10 = 24
		// bytes.
		ProtocolWriter writer = new ProtocolWriter(new byte[ProtocolHead.LENGTH + 1 + 1 + 4 + getBodyLength()]);
		getHead().write(writer);
		writer.writeInt(getAppIdentity().getCode(), 1);
		writer.writeInt(getProtocolIdentity().getCode(), 1);
		// `getBodyLength` is called here and again when sizing the buffer, so it must give the
		// same value both times and match what `encodeBody` writes.
		writer.writeInt(getBodyLength(), 4);
		encodeBody(writer);
		return writer;
	}
}
