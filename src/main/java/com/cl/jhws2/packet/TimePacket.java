/*
 * Writes a three-byte body of status, time zone and period, one byte each. Status stays 0 until
 * setStatus maps true to 1 and false to 2.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Set time setting about the device.
 * 
 */
public class TimePacket extends AbstractPacket {

	private int status;// 1 or 2, set by setStatus
	private int zone;// time zone
	private int period;// cycle
	private RequestHeader header;

	public TimePacket(int zone, int period, RequestHeader header) {
		this.zone = zone;
		this.period = period;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(zone, 1);
		buffer.write(period, 1);
	}

	@Override
	public int getBodyLength() {
		// One byte each for status, zone and period.
		return 3;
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
