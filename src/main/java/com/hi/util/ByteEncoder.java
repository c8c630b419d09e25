/*
 * Converts bytes to Base64 text without line breaks and back; malformed input during decoding
 * surfaces as a LocalException carrying the parser's message.
 */
package com.hi.util;

import android.util.Base64;

public final class ByteEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) throws LocalException {
		try {
			return Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new LocalException(e.getMessage());
		}
	}
}
