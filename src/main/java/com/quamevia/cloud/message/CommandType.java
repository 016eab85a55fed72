/*
 * Wire command codes as single bytes; ConnectMessage writes CONNECT's code into its body.
 */
package com.quamevia.cloud.message;

public enum CommandType {
	CONNECT((byte) 1),UNKNOW_COMMAND((byte) -1);

	private byte code;

	CommandType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}
}
