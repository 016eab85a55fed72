package com.quamevia.commons.entity;

import com.quamevia.commons.device.ProtocolWriter;

/** Head of a packet built by ProtocolPacketBuilder: protocol version and command. */
public class ProtocolHead {
	/**
	 * Version and command take four bytes each. ProtocolPacketBuilder sizes its buffer from this
	 * value, so it must match what write puts out.
	 */
	public static final int LENGTH = 4 + 4;

	private int version;
	private int command;

	public ProtocolHead(int version, int command) {
		this.version = version;
		this.command = command;
	}

	public void write(ProtocolWriter writer) {
		writer.writeInt(version, 4);
		writer.writeInt(command, 4);
	}
}
