/*
 * Encrypts the text with Rc4Cipher once, at construction. writeBody then writes it after the
 * status and enabled bytes, behind a two-byte length prefix, followed by 4-byte width, height and
 * depth values.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;
import com.quamevia.commons.device.Rc4Cipher;

/**
 * Put the message text info.
 * 
 */
public class DataPacket extends AbstractPacket {

	private int status;// 1 / 2
	private int enabled;// opened: 1 / closed: 0
	private byte[] payload;// rc4加密数据
	private int width;
	private int height;
	private int depth;
	private RequestHeader header;

	public DataPacket(boolean enabled, String text, int width, int height, int depth, RequestHeader header) {
		this.enabled = enabled ? 1 : 0;

		// Uses the platform default charset; a null text throws here.
		payload = Rc4Cipher.crypt(text.getBytes());
		this.width = width;
		this.height = height;
		this.depth = depth;

		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(enabled, 1);
		buffer.write(payload.length, 2);
		buffer.write(payload, payload.length);
		buffer.write(width, 4);
		buffer.write(height, 4);
		buffer.write(depth, 4);
	}

	@Override
	public int getBodyLength() {
		// Follows the encrypted length: a 10-byte payload gives 1 + 1 + 2 + 10 + 12 = 26.
		return 1 + 1 + 2 + payload.length + 4 + 4 + 4;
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
