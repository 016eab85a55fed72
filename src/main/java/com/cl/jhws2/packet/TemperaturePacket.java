/*
 * Writes a status byte, a channel byte and a two-byte mode, followed by fixed low and high
 * temperature thresholds as 8-byte values, 20 bytes in all. The thresholds keep their defaults,
 * since no constructor or setter changes them.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Write the temperature info to a device.
 * 
 */
public class TemperaturePacket extends AbstractPacket {

	/**
	 * Stays 0 until setStatus is called.
	 */
	private int status;// 1 or 2, set by setStatus
	private double lowTemp = 36;
	private double highTemp = 37.3;
	private int channel;
	private int mode;// 级别
	private RequestHeader header;

	public TemperaturePacket(int channel, int mode, RequestHeader header) {
		this.channel = channel;
		this.mode = mode;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(channel, 1);
		buffer.write(mode, 2);
		buffer.write(lowTemp, 8);
		buffer.write(highTemp, 8);
	}

	@Override
	public int getBodyLength() {
		return 1 + 1 + 2 + 8 + 8;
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
