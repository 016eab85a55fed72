/*
 * Lists three sending modes with codes 1 to 3. fromCode maps a code back to its mode, and any
 * other code, such as 0 or 7, gives MODE_NET.
 */
package com.cl.jhws2.utils;

public enum SendMode {
	MODE_MIXED(1), MODE_NET(2), MODE_SMS(3);
	private int code;

	SendMode(int code) {
		this.code = code;
	}

	public static SendMode fromCode(int code) {
		SendMode mode = MODE_NET;
		switch (code) {
		case 1:
			mode = MODE_MIXED;
			break;
		case 2:
			mode = MODE_NET;
			break;
		case 3:
			mode = MODE_SMS;
			break;
		default:
			mode = MODE_NET;
			break;
		}
		return mode;
	}
}
