/*
 * Builds the request that adds, modifies or deletes a group. The fields go out in the order of
 * writeBody, each at a fixed width, and getBodyLength() gives the 109 bytes AbstractPacket
 * reserves after the header. A width changed in writeBody must also be changed in getBodyLength(),
 * or the buffer size and the header's length go wrong.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Adds, renames or deletes an anti-harassment group: status(1) moduleType(1) operationType(1)
 * oldTitle(50) newTitle(50) startTime(1) endTime(1) week(4).
 * 
 */
public class ConfigPacket extends AbstractPacket {

	private int status;// 1 / 2
	private int moduleType;
	private int operationType;// 1 add, 2 modify, 3 delete
	private String oldTitle;
	private String newTitle;
	private int startTime;// hour
	private int endTime;// hour
	private int week;// week day digits, e.g. 135
	private RequestHeader header;

	public ConfigPacket(RequestHeader header, int moduleType, int operationType, String oldTitle,
			String newTitle, int startTime, int endTime, int week) {
		this.header = header;
		this.moduleType = moduleType;
		this.operationType = operationType;
		this.oldTitle = oldTitle;
		this.newTitle = newTitle;
		this.startTime = startTime;
		this.endTime = endTime;
		this.week = week;
	}

	@Override
	public void setStatus(boolean status) {
		// Left at 0 if never called; true gives 1 and false gives 2.
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(moduleType, 1);
		buffer.write(operationType, 1);
		buffer.writeString(oldTitle, 50);
		buffer.writeString(newTitle, 50);
		buffer.write(startTime, 1);
		buffer.write(endTime, 1);
		// The weekday digits go out as a 4-byte number, so 135 travels as the integer 135, not as
		// the text "135".
		buffer.write(week, 4);
	}

	@Override
	public int getBodyLength() {
		return 1 + 1 + 1 + 50 + 50 + 1 + 1 + 4;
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
