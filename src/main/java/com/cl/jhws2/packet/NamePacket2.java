/*
 * Sends a one-byte type and two 19-byte string fields, a name and then its alias, under the given
 * header. Status is unused, and getStatus returns -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Send a device name and its alias.
 * 
 */
public class NamePacket2 extends AbstractPacket {

	private int type;
	private String name;// Device or area name
	private String alias;// Alias of the name
	private RequestHeader header;

	public NamePacket2(int type, String name, String alias, RequestHeader header) {
		this.type = type;
		this.name = name;
		this.alias = alias;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(type, 1);
		buffer.writeString(name, 19);
		buffer.writeString(alias, 19);
	}

	@Override
	public int getBodyLength() {
		// 1 type byte + 19 + 19, the widths writeBody uses.
		return 39;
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
