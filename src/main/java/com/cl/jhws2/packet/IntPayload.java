/*
 * Packet carrying a single int under a caller-chosen request header; the body is written with
 * width 1, its length is reported as 1, and status stays -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

public class IntPayload extends AbstractPacket{
	
	private int value;
	
	private RequestHeader command;

	public IntPayload(int value, RequestHeader command) {
		this.value = value;
		this.command = command;
	}
	
	@Override
	public void setStatus(boolean status) {
		
	}

	@Override
	public void writeBody(ProtocolWriter writer) {
		writer.writeInt(value, 1);
	}

	@Override
	public int getBodyLength() {
		return 1;
	}

	@Override
	public RequestHeader getHeader() {
		return command;
	}


	@Override
	public int getStatus() {
		return -1;
	}

	

}
