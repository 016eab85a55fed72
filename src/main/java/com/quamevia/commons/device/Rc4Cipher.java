package com.quamevia.commons.device;

import java.nio.charset.Charset;

/** RC4 with the platform's key; the same call encrypts and decrypts. */
public class Rc4Cipher {
	/** The key the watch server decrypts with. */
	public static final String KEY = "GuardTrackRc4Key";

	public static byte[] crypt(byte[] data) {
		// The key schedule runs on every call, so each call starts a fresh keystream. Crypting two
		// pieces separately is not the same as crypting them joined.
		byte[] key = KEY.getBytes(Charset.forName("US-ASCII"));
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			// & 0xFF reads the key bytes as unsigned.
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}
}
