/*
 * When HideManager reports done, starts the app and records it in pendingHidePkg so
 * HiddenAppsActivity.onStart hides it again on return.
 */
package com.hi.applock.hide;

import com.hi.applock.hide.apps.DoneCallback;
import com.hi.applock.support.AppUtils;

final class LaunchAppCallback implements DoneCallback {
	final LaunchAppClickListener parent;
	private final String pkg;

	LaunchAppCallback(LaunchAppClickListener parent,
			String pkg) {
		this.parent = parent;
		this.pkg = pkg;
	}

	public final void onDone() {
		AppUtils.startAppWithoutExtras(this.parent.activity, this.pkg);
		this.parent.activity.pendingHidePkg = this.pkg;
	}
}
