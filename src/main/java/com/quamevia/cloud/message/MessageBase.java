/*
 * Base for binary messages: encode sizes a byte array from getSize, wraps it in a ProtocolWriter
 * and has the subclass's write fill it.
 */
package com.quamevia.cloud.message;

import com.quamevia.commons.device.ProtocolWriter;

public abstract class MessageBase {
	public abstract int getBodySize();

	public int getSize() {
		return getBodySize();
	}

	public ProtocolWriter encode() {
		byte[] buffer = new byte[getSize()];
		ProtocolWriter writer = new ProtocolWriter(buffer);
		this.write(writer);
		return writer;
	}

	public abstract void write(ProtocolWriter writer);
}
