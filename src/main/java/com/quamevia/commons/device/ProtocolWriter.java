/*
 * Each write advances one shared position by the full width of its field, so fields land one after
 * another in the order they are written. ensure() enlarges the array first whenever a field would
 * run past the end.
 */
package com.quamevia.commons.device;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Writes fixed-width protocol fields into a byte buffer, all numbers big-endian. A string or byte
 * field is cut to its width or padded with zero bytes; the buffer grows if a writer goes past it.
 */
public class ProtocolWriter {

	private byte[] buffer;
	/**
	 * Starts at 0, the next byte to write.
	 */
	private int position;

	public ProtocolWriter(byte[] buffer) {
		this.buffer = buffer;
	}

	public static int lengthOf(String s, DataCoding coding) {
		// Measures in the given coding, while writeString encodes in UTF-8.
		return s == null ? 0 : s.getBytes(coding.charset()).length;
	}

	public void write(int value, int width) {
		writeLong(value, width);
	}

	public void writeInt(int value, int width) {
		writeLong(value, width);
	}

	/**
	 * Big-endian: 0x1234 at width 2 gives 0x12 then 0x34. A width smaller than the value drops the
	 * high bytes, so 0x12345 at width 2 gives 0x23 then 0x45.
	 */
	public void writeLong(long value, int width) {
		ensure(width);
		for (int i = width - 1; i >= 0; i--) {
			buffer[position++] = (byte) (value >> (8 * i));
		}
	}

	public void write(double value, int width) {
		writeLong(Double.doubleToLongBits(value), width);
	}

	public void writeByte(byte value) {
		writeBytes(new byte[] { value }, 1);
	}

	public void write(byte[] bytes, int width) {
		writeBytes(bytes, width);
	}

	public void writeBytes(byte[] bytes, int width) {
		ensure(width);
		if (bytes != null) {
			// Copies at most width bytes; the position still moves by the whole width.
			System.arraycopy(bytes, 0, buffer, position, Math.min(bytes.length, width));
		}
		position += width;
	}

	public void writeString(String s, int width) {
		writeBytes(s == null ? null : s.getBytes(Charset.forName("UTF-8")), width);
	}

	public void writeText(String s, int width) {
		writeString(s, width);
	}

	public void write(String s, int width) {
		writeString(s, width);
	}

	public void write(String s, int width, String charset) throws UnsupportedEncodingException {
		writeBytes(s == null ? null : s.getBytes(charset), width);
	}

	public byte[] toByteArray() {
		// This is the internal array itself at its full length, which can be longer than the bytes
		// written.
		return buffer;
	}

	private void ensure(int width) {
		if (position + width > buffer.length) {
			// Grows to exactly the size needed: a 10-byte buffer at position 8 asked for width 4
			// becomes 12 bytes.
			byte[] bigger = new byte[position + width];
			System.arraycopy(buffer, 0, bigger, 0, buffer.length);
			buffer = bigger;
		}
	}
}
