package com.quamevia.commons.device;

import java.nio.charset.Charset;

/** Text encodings a protocol field can use. */
public enum DataCoding {
	ASC("US-ASCII");

	private final String charset;

	DataCoding(String charset) {
		this.charset = charset;
	}

	public Charset charset() {
		// Looked up on each call. getBytes with US-ASCII turns each non-ASCII character into '?'.
		return Charset.forName(charset);
	}
}
