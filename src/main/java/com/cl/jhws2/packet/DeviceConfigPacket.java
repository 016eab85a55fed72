/*
 * Builds the schedule request body. Every field is written whether it applies or not, so a
 * periodic schedule still sends its 19-byte dateTime and a one-time schedule still sends hour,
 * minute and weekBits. getBodyLength() sums the widths to 128 bytes, which AbstractPacket uses to
 * size the buffer.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Adds or modifies a schedule: status(1) op(1) oldTitle(50) newTitle(50) type(1) dateTime(19)
 * hour(1) minute(1) weekBits(4).
 * 
 */
public class DeviceConfigPacket extends AbstractPacket {

	private int status;// 1 / 2
	private int op;// 1 add, 2 modify
	private String oldTitle;
	private String newTitle;
	private int type;// 1 period, 2 once
	private String dateTime;// once: yyyy-MM-dd HH:mm:ss
	private int hour;// period
	private int minute;// period
	private int weekBits;// period: week day digits, e.g. 135
	private RequestHeader header;

	public DeviceConfigPacket(int op, String oldTitle, String newTitle, int type, String dateTime,
			int hour, int minute, int weekBits, RequestHeader header) {
		this.op = op;
		this.oldTitle = oldTitle;
		this.newTitle = newTitle;
		this.type = type;
		this.dateTime = dateTime;
		this.hour = hour;
		this.minute = minute;
		this.weekBits = weekBits;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		// true sends 1 and false sends 2; if this is never called, 0 is sent.
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(op, 1);
		buffer.writeString(oldTitle, 50);
		buffer.writeString(newTitle, 50);
		buffer.write(type, 1);
		// 19 bytes is exactly the length of the yyyy-MM-dd HH:mm:ss pattern: 4+1+2+1+2 for the
		// date, 1 for the space, 2+1+2+1+2 for the time.
		buffer.writeString(dateTime, 19);
		buffer.write(hour, 1);
		buffer.write(minute, 1);
		buffer.write(weekBits, 4);
	}

	@Override
	public int getBodyLength() {
		return 1 + 1 + 50 + 50 + 1 + 19 + 1 + 1 + 4;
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
