/*
 * Writes a status byte followed by the title in a 50-byte field, 51 bytes in all. setStatus maps
 * true to 1 and false to 2, and before any call the status byte is 0.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Only contains status and title.
 * 
 */
public class TitlePacket extends AbstractPacket {

	private int status;// 1 or 2, set by setStatus
	private String title;
	private RequestHeader header;

	public TitlePacket(String title, RequestHeader header) {
		this.title = title;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.writeString(title, 50);
	}

	@Override
	public int getBodyLength() {
		return 1 + 50;
	}

	@Override
	public RequestHeader getHeader() {
		return header;
	}

	@Override
	public int getStatus() {
		return status;
	}

}
