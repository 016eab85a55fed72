/*
 * Builds a fixed-size request body from an index byte and two 19-byte string fields, sent with a
 * caller-supplied header.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Sends an index together with a device SN and a key slot.
 * 
 */
public class BindPacket2 extends AbstractPacket {

	private int index;
	private String sn;
	private String key;
	private RequestHeader header;

	public BindPacket2(int index, String sn, String key, RequestHeader header) {
		this.index = index;
		this.sn = sn;
		this.key = key;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(index, 1);// 添加次数
		buffer.writeString(sn, 19);// 设备SN号
		buffer.writeString(key, 19);// 密钥
	}

	@Override
	public int getBodyLength() {
		// Matches writeBody: 1 index byte plus 19 + 19 string bytes gives 39.
		return 39;
	}

	@Override
	public RequestHeader getHeader() {
		return header;
	}

	@Override
	public int getStatus() {
		// Constant, since setStatus discards its argument and no field holds a status.
		return -1;
	}

}
