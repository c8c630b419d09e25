/*
 * Form-encodes a value as UTF-8; on any failure the value comes back unchanged, so null stays
 * null.
 */
package com.hi.util;

import java.net.URLEncoder;

public final class UrlUtil {

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
