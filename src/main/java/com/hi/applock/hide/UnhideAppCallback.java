/*
 * After HideManager reports done, requests a reload of the hidden list and rewrites the hidden
 * file from hiddenApps without this package. Example: entries a, b, c with pkg b writes "a;c;".
 * Packages missing from hiddenApps are dropped from the file.
 */
package com.hi.applock.hide;

import com.hi.applock.AppEntry;
import com.hi.applock.hide.apps.DoneCallback;
import com.hi.applock.hide.apps.HideManager;

import java.util.List;

final class UnhideAppCallback implements DoneCallback {
	final UnhideAppClickListener parent;
	private final String pkg;

	UnhideAppCallback(UnhideAppClickListener parent,
			String pkg) {
		this.parent = parent;
		this.pkg = pkg;
	}

	public final void onDone() {
		this.parent.activity.refreshHiddenList();
		String hidden = "";
		for (AppEntry entry : (List<AppEntry>) this.parent.activity.hiddenApps) {
			if (entry.packageName.equals(this.pkg))
				continue;
			hidden = hidden + entry.packageName + ";";
		}
		try {
			HideManager.writeHiddenFile(hidden);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
