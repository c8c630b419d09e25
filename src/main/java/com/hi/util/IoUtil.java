/*
 * Closes a stream or other Closeable, skipping null and swallowing any exception from close.
 */
package com.hi.util;

import java.io.Closeable;

public final class IoUtil {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
