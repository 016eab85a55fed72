/*
 * Writes a 16-byte settings body. It starts with a status byte and a channel byte and a two-byte
 * count, followed by six two-byte settings. The six settings come from fixed defaults, since only
 * the channel, count and header come from the constructor.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Sends a channel, a count and six fixed two-byte settings.
 * 
 */
public class ConfigPacket2 extends AbstractPacket {

	/**
	 * Stays 0, and is written as 0, until setStatus is called.
	 */
	private int status;// 1 or 2, set by setStatus
	private int warmup = 90;
	private int range = 140;
	private int delay = 60;
	private int timeout = 90;
	private int interval = 60;
	private int limit = 100;
	private int channel;
	private int count;// config count
	private RequestHeader header;

	public ConfigPacket2(int channel, int count, RequestHeader header) {
		this.channel = channel;
		this.count = count;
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
		buffer.write(count, 2);
		buffer.write(warmup, 2);
		buffer.write(range, 2);
		buffer.write(delay, 2);
		buffer.write(timeout, 2);
		buffer.write(interval, 2);
		buffer.write(limit, 2);
	}

	@Override
	public int getBodyLength() {
		// 1 + 1 + 2 + 2 * 6 = 16 bytes, the sizes writeBody uses, in the same order.
		return 1 + 1 + 2 + 2 * 6;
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
