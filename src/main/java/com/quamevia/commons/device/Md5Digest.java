/*
 * A static MD5 helper for byte arrays.
 */
package com.quamevia.commons.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {

	/** The 16-byte MD5 digest of data. */
	public static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen; it is
			// turned into an unchecked exception so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
