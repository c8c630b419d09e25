/*
 * Reads the app's own package info to report its version code, or a display text built from the
 * dotted version name. Every lookup swallows exceptions and falls back to null or 0 instead of
 * failing, and startActivitySafely likewise turns a failed launch into a toast.
 */
package com.hi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

public final class AppVersion {

	// builds "major.minor[.BetaN](versionCode)", or null when the version name can't be parsed
	public static String getVersionText(Context context) {
		String result = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = info.versionName;
			int versionCode = info.versionCode;
			// Example: name 2.3.7 with code 40 gives 2.3.Beta7(40), name 2.3 gives 2.3(40), and a
			// name with no dot gives null.
			String majorMinor = getMajorMinor(versionName);
			String build = getBuildPart(versionName);
			if (majorMinor != null) {
				String text = majorMinor + (build != null ? ".Beta" + build : "");
				result = text + "(" + versionCode + ")";
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static String getBuildPart(String versionName) {
		String part = null;
		try {
			part = versionName.split("\\.")[2];
		} catch (Exception e) {
		}
		return part;
	}

	public static void startActivitySafely(Context context, Intent intent, int errorTextId) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, errorTextId, Toast.LENGTH_SHORT).show();
		}
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Any failure of the lookup leaves the result at 0.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	private static String getMajorMinor(String versionName) {
		String result = null;
		try {
			String[] parts = versionName.split("\\.");
			result = parts[0] + "." + parts[1];
		} catch (Exception e) {
		}
		return result;
	}
}
