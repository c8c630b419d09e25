/*
 * Rebuilds the activity's hiddenApps and hiddenPackages from scratch out of the loaded package
 * names, then installs a fresh adapter. A null list leaves both untouched.
 */
package com.hi.applock.hide;

import com.hi.applock.AppEntry;
import com.hi.applock.hide.apps.AppListCallback;

import java.util.List;

final class HiddenListCallback implements AppListCallback {
	final HiddenAppsActivity activity;

	HiddenListCallback(HiddenAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAppsLoaded(List list) {
		if (list == null)
			return;
		this.activity.hiddenApps.clear();
		this.activity.hiddenPackages = "";
		// Every name goes into hiddenPackages, but only names loadAppInfo resolves get a grid
		// entry.
		for (String item : (List<String>) list) {
			this.activity.hiddenPackages = (this.activity.hiddenPackages
					+ item + ";");
			AppEntry entry = this.activity.loadAppInfo(item);
			if (entry == null)
				continue;
			this.activity.hiddenApps.add(entry);
		}
		this.activity.setupAdapter();
	}
}
