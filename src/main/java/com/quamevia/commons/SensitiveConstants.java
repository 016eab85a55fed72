package com.quamevia.commons;

import android.provider.Telephony;

/**
 * The platform's HTTP body mask and the SMS action the SMS receiver listens for.
 */
public class SensitiveConstants {

	/**
	 * Masks the first len bytes of data: each byte is XORed with a key byte that depends only on
	 * its position, so the same call unmasks what it masked. The watch server applies it too.
	 */
	public static byte[] MaskData(byte[] data, int len) {
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			// The key byte is the low 8 bits of i*61+90: i=0 gives 0x5A, and i=4 gives 334, which
			// is 0x4E. A len greater than data.length throws; only len bytes are returned.
			out[i] = (byte) (data[i] ^ (i * 0x3D + 0x5A));
		}
		return out;
	}

	public static String getSmsReceiverSMSRECEIVEACTION() {
		return Telephony.Sms.Intents.SMS_RECEIVED_ACTION;
	}
}
