/*
 * Click handler that empties HiddenAppsActivity.pendingPackages and finishes the chooser, so that
 * screen adds nothing on return.
 */
package com.hi.applock.hide;

import android.view.View;

final class ClearSelectionClickListener implements View.OnClickListener {
	final ChoseHiddenAppActivity activity;

	ClearSelectionClickListener(ChoseHiddenAppActivity act) {
		activity = act;
	}

	public final void onClick(View view) {
		HiddenAppsActivity.pendingPackages = "";
		activity.finish();
	}
}
