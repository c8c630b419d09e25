/*
 * Opens an installed package's context with its code included and security restrictions ignored,
 * as the two flags request; ThemeLoader tests the result for null.
 */
package com.hi.applock.theme2.pkg;

import android.content.Context;

public final class PackageContextHelper {
	// The context of an installed package, with its code; null when it can't be had.
	public static Context createPackageContext(Context context, String packageName) {
		try {
			return context.createPackageContext(packageName,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
			return null;
		}
	}
}
