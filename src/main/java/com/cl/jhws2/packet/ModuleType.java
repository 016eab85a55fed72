package com.cl.jhws2.packet;

/** The server module a request goes to; its value is the first digit of the module's command codes. */
public enum ModuleType {
	/**
	 * RequestHeader writes the value as one byte, so it must stay within 0..255.
	 */
	USER_MANAGER(1), LOCATION(2), SYSTEM_MANAGER(3), CARE(4), HEALTH(5), SETTING(6);

	private final int value;

	ModuleType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
