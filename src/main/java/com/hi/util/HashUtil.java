/*
 * Static helper that turns text into a hex digest string and keeps no state.
 */
package com.hi.util;

import java.security.MessageDigest;

public final class HashUtil {

	// MD5 of the UTF-8 bytes as 32 upper-case hex digits
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns the signed byte into 0 to 255, so -1 prints as FF.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
