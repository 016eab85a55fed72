/*
 * Sends a one-byte type followed by two 19-byte string fields under the given header. It has no
 * status, so setStatus is ignored and getStatus returns -1.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Put device's detail info, and send to device.
 * 
 */
public class DevicePacket extends AbstractPacket {

	private int type;
	private String name;
	private String label;
	private RequestHeader header;

	public DevicePacket(int type, String name, String label, RequestHeader header) {
		this.type = type;
		this.name = name;
		this.label = label;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(type, 1);// 设备关联类型[范围:0~1]
		buffer.writeString(name, 19);// 设备唯一ID
		buffer.writeString(label, 19);// 设备别名
	}

	@Override
	public int getBodyLength() {
		// 39 = 1 type byte + 19 + 19 string bytes, matching writeBody.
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
